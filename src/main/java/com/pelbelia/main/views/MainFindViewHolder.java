/*
 * Page whose search button opens MainFindVideoActivity. It keeps no list and no player, so refresh
 * only posts an event and the video pause and resume hooks do nothing.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.main.R;
import com.pelbelia.main.activits.MainFindVideoActivity;
import com.pelbelia.main.event.FindVideoRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 发现视频：从搜索进入视频搜索页
 */
public class MainFindViewHolder extends AbsMainViewHolder {

    public MainFindViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_find;
    }

    @Override
    public void init() {
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFindVideoActivity.forward(mContext);
            }
        });
    }

    /**
     * 本页没有要重新加载的列表，直接通知刷新结束
     */
    public void onRefresh() {
        // A synchronous post on the default bus: subscribers in the default thread mode run before
        // this returns.
        EventBus.getDefault().post(new FindVideoRefreshEvent());
    }

    /**
     * 本页没有播放中的视频
     */
    public void onVideoResume() {
    }

    /**
     * Empty for the same reason as onVideoResume: nothing plays on this page.
     */
    public void onVideoPause() {
    }
}
