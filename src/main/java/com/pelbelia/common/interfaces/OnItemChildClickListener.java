/*
 * Generic callback passing a clicked child view, its item and position.
 */
package com.pelbelia.common.interfaces;

import android.view.View;

public interface OnItemChildClickListener<T> {
     void onItemChildClick(View view, T el, int position);
}
