/*
 * Tracks the soft keyboard by listening to global layouts of a root view and comparing the
 * window's visible bottom with the root view's height. start registers the listener, and release
 * removes it and drops the listener. A change is reported only when the computed height differs
 * from the last one.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelbelia.common.interfaces.KeyBoardHeightChangeListener;

/**
 * 监听软键盘高度变化：根据可见区域与根布局高度之差计算键盘高度
 */
public class KeyBoardHeightUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    private View mRootView;
    private KeyBoardHeightChangeListener mListener;
    private final Rect mRect = new Rect();
    private int mKeyBoardHeight;

    public KeyBoardHeightUtil(Context context, View rootView, KeyBoardHeightChangeListener listener) {
        mRootView = rootView;
        mListener = listener;
    }

    public void start() {
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void release() {
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mListener = null;
    }

    public boolean isSoftInputShowed() {
        return mKeyBoardHeight > 0;
    }

    @Override
    public void onGlobalLayout() {
        mRootView.getWindowVisibleDisplayFrame(mRect);
        int screenHeight = mRootView.getRootView().getHeight();
        // E.g. a root 2000 px high with visible bottom 1200 gives 800, which is at least a fifth
        // (400), so it counts as a keyboard.
        int keyBoardHeight = screenHeight - mRect.bottom;
        // 小于屏幕五分之一的差值是导航栏，不是键盘
        if (keyBoardHeight < screenHeight / 5) {
            keyBoardHeight = 0;
        }
        if (keyBoardHeight != mKeyBoardHeight) {
            mKeyBoardHeight = keyBoardHeight;
            if (mListener != null) {
                // Passes the visible area's height together with the keyboard height, which is 0
                // when the keyboard is closed.
                mListener.onKeyBoardHeightChanged(mRect.height(), keyBoardHeight);
            }
        }
    }
}
