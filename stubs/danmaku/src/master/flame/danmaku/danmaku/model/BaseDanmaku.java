// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.BaseDanmaku: one danmaku (text, style, time, type).
package master.flame.danmaku.danmaku.model;

/**
 * Made by {@code DanmakuContext.mDanmakuFactory.createDanmaku(type)}. The caller sets the public style fields;
 * the cache stuffer's measure sets {@link #paintWidth}/{@link #paintHeight}; the view fills the rest while it shows it.
 */
public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stays at the top, centred. */
    public static final int TYPE_FIX_TOP = 5;
    /** Scrolls from left to right. */
    public static final int TYPE_SCROLL_LR = 6;

    /** Free data for the cache stuffer (the app puts a map there). */
    public Object tag;
    public CharSequence text;
    /** Text size in px; -1 (or 0) leaves the size to the view's default. */
    public float textSize = -1;
    public int padding;
    public int textColor;
    public int textShadowColor;
    /** Above 0: shown even when no line is free. */
    public byte priority;
    public boolean isLive;

    /** Set by measure: the size the danmaku takes, padding included. */
    public float paintWidth = -1;
    public float paintHeight = -1;
    /** How long it stays on screen, in ms. */
    public long duration;

    private final int mType;
    private long mTime;
    /** Set by the view: the line it runs on (-1 until shown) and whether it was measured. */
    public int line = -1;
    public boolean measured;

    public BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /** The view time (ms) at which it appears. */
    public void setTime(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }

    /** Left edge of the danmaku at view time {@code time} in a view {@code width} px wide. */
    public float getLeft(long time, int width) {
        if (mType == TYPE_FIX_TOP) {
            return (width - paintWidth) / 2;
        }
        float progress = duration <= 0 ? 1 : (time - mTime) / (float) duration;
        float travelled = (width + paintWidth) * progress;
        return mType == TYPE_SCROLL_LR ? travelled - paintWidth : width - travelled;
    }

    public boolean isTimeOut(long time) {
        return time - mTime > duration;
    }
}
