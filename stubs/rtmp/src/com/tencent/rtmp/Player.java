// Part of the com.tencent.rtmp stand-in: what TXVodPlayer and TXLivePlayer share (URL, play state, view, play listener).
package com.tencent.rtmp;

import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

abstract class Player {
    final Handler mHandler = new Handler(Looper.getMainLooper());
    ITXLivePlayListener mPlayListener;
    TXCloudVideoView mPlayerView;
    boolean mHardwareDecode;
    String mUrl;
    boolean mPlaying;

    public boolean enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
        return true;
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mPlayListener = listener;
    }

    public int stopPlay(boolean clearLastFrame) {
        stop();
        if (clearLastFrame && mPlayerView != null) {
            mPlayerView.removeVideoView();
        }
        return 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** The URL of the last startPlay. */
    public String getPlayUrl() {
        return mUrl;
    }

    /** Ends playing and drops the pending events. */
    void stop() {
        mPlaying = false;
        mHandler.removeCallbacksAndMessages(null);
    }
}
