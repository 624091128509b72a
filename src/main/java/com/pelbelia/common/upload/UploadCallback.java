/*
 * Receives the uploaded list and whether every file in it succeeded.
 */
package com.pelbelia.common.upload;

import java.util.List;

public interface UploadCallback {
    void onFinish(List<UploadBean> list, boolean success);
}
