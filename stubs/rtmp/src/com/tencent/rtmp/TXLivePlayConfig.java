// Stand-in for the LiteAV player SDK's com.tencent.rtmp.TXLivePlayConfig: settings of a TXLivePlayer.
package com.tencent.rtmp;

import java.util.Map;

/**
 * Settings are only stored, and no cache time or headers are applied here.
 */
public class TXLivePlayConfig {
    boolean mAutoAdjustCacheTime;
    float mMaxAutoAdjustCacheTime;
    float mMinAutoAdjustCacheTime;
    Map<String, String> mHeaders;

    public void setAutoAdjustCacheTime(boolean autoAdjust) {
        mAutoAdjustCacheTime = autoAdjust;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        mMaxAutoAdjustCacheTime = seconds;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        mMinAutoAdjustCacheTime = seconds;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }
}
