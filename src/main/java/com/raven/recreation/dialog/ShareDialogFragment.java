/*
 * A bottom sheet with share targets. A tap closes the sheet and then passes that button's tag
 * string to the listener.
 */
package com.raven.recreation.dialog;

import android.os.Bundle;
import android.view.View;

import com.pelbelia.live.dialog.LiveBottomDialogFragment;
import com.raven.recreation.R;

/**
 * 分享弹窗：微信好友、朋友圈、复制链接（setNoLink(true)时不显示），选中的平台交给ActionListener
 */
public class ShareDialogFragment extends LiveBottomDialogFragment implements View.OnClickListener {

    private boolean mNoLink;
    private ActionListener mActionListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rec_share;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btn_wx).setOnClickListener(this);
        findViewById(R.id.btn_wchat).setOnClickListener(this);
        View link = findViewById(R.id.btn_link);
        link.setOnClickListener(this);
        // Visibility is decided once when the view is created, so setNoLink only takes effect if
        // called before the dialog is shown.
        link.setVisibility(mNoLink ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The sheet closes before the listener runs, whether or not a listener is set.
        dismiss();
        if (mActionListener != null) {
            // The tag comes from each button in the layout and must be a String, or the cast
            // fails.
            mActionListener.onItemClick((String) v.getTag());
        }
    }

    public void setNoLink(boolean noLink) {
        mNoLink = noLink;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener when the fragment is destroyed so it no longer holds the host.
        mActionListener = null;
    }

    public interface ActionListener {
        void onItemClick(String type);
    }
}
