/*
 * Base for bottom dialogs. It fixes the dialog style and lets a tap outside cancel the dialog. It
 * also sizes the window to full width and content height, anchored to the bottom edge, so
 * subclasses only need to supply their layout and behaviour.
 */
package com.pelbelia.live.dialog;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.live.R;

/**
 * 从底部弹出、点外面可关闭的弹窗（回放的弹窗、唱歌大赛的分享弹窗）
 */
public abstract class LiveBottomDialogFragment extends AbsDialogFragment {

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // The changed params take effect only once they are written back to the window.
        window.setAttributes(params);
    }
}
