package com.pelbelia.common.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/**
 * Exercises HttpClient against the stub server. Recorder stores what onSuccess or onError received
 * and counts onFinish calls in a counter shared by every Recorder of the test. The tests cover a
 * normal reply, a host that refuses connections, and a request cancelled by its tag.
 */
public class HttpClientTest extends AppTestBase {

    private final AtomicInteger mFinished = new AtomicInteger();

    private class Recorder extends HttpCallback {
        /**
         * Staying -1 means onSuccess never ran.
         */
        int code = -1;
        String msg;
        String[] info;
        boolean error;

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            this.code = code;
            this.msg = msg;
            this.info = info;
        }

        @Override
        public void onError() {
            error = true;
        }

        @Override
        public void onFinish() {
            mFinished.incrementAndGet();
        }
    }

    @Test
    public void replyReachesOnSuccess() throws Exception {
        Recorder cb = new Recorder();
        HttpClient.getInstance().get("Home.GetConfig", "Home.GetConfig").execute(cb);
        waitUntil(() -> mFinished.get() == 1);
        assertEquals(0, cb.code);
        // The stub server answers a successful config request with an empty msg.
        assertEquals("", cb.msg);
        assertEquals("星币", JSON.parseObject(cb.info[0]).getString("coinName"));
    }

    @Test
    public void unreachableServerEndsInOnError() throws Exception {
        Recorder cb = new Recorder();
        // The property is restored right after execute, so this test depends on the host being
        // read when the request is sent, not later.
        System.setProperty("app.host", "http://127.0.0.1:1");
        try {
            HttpClient.getInstance().get("Home.GetConfig", "Home.GetConfig").execute(cb);
        } finally {
            System.setProperty("app.host", server.url());
        }
        waitUntil(() -> mFinished.get() == 1);
        assertEquals(true, cb.error);
        assertEquals(-1, cb.code);
    }

    @Test
    public void cancelledRequestNeverCallsBack() throws Exception {
        Recorder cancelled = new Recorder();
        HttpClient.getInstance().get("Home.GetConfig", "Home.GetConfig").execute(cancelled);
        HttpClient.getInstance().cancel("Home.GetConfig");
        // This request's onFinish is what the test waits for. The cancelled one was sent first, so
        // its reply would have arrived by about the same time.
        HttpClient.getInstance().get("User.GetBaseInfo", "User.GetBaseInfo").execute(new Recorder());
        waitUntil(() -> mFinished.get() == 1);
        // The pause and the extra idle give a late reply to the cancelled request time to arrive;
        // a count still at 1 shows it never called back.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, mFinished.get());
        assertEquals(-1, cancelled.code);
    }
}
