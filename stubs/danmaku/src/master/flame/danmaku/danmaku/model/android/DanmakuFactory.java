// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.DanmakuFactory: makes danmaku of a type.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** Time on screen of a danmaku at scroll speed factor 1, in ms. */
    public static final long BASE_DURATION = 3800;

    private final DanmakuContext mContext;
    private volatile boolean mReady;

    DanmakuFactory(DanmakuContext context) {
        mContext = context;
    }

    /** Set by the view once it is prepared with this factory's context (or released). */
    public void setReady(boolean ready) {
        mReady = ready;
    }

    /** A new danmaku of the type, or null while no prepared view uses the context. */
    public BaseDanmaku createDanmaku(int type) {
        if (!mReady) {
            return null;
        }
        BaseDanmaku danmaku = new BaseDanmaku(type);
        danmaku.duration = (long) (BASE_DURATION * mContext.getScrollSpeedFactor());
        return danmaku;
    }
}
