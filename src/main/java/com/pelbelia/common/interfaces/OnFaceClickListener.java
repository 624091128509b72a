/*
 * Listener for a face panel: a chosen face's content and image index, or delete.
 */
package com.pelbelia.common.interfaces;

public interface OnFaceClickListener {
    void onFaceClick(String content, int faceImageIndex);

    void onFaceDeleteClick();
}
