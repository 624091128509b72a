/*
 * Image result callback: a hook before the camera opens, then a file or a failure.
 */
package com.pelbelia.common.interfaces;

import java.io.File;

public interface ImageResultCallback {
    void beforeCamera();

    void onSuccess(File file);

    void onFailure();
}
