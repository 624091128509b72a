/*
 * Subclass of KeyBoardHeightUtil that adds no behavior of its own; the constructor passes the
 * context, root view and listener straight to the parent.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.view.View;

import com.pelbelia.common.interfaces.KeyBoardHeightChangeListener;

public class KeyBoardHeightUtil2 extends KeyBoardHeightUtil {

    public KeyBoardHeightUtil2(Context context, View rootView, KeyBoardHeightChangeListener listener) {
        super(context, rootView, listener);
    }
}
