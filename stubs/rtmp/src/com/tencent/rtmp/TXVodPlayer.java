// Stand-in for the LiteAV player SDK's com.tencent.rtmp.TXVodPlayer: its native engine cannot run here, so this keeps the
// URL and the play state on a clock and reports the play events; the duration comes from the media's metadata.
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * startPlay reports, on the main looper, PLAY_EVT_PLAY_LOADING, then (with auto play) PLAY_EVT_PLAY_BEGIN
 * and PLAY_EVT_RCV_FIRST_I_FRAME. While playing, the position follows the clock and PLAY_EVT_PLAY_PROGRESS
 * comes every progress interval; at the duration (when the metadata gives one) PLAY_EVT_PLAY_END comes
 * and playing stops. seek(s) moves the position, pause/resume stop and restart the clock, stopPlay ends it.
 */
public class TXVodPlayer extends Player {
    private TXVodPlayConfig mConfig = new TXVodPlayConfig();
    private boolean mAutoPlay = true;
    private ITXVodPlayListener mVodListener;
    private int mSession;
    private boolean mStarted, mBegun;
    private long mPositionMs, mResumedAt, mDurationMs;
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            long position = position();
            Bundle param = new Bundle();
            param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, (int) position);
            param.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, (int) mDurationMs);
            event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
            if (!mPlaying) {
                return;
            }
            if (mDurationMs > 0 && position >= mDurationMs) {
                mPositionMs = mDurationMs;
                mPlaying = false;
                event(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
            } else {
                scheduleProgress();
            }
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        mConfig = config == null ? new TXVodPlayConfig() : config;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mVodListener = listener;
    }

    /** 0 when the URL is taken, -1 for an empty one. */
    public int startPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        stop();
        mUrl = url;
        mStarted = true;
        mPositionMs = 0;
        mBegun = false;
        final int session = mSession;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession) {
                    return;
                }
                mDurationMs = readDuration(mUrl);
                event(TXLiveConstants.PLAY_EVT_PLAY_LOADING, new Bundle());
                if (mAutoPlay && session == mSession) {
                    resume();
                }
                if (session == mSession) {
                    event(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
                }
            }
        });
        return 0;
    }

    /** Moves to {@code seconds} from the start. */
    public void seek(int seconds) {
        mPositionMs = Math.max(0, seconds * 1000L);
        if (mDurationMs > 0) {
            mPositionMs = Math.min(mPositionMs, mDurationMs);
        }
        mResumedAt = SystemClock.uptimeMillis();
    }

    public void resume() {
        if (!mStarted || mPlaying) {
            return;
        }
        mPlaying = true;
        mResumedAt = SystemClock.uptimeMillis();
        if (!mBegun) {
            mBegun = true;
            event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        }
        if (mPlaying) {
            scheduleProgress();
        }
    }

    public void pause() {
        if (mPlaying) {
            mPositionMs = position();
            mPlaying = false;
            mHandler.removeCallbacks(mProgress);
        }
    }

    /** Position in seconds. */
    public float getCurrentPlaybackTime() {
        return position() / 1000f;
    }

    /** Duration in seconds (0 when the media's metadata gives none). */
    public float getDuration() {
        return mDurationMs / 1000f;
    }

    @Override
    void stop() {
        super.stop();
        mSession++;
        mStarted = false;
    }

    private long position() {
        long position = mPlaying ? mPositionMs + SystemClock.uptimeMillis() - mResumedAt : mPositionMs;
        return mDurationMs > 0 ? Math.min(position, mDurationMs) : position;
    }

    private void scheduleProgress() {
        mHandler.removeCallbacks(mProgress);
        long delay = Math.max(1, mConfig.mProgressInterval);
        if (mDurationMs > 0) {
            delay = Math.min(delay, Math.max(0, mDurationMs - position()));
        }
        mHandler.postDelayed(mProgress, delay);
    }

    private void event(int event, Bundle param) {
        if (mVodListener != null) {
            mVodListener.onPlayEvent(this, event, param);
        }
        if (mPlayListener != null) {
            mPlayListener.onPlayEvent(event, param);
        }
    }

    private long readDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, mConfig.mHeaders == null ? new HashMap<String, String>() : mConfig.mHeaders);
            } else {
                retriever.setDataSource(url);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
