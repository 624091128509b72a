/*
 * Moves a view with the finger using raw screen coordinates and on release reports either a drag
 * with the view's final position or a plain click.
 */
package com.raven.find.interfaces;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 让按钮可以拖动：移动超过触摸阈值算拖动，按钮跟着手指走，松手回调onDragged；否则松手算点击，回调onClick
 */
public class OnDragTouchListener implements View.OnTouchListener {

    private OnDraggableClickListener mListener;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragged;

    public void setOnDraggableClickListener(OnDraggableClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is measured from the down point, not from the last move. With slop 8, a
                // finger 5 px across and 9 px down starts a drag.
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (!mDragged && (Math.abs(x - mDownX) > slop || Math.abs(y - mDownY) > slop)) {
                    mDragged = true;
                }
                if (mDragged) {
                    // Only the step since the previous event is added. Movement made before the
                    // slop was passed is never applied, so the view trails the finger by that
                    // amount.
                    v.setTranslationX(v.getTranslationX() + x - mLastX);
                    v.setTranslationY(v.getTranslationY() + y - mLastY);
                }
                // The last position is updated even before a drag starts, which is why the
                // pre-slop movement is left out.
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    if (mDragged) {
                        // getX and getY include the translation, so this is the dragged position
                        // inside the parent, truncated to int.
                        mListener.onDragged(v, (int) v.getX(), (int) v.getY());
                    } else {
                        mListener.onClick(v);
                    }
                }
                break;
        }
        // Consuming every event stops the view's own click handling; clicks reach the host only
        // through onClick here.
        return true;
    }

    public interface OnDraggableClickListener {
        void onClick(View v);

        void onDragged(View v, int x, int y);
    }
}
