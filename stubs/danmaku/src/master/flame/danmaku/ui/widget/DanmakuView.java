// Stand-in for DanmakuFlameMaster's master.flame.danmaku.ui.widget.DanmakuView: draws the added danmaku moving across it.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * prepare(parser, context) loads the parser's danmaku and, on the main looper, marks the view prepared
 * (the context's factory starts making danmaku) and calls Callback.prepared(). start() starts the play
 * time at 0; addDanmaku (from any thread) queues a danmaku that appears at its time and crosses the view
 * in its duration, on a line of its own when one is free. Each frame measures new danmaku and draws them
 * through the context's cache stuffer (or as plain text when there is none).
 */
public class DanmakuView extends View {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final Danmakus mDanmakus = new Danmakus();
    private final BaseCacheStuffer mTextStuffer = new TextStuffer();
    private DrawHandler.Callback mCallback;
    private volatile DanmakuContext mContext;
    private volatile boolean mPrepared, mStarted, mPaused;
    private volatile long mStartBase, mPausedAt;
    private boolean mShowing;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void prepare(final BaseDanmakuParser parser, final DanmakuContext context) {
        mContext = context;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext != context) {
                    return;
                }
                IDanmakus initial = parser == null ? null : parser.getDanmakus();
                if (initial != null) {
                    for (BaseDanmaku danmaku : initial.items()) {
                        mDanmakus.addItem(danmaku);
                    }
                }
                context.mDanmakuFactory.setReady(true);
                mPrepared = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    /** On: the view draws through a hardware layer. */
    public void enableDanmakuDrawingCache(boolean enable) {
        // This stub only switches the view's layer type, while in the library the flag turns on
        // its drawing cache of rendered danmaku.
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    public void start() {
        mStartBase = SystemClock.uptimeMillis();
        mStarted = true;
        mPaused = false;
        postInvalidate();
    }

    /** The play time in ms: 0 before start, frozen while paused. */
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return mPaused ? mPausedAt : SystemClock.uptimeMillis() - mStartBase;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        DanmakuContext context = mContext;
        if (danmaku == null || context == null) {
            return;
        }
        if (context.isDuplicateMergingEnabled() && danmaku.text != null && danmaku.text.length() > 0) {
            for (BaseDanmaku other : mDanmakus.items()) {
                if (danmaku.text.toString().equals(String.valueOf(other.text))) {
                    return;
                }
            }
        }
        mDanmakus.addItem(danmaku);
        postInvalidate();
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPausedAt = getCurrentTime();
            mPaused = true;
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void resume() {
        if (mPaused) {
            mStartBase = SystemClock.uptimeMillis() - mPausedAt;
            mPaused = false;
            postInvalidate();
        }
    }

    /** Stops, drops every danmaku (releasing their resources) and forgets the context. */
    public void release() {
        mMainHandler.removeCallbacksAndMessages(null);
        DanmakuContext context = mContext;
        mContext = null;
        mPrepared = false;
        mStarted = false;
        mPaused = false;
        if (context != null) {
            context.mDanmakuFactory.setReady(false);
            for (BaseDanmaku danmaku : mDanmakus.items()) {
                stuffer(context).releaseResource(danmaku);
            }
        }
        mDanmakus.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DanmakuContext context = mContext;
        if (!mPrepared || !mStarted || context == null) {
            return;
        }
        long now = getCurrentTime();
        mTimer.update(now);
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        BaseCacheStuffer stuffer = stuffer(context);
        List<BaseDanmaku> items = mDanmakus.items();
        boolean drawn = false;
        for (BaseDanmaku danmaku : items) {
            if (danmaku.getTime() > now) {
                continue;
            }
            if (!danmaku.measured) {
                stuffer.prepare(danmaku, false);
                setUpPaint(danmaku, context);
                stuffer.measure(danmaku, mPaint, false);
                danmaku.measured = true;
            }
            boolean first = danmaku.line < 0;
            if (danmaku.isTimeOut(now) || (first && !placeOnLine(danmaku, items, now, context))) {
                mDanmakus.removeItem(danmaku);
                stuffer.releaseResource(danmaku);
                continue;
            }
            setUpPaint(danmaku, context);
            stuffer.drawDanmaku(danmaku, canvas, danmaku.getLeft(now, getWidth()),
                    danmaku.line * Math.max(1, danmaku.paintHeight), mPaint, false);
            drawn = true;
            if (first && mCallback != null) {
                mCallback.danmakuShown(danmaku);
            }
        }
        if (mShowing && !drawn && mCallback != null) {
            mCallback.drawingFinished();
        }
        mShowing = drawn;
        if (!mPaused && !mDanmakus.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    private BaseCacheStuffer stuffer(DanmakuContext context) {
        BaseCacheStuffer stuffer = context.getCacheStuffer();
        return stuffer == null ? mTextStuffer : stuffer;
    }

    private void setUpPaint(BaseDanmaku danmaku, DanmakuContext context) {
        float size = danmaku.textSize > 0 ? danmaku.textSize : 16 * getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextSize(size * context.getScaleTextSize());
        mPaint.setColor(danmaku.textColor);
        if (danmaku.textShadowColor != 0) {
            mPaint.setShadowLayer(3, 0, 0, danmaku.textShadowColor);
        } else {
            mPaint.clearShadowLayer();
        }
    }

    /** Gives the danmaku the first free line of its type; with none free, the line used longest ago, or false to drop it. */
    private boolean placeOnLine(BaseDanmaku danmaku, List<BaseDanmaku> items, long now, DanmakuContext context) {
        int type = danmaku.getType();
        int lines = Math.max(1, (int) (getHeight() / Math.max(1, danmaku.paintHeight)));
        int max = context.getMaximumLines(type);
        if (max > 0) {
            lines = getHeight() > 0 ? Math.min(max, lines) : max;
        }
        long[] lastStart = new long[lines];
        boolean[] busy = new boolean[lines];
        for (BaseDanmaku other : items) {
            if (other == danmaku || other.line < 0 || other.line >= lines || other.getType() != type) {
                continue;
            }
            lastStart[other.line] = Math.max(lastStart[other.line], other.getTime() + 1);
            float left = other.getLeft(now, getWidth());
            busy[other.line] |= type == BaseDanmaku.TYPE_FIX_TOP
                    || (type == BaseDanmaku.TYPE_SCROLL_LR ? left < 0 : left + other.paintWidth > getWidth());
        }
        int oldest = 0;
        for (int line = 0; line < lines; line++) {
            if (!busy[line]) {
                danmaku.line = line;
                return true;
            }
            if (lastStart[line] < lastStart[oldest]) {
                oldest = line;
            }
        }
        if (danmaku.priority > 0 || context.isOverlappingEnabled(type)) {
            danmaku.line = oldest;
            return true;
        }
        return false;
    }

    /** Draws a danmaku's text when the context has no cache stuffer. */
    private static class TextStuffer extends BaseCacheStuffer {
        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            String text = danmaku.text == null ? "" : danmaku.text.toString();
            danmaku.paintWidth = paint.measureText(text) + 2 * danmaku.padding;
            danmaku.paintHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent + 2 * danmaku.padding;
        }

        @Override
        public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
            String text = danmaku.text == null ? "" : danmaku.text.toString();
            canvas.drawText(text, left + danmaku.padding, top + danmaku.padding - paint.getFontMetrics().ascent, paint);
        }
    }
}
