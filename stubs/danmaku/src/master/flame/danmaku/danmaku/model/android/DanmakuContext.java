// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.DanmakuContext: the settings a danmaku view draws with.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    private boolean mDuplicateMerging;
    private float mScrollSpeedFactor = 1;
    private float mScaleTextSize = 1;
    private BaseCacheStuffer mCacheStuffer;
    private Map<Integer, Integer> mMaxLines = new HashMap<>();
    private Map<Integer, Boolean> mOverlapping = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** When on, a danmaku whose text equals one on screen is dropped. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        mDuplicateMerging = enabled;
        return this;
    }

    /** Multiplies the time a scrolling danmaku takes to cross the view (above 1: slower). */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        mScrollSpeedFactor = factor;
        return this;
    }

    /** Multiplies the text size of every danmaku. */
    public DanmakuContext setScaleTextSize(float scale) {
        mScaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        mCacheStuffer = cacheStuffer;
        if (cacheStuffer != null) {
            cacheStuffer.setProxy(proxy);
        }
        return this;
    }

    /** Per danmaku type, the most lines it may use (no entry: as many as fit). */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        mMaxLines = maxLines == null ? new HashMap<Integer, Integer>() : maxLines;
        return this;
    }

    /** Per danmaku type, whether it may overlap others (false: with no free line it is dropped, unless its priority is above 0). */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlappingEnabled) {
        mOverlapping = overlappingEnabled == null ? new HashMap<Integer, Boolean>() : overlappingEnabled;
        return this;
    }

    public boolean isDuplicateMergingEnabled() {
        return mDuplicateMerging;
    }

    public float getScrollSpeedFactor() {
        return mScrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return mScaleTextSize;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return mCacheStuffer;
    }

    /** The most lines of this type, or 0 for no limit. */
    public int getMaximumLines(int type) {
        Integer lines = mMaxLines.get(type);
        return lines == null ? 0 : lines;
    }

    public boolean isOverlappingEnabled(int type) {
        Boolean enabled = mOverlapping.get(type);
        return enabled == null || enabled;
    }
}
