/*
 * Wraps a Tencent VOD player bound to the video view in this holder's layout. init creates the
 * player and registers this holder as its listener. play, pause, resume and seek drive the player,
 * and progress events are turned into duration, current-time and percent callbacks on the
 * ActionListener. release detaches the listener and stops playback.
 */
package com.pelbelia.live.views;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.live.R;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播回放的播放器：播放录像地址，回报进度（百分比）、时长、当前时间（毫秒）和暂停/继续
 */
public class LiveRecordPlayViewHolder extends AbsViewHolder implements ITXVodPlayListener {

    private TXVodPlayer mPlayer;
    private ActionListener mActionListener;
    /**
     * Last reported duration in milliseconds, starting at 0, so onDuration fires only when the
     * value changes.
     */
    private long mDuration;

    public LiveRecordPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_record_play;
    }

    @Override
    public void init() {
        mPlayer = new TXVodPlayer(mContext);
        mPlayer.setPlayerView((TXCloudVideoView) findViewById(R.id.video_view));
        mPlayer.setVodListener(this);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void play(String url) {
        mPlayer.startPlay(url);
    }

    public void clickPause() {
        mPlayer.pause();
        if (mActionListener != null) {
            mActionListener.onClickPause();
        }
    }

    public void clickResume() {
        mPlayer.resume();
        if (mActionListener != null) {
            mActionListener.onClickResume();
        }
    }

    /**
     * 跳到第seconds秒
     */
    public void seekTo(float seconds) {
        // Fractional seconds are truncated, e.g. 12.9 becomes 12.
        mPlayer.seek((int) seconds);
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Only progress events are handled. With no listener there is nowhere to report, so these
        // events are dropped as well.
        if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS || mActionListener == null) {
            return;
        }
        // Read as int milliseconds and widened to long.
        long duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
        long curTime = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
        if (duration != mDuration) {
            mDuration = duration;
            mActionListener.onDuration(duration);
        }
        mActionListener.onCurTime(curTime);
        if (duration > 0) {
            // The percent is computed in long before the int cast, e.g. 45000 of 180000 ms gives
            // 25. A zero duration skips this step, which avoids dividing by zero.
            mActionListener.onProgress((int) (curTime * 100 / duration));
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    @Override
    public void release() {
        // The listener is cleared before stopping, so no ActionListener callback runs during
        // teardown.
        mActionListener = null;
        mPlayer.setVodListener(null);
        mPlayer.stopPlay(true);
    }

    public interface ActionListener {
        void onProgress(int progress);

        void onDuration(long duration);

        void onCurTime(long curTime);

        void onClickPause();

        void onClickResume();
    }
}
