package com.pelbelia.live.activits;

import android.content.Context;
import android.content.Intent;

/**
 * 举报主播：就是举报用户，由com.raven.find的举报页面FindReportActivity完成
 */
public class LiveReportActivity {

    public static void forward(Context context, String toUid) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.raven.find.activits.mate.FindReportActivity");
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }
}
