package com.pelbelia.live.activits;

import com.raven.find.activits.mate.FindReportActivity;

/**
 * 举报主播：就是举报用户，forward打开的是FindReportActivity
 */
public class LiveReportActivity extends FindReportActivity {
}
