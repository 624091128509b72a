// Stand-in for the LiteAV player SDK's com.tencent.rtmp.TXLivePlayer: its native engine cannot run here, so this keeps the
// URL, type and play state and reports PLAY_EVT_PLAY_BEGIN to the play listener.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

public class TXLivePlayer extends Player {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private TXLivePlayConfig mConfig = new TXLivePlayConfig();
    private int mRenderRotation, mRenderMode;
    private int mType = -1;

    public TXLivePlayer(Context context) {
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

    /** 0 when playing starts; -1 when the URL is empty or does not fit the type (rtmp://, .flv, .m3u8, .mp4). */
    public int startPlay(String url, int type) {
        String[] marks = {"rtmp://", ".flv", null, ".m3u8", ".mp4"};
        if (url == null || type < 0 || type >= marks.length || marks[type] == null || !url.contains(marks[type])) {
            return -1;
        }
        stop();
        mUrl = url;
        mType = type;
        mPlaying = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlaying && mPlayListener != null) {
                    mPlayListener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public int getPlayType() {
        return mType;
    }
}
