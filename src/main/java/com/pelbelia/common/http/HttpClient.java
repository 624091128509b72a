/*
 * Sends form-encoded requests to the server's api endpoint on a pool of daemon threads and posts
 * each parsed reply back to the main thread. A Request built by get or post carries the service
 * name, a tag and url-encoded parameters, starting with the uid and token read from
 * CommonAppConfig when it is built. execute adds it to the shared pending set, and deliver removes
 * it before dispatching, so cancel only reaches requests not yet delivered. The pending set is
 * unsynchronized, so execute, cancel and deliver must all run on the main thread.
 */
package com.pelbelia.common.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：{host}/api/?service=服务名，带上uid、token和参数，在子线程执行；execute、cancel和回调都在主线程。
 * 用法（各模块HttpUtil一行一个接口，tag与服务名相同，cancel(tag)取消）：
 * <pre>
 * HttpClient.getInstance().get("Lawyer.CenterPer", "Lawyer.CenterPer")
 *         .params("touid", touid)
 *         .params("p", p)
 *         .execute(callback);
 * HttpClient.getInstance().post(service, tag).params(...).execute(callback); // 参数放在请求体
 * HttpClient.getInstance().cancel(tag);
 * </pre>
 * 回复 {"code":0,"msg":"","info":[...]} 交给 onSuccess(code, msg, info)，info每个元素为其JSON文本；
 * 网络失败或回复无法解析走 onError()；之后都会调用 onFinish()。被取消的请求不再回调。
 */
public class HttpClient {

    private static final HttpClient sInstance = new HttpClient();
    /**
     * The cached pool adds a thread per concurrent request and reuses idle ones; daemon threads do
     * not keep the process alive.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "http");
        t.setDaemon(true);
        return t;
    });
    /**
     * Requests executed but not yet delivered, kept so cancel can find them by tag.
     */
    private final Set<Request> mPending = new HashSet<>();

    public static HttpClient getInstance() {
        return sInstance;
    }

    public Request get(String service, String tag) {
        return new Request(service, tag, false);
    }

    public Request post(String service, String tag) {
        return new Request(service, tag, true);
    }

    public void cancel(String tag) {
        for (Request r : mPending) {
            if (r.mTag.equals(tag)) {
                r.mCanceled = true;
            }
        }
    }

    public class Request {
        private final String mService;
        private final String mTag;
        private final boolean mPost;
        private final StringBuilder mForm = new StringBuilder();
        private boolean mCanceled;

        private Request(String service, String tag, boolean post) {
            mService = service;
            mTag = tag;
            mPost = post;
            // The uid and token are read once here, so a login change after building a request is
            // not reflected in it, and the form always starts with these two pairs.
            params("uid", CommonAppConfig.getInstance().getUid());
            params("token", CommonAppConfig.getInstance().getToken());
        }

        /**
         * Each pair is appended with a leading ampersand, and a null value becomes an empty
         * string; e.g. params("p", 2) adds "&p=2". A repeated key is appended again, not replaced.
         */
        public Request params(String key, Object value) {
            try {
                mForm.append('&').append(key).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                // The JVM always supports UTF-8, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
            return this;
        }

        public void execute(final HttpCallback callback) {
            mPending.add(this);
            callback.onStart();
            // The host is read on the calling thread before the worker starts.
            final String host = CommonAppConfig.getInstance().getHost();
            mExecutor.execute(() -> {
                JSONObject obj = null;
                try {
                    // A network error, an HTTP error status or a reply that is not a JSON object
                    // leaves obj null, which deliver turns into onError.
                    obj = JSON.parseObject(request(host));
                } catch (Exception e) {
                    L.e("HttpClient", mService + " : " + e);
                }
                final JSONObject reply = obj;
                // Posting to the main looper runs deliver on the UI thread, where the pending set
                // and the callback are used.
                new Handler(Looper.getMainLooper()).post(() -> deliver(reply, callback));
            });
        }

        private void deliver(JSONObject reply, HttpCallback callback) {
            // Removed even when canceled, so canceled requests do not stay in the set.
            mPending.remove(this);
            if (mCanceled) {
                return;
            }
            if (reply == null) {
                callback.onError();
            } else {
                JSONArray info = reply.getJSONArray("info");
                // A missing info array gives an empty array. Each element is serialized back to
                // JSON, so an object becomes its JSON text and a string element becomes a quoted
                // JSON string.
                String[] arr = new String[info == null ? 0 : info.size()];
                for (int i = 0; i < arr.length; i++) {
                    arr[i] = JSON.toJSONString(info.get(i));
                }
                // A reply without a code field yields 0 here.
                callback.onSuccess(reply.getIntValue("code"), reply.getString("msg"), arr);
            }
            callback.onFinish();
        }

        private String request(String host) throws Exception {
            String url = host + "/api/?service=" + URLEncoder.encode(mService, "UTF-8");
            // substring(1) drops the leading ampersand; e.g. "&uid=5&token=x" becomes
            // "uid=5&token=x". The form is never empty, because the constructor always adds uid
            // and token.
            String form = mForm.substring(1);
            // GET appends the form to the query after the service, giving
            // host/api/?service=Name&uid=...; POST keeps it for the body.
            HttpURLConnection conn = (HttpURLConnection) new URL(mPost ? url : url + "&" + form).openConnection();
            // The call throws after 10 s without a connection or 15 s without data on a read, and
            // the reply then becomes onError.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (mPost) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return buf.toString("UTF-8");
            } finally {
                // Disconnect runs even when reading fails.
                conn.disconnect();
            }
        }
    }
}
