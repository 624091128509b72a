/*
 * Shows a list of report reasons fetched from the server and, when one is submitted, sends a
 * report against the user id passed in the intent. The reason list loads asynchronously, and
 * keyboard-height tracking starts only once the adapter is set. While the keyboard is open, the
 * list is lifted and scrolled to its last item. release cancels both requests and detaches
 * listeners, and runs from both onBackPressed and onDestroy.
 */
package com.raven.find.activits.mate;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raven.find.R;
import com.raven.find.adapter.FindReportAdapter;
import com.raven.find.bean.FindReportBean;
import com.raven.find.http.FindHttpUtil;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.KeyBoardHeightChangeListener;
import com.pelbelia.common.utils.KeyBoardHeightUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;

import java.util.Arrays;
import java.util.List;

public class FindReportActivity extends AbsActivity implements FindReportAdapter.ActionListener, KeyBoardHeightChangeListener {

    private RecyclerView mRecyclerView;
    private FindReportAdapter mAdapter;
    private String mToUid;
    private KeyBoardHeightUtil mKeyBoardHeightUtil;

    public static void forward(Context context, String toUid) {
        Intent intent = new Intent(context, FindReportActivity.class);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    private TextView tvSend;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_report;
    }

    @Override
    protected void main() {
        tvSend = findViewById(R.id.tv_send);
        // The shared layout's send button is hidden because submission goes through the adapter's
        // report action.
        tvSend.setVisibility(View.GONE);
        setTitle(WordUtil.getString(R.string.report));
        mToUid = getIntent().getStringExtra("toUid");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mKeyBoardHeightUtil = new KeyBoardHeightUtil(mContext, findViewById(android.R.id.content), this);
        FindHttpUtil.getLiveReportList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Each info element is a JSON object string. Arrays.toString wraps them in
                    // brackets joined by ", ", so {"{a}","{b}"} becomes "[{a}, {b}]", which parses
                    // as a JSON array.
                    List<FindReportBean> list = JSON.parseArray(Arrays.toString(info), FindReportBean.class);
                    mAdapter = new FindReportAdapter(mContext, list);
                    mAdapter.setActionListener(FindReportActivity.this);
                    if (mRecyclerView != null) {
                        mRecyclerView.setAdapter(mAdapter);
                    }
                    if (mKeyBoardHeightUtil != null) {
                        // Started only after the adapter exists, so the scroll in
                        // onKeyBoardHeightChanged has items to target.
                        mKeyBoardHeightUtil.start();
                    }
                }
            }
        });
    }

    @Override
    public void onKeyBoardHeightChanged(int status, int keyboardHeight) {
        if (mRecyclerView != null) {
            // Moves the list up by the keyboard height and back to 0 when it closes; while the
            // keyboard is open, it also scrolls to the last item.
            mRecyclerView.setTranslationY(-keyboardHeight);
        }
        if (keyboardHeight > 0) {
            if (mAdapter != null) {
                mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }
        }
    }

    @Override
    public boolean isSoftInputShowed() {
        return false;
    }

    @Override
    public void onReportClick(FindReportBean bean, String content) {
        // An empty target id drops the report silently, and a null bean shows a tip instead. The
        // reason is the item name, plus a space and the typed text when there is any: name "A"
        // with content "b" gives "A b".
        if (TextUtils.isEmpty(mToUid)) {
            return;
        }
        if (bean == null) {
            ToastUtil.show(R.string.video_report_tip_3);
            return;
        }
        String name = bean.getName();
        String reason = name;
        if (!TextUtils.isEmpty(content)) {
            reason = name + " " + content;
        }
        FindHttpUtil.setReport(mToUid, reason, mReportCallback);
    }

    private HttpCallback mReportCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                ToastUtil.show(R.string.video_report_tip_4);
                // On success the screen closes through onBackPressed, which also runs release.
                onBackPressed();
            } else {
                ToastUtil.show(msg);
            }
        }
    };

    /**
     * Runs from onBackPressed and again from onDestroy; the second time both fields are already
     * null, so only the cancel calls repeat.
     */
    private void release() {
        FindHttpUtil.cancel("getLiveReportList");
        FindHttpUtil.cancel("setReport");
        if (mKeyBoardHeightUtil != null) {
            mKeyBoardHeightUtil.release();
        }
        mKeyBoardHeightUtil = null;
        if (mAdapter != null) {
            mAdapter.setActionListener(null);
        }
        mAdapter = null;
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }
}
