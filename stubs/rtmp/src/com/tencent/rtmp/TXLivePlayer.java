// Stand-in for the LiteAV player SDK's com.tencent.rtmp.TXLivePlayer: its native engine cannot run here, so this keeps the
// URL, type and play state and reports PLAY_EVT_PLAY_BEGIN to the play listener.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXLivePlayConfig mConfig = new TXLivePlayConfig();
    private ITXLivePlayListener mListener;
    private TXCloudVideoView mPlayerView;
    private boolean mHardwareDecode;
    private int mRenderRotation, mRenderMode;
    private String mUrl;
    private int mType = -1;
    private boolean mPlaying;

    public TXLivePlayer(Context context) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
        return true;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setConfig(TXLivePlayConfig config) {
        mConfig = config == null ? new TXLivePlayConfig() : config;
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    /** 0 when playing starts; -1 when the URL is empty or does not fit the type (rtmp://, .flv, .m3u8, .mp4). */
    public int startPlay(String url, int type) {
        String[] marks = {"rtmp://", ".flv", null, ".m3u8", ".mp4"};
        if (url == null || type < 0 || type >= marks.length || marks[type] == null || !url.contains(marks[type])) {
            return -1;
        }
        stopPlay(false);
        mUrl = url;
        mType = type;
        mPlaying = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlaying && mListener != null) {
                    mListener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mPlaying = false;
        mHandler.removeCallbacksAndMessages(null);
        if (clearLastFrame && mPlayerView != null) {
            mPlayerView.removeVideoView();
        }
        return 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public String getPlayUrl() {
        return mUrl;
    }

    public int getPlayType() {
        return mType;
    }
}
