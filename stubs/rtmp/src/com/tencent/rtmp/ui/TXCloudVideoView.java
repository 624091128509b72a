// Stand-in for the LiteAV player SDK's com.tencent.rtmp.ui.TXCloudVideoView: the view a player renders into (nothing is decoded here).
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private int mRenderMode;
    private int mRenderRotation;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
    }

    public int getRenderMode() {
        return mRenderMode;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    public int getRenderRotation() {
        return mRenderRotation;
    }

    /** This stand-in draws no focus indicator, so there is none to remove. */
    public void removeFocusIndicatorView() {
    }

    /** Drops what was rendered: the views inside. */
    public void removeVideoView() {
        removeAllViews();
    }
}
