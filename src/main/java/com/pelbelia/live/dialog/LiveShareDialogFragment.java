/*
 * Bottom share dialog with three buttons. Each click closes the dialog and reports the clicked
 * view's tag, as a String, to the listener, which decides how to handle link, wx or wchat.
 */
package com.pelbelia.live.dialog;

import android.os.Bundle;
import android.view.View;

import com.pelbelia.live.R;

/**
 * 直播分享弹窗：复制链接(link)、微信好友(wx)、朋友圈(wchat)，每个按钮的tag是它的类型
 */
public class LiveShareDialogFragment extends LiveBottomDialogFragment implements View.OnClickListener {

    private ActionListener mActionListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_share;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btn_link).setOnClickListener(this);
        findViewById(R.id.btn_wx).setOnClickListener(this);
        findViewById(R.id.btn_wchat).setOnClickListener(this);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * The tag is cast to String, so each button's tag must be a string. With no listener set, a
     * click only dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        if (mActionListener != null) {
            mActionListener.onItemClick((String) v.getTag());
        }
    }

    public interface ActionListener {
        void onItemClick(String type);
    }
}
