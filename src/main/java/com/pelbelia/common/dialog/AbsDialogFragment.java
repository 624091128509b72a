/*
 * Base dialog fragment. onCreateDialog inflates getLayoutId into mRootView, builds a Dialog with
 * getDialogStyle, and applies canCancel to both back-key and outside-touch cancelling. It then
 * lets the subclass set window attributes and reports the show to an optional listener, while
 * onDestroy reports the hide. The listener must be set before the dialog is created, or the show
 * callback is missed.
 */
package com.pelbelia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.pelbelia.common.utils.ClickUtil;

/**
 * 弹窗基类：布局getLayoutId()，样式getDialogStyle()，窗口属性setWindowAttributes()
 */
public abstract class AbsDialogFragment extends DialogFragment {

    protected Context mContext;
    protected View mRootView;
    private LifeCycleListener mLifeCycleListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated without a parent, so layout_ attributes on the layout's root element are
        // ignored.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onDialogFragmentShow(this);
        }
        return dialog;
    }

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    protected View findViewById(int id) {
        // Works only after onCreateDialog has run; before that mRootView is null.
        return mRootView.findViewById(id);
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    public void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        mLifeCycleListener = lifeCycleListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onDialogFragmentHide(this);
        }
    }

    public interface LifeCycleListener {
        void onDialogFragmentShow(AbsDialogFragment fragment);

        void onDialogFragmentHide(AbsDialogFragment fragment);
    }
}
