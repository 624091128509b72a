/*
 * Gets an image file either from the camera or from an item the user picks, and reports it through
 * the ImageResultCallback set on this object. Both paths first call requestPermissions from
 * ProcessResultUtil, which runs the capture or pick step only once every listed permission is
 * granted. Each path then starts the other app through the shared result fragment. The camera
 * writes straight into a new file, while a picked item is copied from its content URI into a new
 * file. Both paths end in onImage, which turns a file into onSuccess and a null into onFailure.
 */
package com.pelbelia.common.utils;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.interfaces.ActivityResultCallback;
import com.pelbelia.common.interfaces.ImageResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、从相册选图，得到的图片文件通过 ImageResultCallback 返回
 */
public class ProcessImageUtil extends ProcessResultUtil {

    /**
     * Receives the final result; while it is null, results are dropped without any call.
     */
    private ImageResultCallback mResultCallback;

    public ProcessImageUtil(FragmentActivity activity) {
        super(activity);
    }

    public void setImageResultCallback(ImageResultCallback resultCallback) {
        mResultCallback = resultCallback;
    }

    /**
     * Creates the parent directory when it is missing and names the file by the current time in
     * milliseconds with a .png suffix; the file itself is not created here.
     */
    private static File newImageFile() {
        File dir = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".png");
    }

    /**
     * 拍照
     */
    public void getImageByCamera() {
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                // beforeCamera is called only on the camera path, after permissions are granted
                // and before the capture activity starts.
                if (mResultCallback != null) {
                    mResultCallback.beforeCamera();
                }
                final File file = newImageFile();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app gets a FileProvider content URI whose authority is the package
                // name plus ".fileprovider"; getUriForFile throws if no provider with that
                // authority is declared for the app.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file));
                // Gives the receiving app temporary read and write access to that URI so it can
                // save the photo there.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, new ActivityResultCallback() {
                    @Override
                    public void onSuccess(Intent data) {
                        // Non-null data means RESULT_OK, because ProcessFragment substitutes an
                        // empty Intent when the camera returns none. The file must also exist,
                        // since newImageFile only names it and a cancelled capture never writes
                        // it.
                        onImage(data != null && file.exists() ? file : null);
                    }
                });
            }
        });
    }

    /**
     * 从相册选图，复制到本地文件
     */
    public void getImageByAlumb() {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, new ActivityResultCallback() {
                    @Override
                    public void onSuccess(Intent data) {
                        File file = null;
                        // A cancelled pick gives null data, so the file stays null and onImage
                        // reports a failure.
                        if (data != null && data.getData() != null) {
                            file = newImageFile();
                            // openInputStream can throw FileNotFoundException, which is an
                            // IOException, so it reaches the same catch; try-with-resources closes
                            // both streams on either outcome.
                            try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                                 OutputStream out = new FileOutputStream(file)) {
                                byte[] buf = new byte[8192];
                                // Copies in 8192-byte chunks until read returns -1 at the end of
                                // the stream.
                                for (int n; (n = in.read(buf)) > 0; ) {
                                    out.write(buf, 0, n);
                                }
                            } catch (IOException e) {
                                // Any read or write error is reported to the callback as a
                                // failure.
                                file = null;
                            }
                        }
                        onImage(file);
                    }
                });
            }
        });
    }

    private void onImage(File file) {
        if (mResultCallback == null) {
            return;
        }
        if (file != null) {
            mResultCallback.onSuccess(file);
        } else {
            mResultCallback.onFailure();
        }
    }
}
