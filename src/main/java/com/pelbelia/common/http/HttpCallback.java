/*
 * HttpClient calls onStart before sending, then onSuccess or onError, then onFinish, skipping the
 * last two for a canceled request. Subclasses get a loading dialog by overriding showLoadingDialog
 * and createLoadingDialog; onStart shows it and onFinish dismisses it.
 */
package com.pelbelia.common.http;

import android.app.Dialog;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.ToastUtil;

/**
 * 网络请求回调，所有方法都在主线程执行
 */
public abstract class HttpCallback {

    private Dialog mLoadingDialog;

    /**
     * 服务器的每个回复都会走这里，code不为0时也一样
     */
    public abstract void onSuccess(int code, String msg, String[] info);

    public void onStart() {
        if (showLoadingDialog()) {
            mLoadingDialog = createLoadingDialog();
            // If createLoadingDialog returns null, no dialog is shown even when showLoadingDialog
            // is true.
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
    }

    /**
     * 网络错误或无法解析的回复
     */
    public void onError() {
        ToastUtil.show(R.string.load_failure);
    }

    public void onFinish() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public boolean showLoadingDialog() {
        return false;
    }

    public Dialog createLoadingDialog() {
        return null;
    }
}
