/*
 * Callback that receives the Intent returned by a started activity.
 */
package com.pelbelia.common.interfaces;

import android.content.Intent;

public interface ActivityResultCallback {
    void onSuccess(Intent intent);
}
