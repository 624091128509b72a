/*
 * Bottom dialog that lists private-chat partners for the room whose uid arrives in the liveUid
 * argument. On creation it wires a LiveChatAdapter into the RecyclerView, fetches the list, and
 * fills the adapter when the request succeeds. Tapping a row closes the dialog and asks the
 * hosting ReplayLiveActivity to open a chat room with that user, passing whether they are already
 * followed. The host must be a ReplayLiveActivity, because mContext is cast to it.
 */
package com.pelbelia.live.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.live.R;
import com.pelbelia.live.activits.ReplayLiveActivity;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.live.http.LiveHttpUtil;

import java.util.Arrays;

/**
 * 私信列表：主播在最前，其后是和我有过私信的用户，点击打开和他的私信
 */
public class LiveChatListDialogFragment extends LiveBottomDialogFragment implements OnItemClickListener<JSONObject> {

    private LiveChatAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_chat_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new LiveChatAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        // getArguments() must hold liveUid. A non-zero code leaves the list empty and shows no
        // message.
        LiveHttpUtil.getChatList(getArguments().getString("liveUid"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info holds JSON object strings. Arrays.toString joins them as one array,
                    // e.g. {"{..}","{..}"} becomes "[{..}, {..}]", which parseArray reads back as
                    // rows.
                    mAdapter.setList(JSON.parseArray(Arrays.toString(info), JSONObject.class));
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(JSONObject bean, int position) {
        // The row's isattention value of 1 becomes the follow flag passed to the host; any other
        // or absent value reads as false.
        dismiss();
        ((ReplayLiveActivity) mContext).openChatRoomWindow(bean.toJavaObject(UserBean.class), bean.getIntValue("isattention") == 1);
    }

    @Override
    public void onDestroy() {
        // Cancels by tag, which LiveHttpUtil sets equal to the service name used in getChatList.
        LiveHttpUtil.cancel("Live.getChatList");
        super.onDestroy();
    }
}
