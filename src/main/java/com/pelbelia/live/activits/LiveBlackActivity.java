/*
 * Blocked-user list for a live room. It reuses the layout, adapter and parsing of
 * LiveShutUpActivity and replaces only the title and the request.
 */
package com.pelbelia.live.activits;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;

/**
 * 直播间的拉黑用户，列表同禁言用户
 */
public class LiveBlackActivity extends LiveShutUpActivity {

    public static void forward(Context context, String liveUid) {
        context.startActivity(new Intent(context, LiveBlackActivity.class).putExtra("liveUid", liveUid));
    }

    @Override
    protected int getTitleId() {
        return R.string.live_black_list;
    }

    @Override
    protected void getUserList(String liveUid, HttpCallback callback) {
        // Receives the liveUid extra that forward put in the intent and sends the black-list
        // request for that room.
        LiveHttpUtil.getBlackList(liveUid, callback);
    }
}
