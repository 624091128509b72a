// Stand-in for the LiteAV player SDK's com.tencent.rtmp.TXVodPlayConfig: settings of a TXVodPlayer.
package com.tencent.rtmp;

import java.util.Map;

public class TXVodPlayConfig {
    int mMaxCacheItems;
    int mProgressInterval = 500;
    Map<String, String> mHeaders;
    String mCacheFolderPath;

    public void setMaxCacheItems(int maxCacheItems) {
        mMaxCacheItems = maxCacheItems;
    }

    /** How often (ms) PLAY_EVT_PLAY_PROGRESS is reported while playing. */
    public void setProgressInterval(int intervalMs) {
        mProgressInterval = intervalMs;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public void setCacheFolderPath(String path) {
        mCacheFolderPath = path;
    }
}
