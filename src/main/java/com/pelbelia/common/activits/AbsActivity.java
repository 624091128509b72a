/*
 * Base screen whose onCreate sets the layout from getLayoutId, optionally asks for dark status bar
 * icons, wires any btn_back view to onBackPressed and only then calls main, so subclasses can find
 * their views inside main. setTitle quietly does nothing on layouts without a titleView.
 */
package com.pelbelia.common.activits;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.utils.ClickUtil;
import com.pelbelia.common.R;

/**
 * 所有页面的基类：布局由getLayoutId()给出，初始化写在main()里
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        if (isStatusBarWhite()) {
            // Gives dark status bar icons for a light background; the call sets the whole
            // visibility bitmask, replacing flags set earlier on the decor view.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        View back = findViewById(R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    protected boolean isStatusBarWhite() {
        return false;
    }

    protected void setTitle(String title) {
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }
}
