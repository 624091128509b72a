/*
 * Pairs a local file to upload with the remote name UploadQnImpl assigns it; the remote name stays
 * null until that file's upload succeeds.
 */
package com.pelbelia.common.upload;

import java.io.File;

public class UploadBean {

    private File mOriginFile;
    private String mRemoteFileName;

    public UploadBean(File originFile) {
        mOriginFile = originFile;
    }

    public File getOriginFile() {
        return mOriginFile;
    }

    public String getRemoteFileName() {
        return mRemoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        mRemoteFileName = remoteFileName;
    }
}
