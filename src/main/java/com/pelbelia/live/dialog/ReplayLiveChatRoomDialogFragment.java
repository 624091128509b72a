/*
 * Bottom dialog showing the private conversation with one user during a replay. It reads the user
 * and an initial follow flag from its arguments, and registers itself with the hosting
 * ReplayLiveActivity as the open chat room. It then loads past messages into a LiveChatAdapter and
 * scrolls to the newest one. The follow button toggles attention through CommonHttpUtil, and the
 * send button posts trimmed text and appends the returned message. onDestroy unregisters from the
 * host and cancels both requests by tag.
 */
package com.pelbelia.live.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ProcessImageUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.activits.ReplayLiveActivity;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.live.http.LiveHttpUtil;

import java.util.Arrays;

/**
 * 回放里和一个用户的私信
 */
public class ReplayLiveChatRoomDialogFragment extends LiveBottomDialogFragment implements View.OnClickListener {

    /**
     * Chat partner taken from the userBean argument. It must be non-null, because its name and id
     * are read straight away.
     */
    private UserBean mUserBean;
    private ProcessImageUtil mImageUtil;
    private RecyclerView mRecyclerView;
    private LiveChatAdapter mAdapter;
    private EditText mEdit;
    private View mBtnFollow;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_chat_room;
    }

    public void setImageUtil(ProcessImageUtil imageUtil) {
        mImageUtil = imageUtil;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must carry a Parcelable under userBean, since the next line reads its
        // nickname.
        mUserBean = getArguments().getParcelable("userBean");
        ((TextView) findViewById(R.id.titleView)).setText(mUserBean.getUserNiceName());
        mBtnFollow = findViewById(R.id.btn_follow);
        // The follow button shows only when the follow argument is false. An absent argument also
        // reads as false, so the button is then shown.
        mBtnFollow.setVisibility(getArguments().getBoolean("follow") ? View.GONE : View.VISIBLE);
        mBtnFollow.setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        mEdit = (EditText) findViewById(R.id.edit);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new LiveChatAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        ((ReplayLiveActivity) mContext).setChatRoomOpened(this, true);
        LiveHttpUtil.getMessages(mUserBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mAdapter.setList(JSON.parseArray(Arrays.toString(info), JSONObject.class));
                    mAdapter.notifyDataSetChanged();
                    // Runs after notifyDataSetChanged, so the last index reflects the newly loaded
                    // list.
                    scrollToBottom();
                }
            }
        });
    }

    /**
     * Only the follow and send buttons use this listener, so any click that is not follow is
     * treated as send.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_follow) {
            CommonHttpUtil.setAttention(mUserBean.getId(), new CommonCallback<Integer>() {
                @Override
                public void callback(Integer result) {
                    // A result of 1 means the user is now followed and hides the button; any other
                    // value shows it again.
                    mBtnFollow.setVisibility(result == 1 ? View.GONE : View.VISIBLE);
                }
            });
            return;
        }
        // The text is trimmed first, so whitespace-only input counts as empty, shows the toast and
        // sends no request.
        String content = mEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.content_empty);
            return;
        }
        LiveHttpUtil.sendMessage(mUserBean.getId(), content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The input is cleared only on success, so a failed send keeps the typed text
                    // and toasts the server message instead.
                    mEdit.setText("");
                    // The returned rows are rebuilt into a JSON array from info, the same way as
                    // in the initial load.
                    mAdapter.insertList(JSON.parseArray(Arrays.toString(info), JSONObject.class));
                    scrollToBottom();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Does nothing before onActivityCreated has set mRecyclerView, or while the list is empty.
     * Otherwise it jumps to the last index, e.g. 5 items scroll to position 4.
     */
    public void scrollToBottom() {
        if (mRecyclerView != null && mAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onDestroy() {
        ((ReplayLiveActivity) mContext).setChatRoomOpened(null, false);
        // The tags match the service names, so these calls target the load and send requests still
        // pending.
        LiveHttpUtil.cancel("Live.getMessages");
        LiveHttpUtil.cancel("Live.sendMessage");
        super.onDestroy();
    }
}
