/*
 * View holder for picking impression tags for one user. init loads the labels from a string array
 * resource and wires the save and close buttons, and show binds the labels to a TagFlowLayout.
 * Save joins the selected labels with commas, sends them for the uid given to setToUid, and
 * removes the view on success. setToUid and show need to run before save can send anything
 * meaningful.
 */
package com.pelbelia.live.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 给用户添加印象标签
 */
public class LiveAddImpressViewHolder extends AbsViewHolder implements View.OnClickListener {

    private String mToUid;
    private TagFlowLayout mFlowLayout;
    private List<String> mImpressList;

    public LiveAddImpressViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_add_impress;
    }

    @Override
    public void init() {
        // A fixed-size list backed by the resource array; positions from getSelectedList index
        // straight into it.
        mImpressList = Arrays.asList(mContext.getResources().getStringArray(R.array.live_impress));
        mFlowLayout = findViewById(R.id.flow_impress);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    public void setToUid(String toUid) {
        mToUid = toUid;
    }

    public void show() {
        // Each tag is inflated from item_live_impress and shows its label unchanged.
        mFlowLayout.setAdapter(new TagAdapter<String>(mImpressList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_live_impress, parent, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            removeFromParent();
            return;
        }
        StringBuilder impress = new StringBuilder();
        // Labels are joined in the order the selected set yields them, e.g. positions 0 and 2 of
        // [a, b, c] give "a,c".
        for (int i : mFlowLayout.getSelectedList()) {
            impress.append(impress.length() > 0 ? "," : "").append(mImpressList.get(i));
        }
        // With nothing selected the builder stays empty, so a toast shows and nothing is sent.
        if (TextUtils.isEmpty(impress)) {
            ToastUtil.show(R.string.live_impress_empty);
            return;
        }
        LiveHttpUtil.setImpress(mToUid, impress.toString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is toasted whether or not the save succeeded; only code 0
                // closes the view.
                ToastUtil.show(msg);
                if (code == 0) {
                    removeFromParent();
                }
            }
        });
    }
}
