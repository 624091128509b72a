/*
 * Shows a live room's muted users in a list. main sets the title from getTitleId and then asks
 * getUserList for the rows. Subclasses override these two methods to show a different user list on
 * the same screen.
 */
package com.pelbelia.live.activits;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.live.http.LiveHttpUtil;

import java.util.Arrays;

/**
 * 直播间的禁言用户
 */
public class LiveShutUpActivity extends AbsActivity {

    public static void forward(Context context, String liveUid) {
        context.startActivity(new Intent(context, LiveShutUpActivity.class).putExtra("liveUid", liveUid));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_user_list;
    }

    @Override
    protected void main() {
        // Uses the overridable title so that subclasses can change it without touching main.
        setTitle(WordUtil.getString(getTitleId()));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final LiveChatAdapter adapter = new LiveChatAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // The room is chosen by the liveUid extra that forward sets.
        getUserList(getIntent().getStringExtra("liveUid"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code leaves the list empty.
                if (code == 0) {
                    // Arrays.toString wraps the info strings into one JSON array text, and each
                    // element becomes one JSONObject row.
                    adapter.setList(JSON.parseArray(Arrays.toString(info), JSONObject.class));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    protected int getTitleId() {
        return R.string.live_shut_up_list;
    }

    protected void getUserList(String liveUid, HttpCallback callback) {
        LiveHttpUtil.getShutUpList(liveUid, callback);
    }
}
