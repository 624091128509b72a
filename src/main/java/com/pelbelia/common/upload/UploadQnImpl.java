/*
 * Uploads files one after another on a single background thread, giving each a random name that
 * keeps the original extension, then reports on the main thread. Each bean gets its remote name
 * only after its own POST returns 200. After a failure, the beans already uploaded carry names and
 * the rest do not.
 */
package com.pelbelia.common.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.L;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

/**
 * 上传文件到云存储：POST {host}/upload/<文件名>，服务器保存后在同一地址提供下载
 */
public class UploadQnImpl {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UploadQnImpl(Context context) {
    }

    /**
     * 在子线程里依次上传，全部成功后在主线程回调
     */
    public void upload(final List<UploadBean> list, boolean needCompress, final UploadCallback callback) {
        // The host is read once, so every file in the batch goes to the same host.
        final String host = CommonAppConfig.getInstance().getHost();
        new Thread() {
            @Override
            public void run() {
                boolean success = true;
                try {
                    for (UploadBean bean : list) {
                        String name = bean.getOriginFile().getName();
                        int dot = name.lastIndexOf('.');
                        // E.g. "photo.jpg" becomes 32 hex characters plus ".jpg"; a name without a
                        // dot gets no extension.
                        String remoteName = UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? name.substring(dot) : "");
                        post(host + "/upload/" + remoteName, bean);
                        bean.setRemoteFileName(remoteName);
                    }
                } catch (IOException e) {
                    L.e("upload: " + e);
                    success = false;
                }
                final boolean result = success;
                // The callback runs on the main thread whether or not the upload succeeded, so it
                // must not be null.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(list, result);
                    }
                });
            }
        }.start();
    }

    private static void post(String url, UploadBean bean) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        // The file is streamed in 8 KB chunks; the response code is read only after the body
        // stream is closed.
        try (InputStream in = new FileInputStream(bean.getOriginFile()); OutputStream out = conn.getOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        int code = conn.getResponseCode();
        conn.disconnect();
        // Any status other than 200 counts as a failure, including other 2xx codes.
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code);
        }
    }
}
