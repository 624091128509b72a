/*
 * Opens screens in other modules. The user home page is started by class name with the target uid
 * in the "mToUid" extra, while the coin page only shows a toast.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.R;

public class RouteUtil {

    /**
     * 个人主页 (com.pelbelia.main 的 TrendActivity)
     */
    public static void forwardUserHome(Context context, String toUid) {
        Intent intent = new Intent();
        // Naming the class by string avoids a compile-time dependency; if no such activity is in
        // the app, startActivity throws ActivityNotFoundException.
        intent.setClassName(context, "com.pelbelia.main.activits.TrendActivity");
        intent.putExtra("mToUid", toUid);
        context.startActivity(intent);
    }

    /**
     * 充值页面：充值服务不在本应用内，提示暂不可用
     */
    public static void forwardMyCoin(Context context) {
        ToastUtil.show(R.string.coin_charge_unavailable);
    }
}
