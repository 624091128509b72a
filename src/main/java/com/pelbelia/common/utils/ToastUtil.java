/*
 * Shows a short toast through the application context, so it works without an activity; the int
 * overload first resolves a string resource.
 */
package com.pelbelia.common.utils;

import android.widget.Toast;

import com.pelbelia.common.CommonAppContext;

public class ToastUtil {

    public static void show(int res) {
        show(WordUtil.getString(res));
    }

    public static void show(String s) {
        Toast.makeText(CommonAppContext.sInstance, s, Toast.LENGTH_SHORT).show();
    }
}
