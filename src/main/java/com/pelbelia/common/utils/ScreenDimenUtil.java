/*
 * Lazily created, synchronized singleton that reports the screen width and height in pixels from
 * the application's display metrics.
 */
package com.pelbelia.common.utils;

import android.util.DisplayMetrics;

import com.pelbelia.common.CommonAppContext;

public class ScreenDimenUtil {

    private static ScreenDimenUtil sInstance;

    public static synchronized ScreenDimenUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenDimenUtil();
        }
        return sInstance;
    }

    private DisplayMetrics metrics() {
        // Metrics are read on every call rather than cached, so the values follow configuration
        // changes such as rotation.
        return CommonAppContext.sInstance.getResources().getDisplayMetrics();
    }

    public int getScreenWdith() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }
}
