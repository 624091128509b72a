/*
 * Debounces clicks with one shared timestamp, so an accepted click on any view blocks all others
 * for 500 ms.
 */
package com.pelbelia.common.utils;

public class ClickUtil {

    private static long sLastClickTime;

    /**
     * 防止连续点击，两次点击间隔不足500毫秒时返回false
     */
    public static boolean canClick() {
        long curTime = System.currentTimeMillis();
        if (curTime - sLastClickTime < 500) {
            return false;
        }
        // Only accepted clicks update the time, so taps inside the window do not extend it.
        sLastClickTime = curTime;
        return true;
    }
}
