// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.util.DensityUtil: dp to px with the screen density.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
