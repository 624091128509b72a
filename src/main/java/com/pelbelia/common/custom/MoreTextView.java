/*
 * AppCompatTextView subclass that adds only the two constructors used for creation in code and
 * inflation from XML.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MoreTextView extends AppCompatTextView {

    public MoreTextView(Context context) {
        super(context);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
