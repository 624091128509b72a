/*
 * Pager supplied by a list owner; VideoPlayActivity parses the reply's info as VideoBean items.
 */
package com.pelbelia.video.interfaces;

import com.pelbelia.common.http.HttpCallback;

/**
 * 播放页播完已有的视频后，用它加载第p页
 */
public interface VideoScrollDataHelper {
    void loadData(int p, HttpCallback callback);
}
