package com.pelbelia.common.interfaces;

public interface KeyBoardHeightChangeListener {
    /** keyboardHeight: the visible height of the soft keyboard, 0 when it is closed. */
    void onKeyBoardHeightChanged(int visibleHeight, int keyboardHeight);

    boolean isSoftInputShowed();
}
