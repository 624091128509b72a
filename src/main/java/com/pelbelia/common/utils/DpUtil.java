/*
 * Converts dp to pixels, rounding to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 =
 * 28.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.CommonAppContext;

public class DpUtil {

    public static int dp2px(int dpVal) {
        return (int) (dpVal * CommonAppContext.sInstance.getResources().getDisplayMetrics().density + 0.5f);
    }
}
