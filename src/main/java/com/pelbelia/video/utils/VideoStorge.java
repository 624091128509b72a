/*
 * Passes a video list and its pager from a list screen to VideoPlayActivity under a shared key,
 * through one eagerly built instance.
 */
package com.pelbelia.video.utils;

import com.pelbelia.video.bean.VideoBean;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按key保存视频列表和它的加载方法，交给播放页
 */
public class VideoStorge {

    private static final VideoStorge sInstance = new VideoStorge();
    /**
     * Stores list references, so the player's appends also show for the list's owner. get returns
     * null for an unknown key.
     */
    private final Map<String, List<VideoBean>> mLists = new HashMap<>();
    /**
     * A key with no helper makes the player loop instead of loading more pages.
     */
    private final Map<String, VideoScrollDataHelper> mHelpers = new HashMap<>();

    public static VideoStorge getInstance() {
        return sInstance;
    }

    public void put(String key, List<VideoBean> list) {
        mLists.put(key, list);
    }

    public List<VideoBean> get(String key) {
        return mLists.get(key);
    }

    public void putDataHelper(String key, VideoScrollDataHelper helper) {
        mHelpers.put(key, helper);
    }

    public VideoScrollDataHelper getDataHelper(String key) {
        return mHelpers.get(key);
    }
}
