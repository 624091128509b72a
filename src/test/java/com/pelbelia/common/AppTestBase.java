package com.pelbelia.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.utils.ClickUtil;
import com.pelbelia.common.utils.ProcessResultUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one in-process stub server per sandbox (the app's host points at it), fresh
 * seed data and the configuration and signed-in user loaded through CommonHttpUtil before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("app.host", server.url());//每个沙箱有自己的服务器
        // CAMERA_IMAGE_PATH is fixed when CommonAppConfig loads, while each test gets a new external storage
        // directory: keep the one it lies in, so that files there stay within FileProvider's external-path root
        ShadowEnvironment.setExternalStorageDirectory(new File(CommonAppConfig.CAMERA_IMAGE_PATH).getParentFile().getParentFile().toPath());
        server.reset();
        pendingRequests().clear();
        CommonAppConfig.getInstance().setConfig(null);
        CommonAppConfig.getInstance().setUserBean(null);
        CommonHttpUtil.getConfig(null);
        CommonHttpUtil.getBaseInfo(null);
        waitUntil(() -> CommonAppConfig.getInstance().getConfig() != null && CommonAppConfig.getInstance().getUserBean() != null);
    }

    /**
     * Runs the main looper (replies are delivered there) until the condition holds; fails after 10 s.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Clicks the view as a user would: once the screen has the replies to what it asked for, and after
     * ClickUtil's guard against double taps (500 ms) has passed.
     */
    protected void click(View view) {
        try {
            settle();
            Field last = ClickUtil.class.getDeclaredField("sLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    /**
     * Waits until every request the screens sent has been answered, then lets the views lay out the replies
     * (a screen that loads its list more than once has settled).
     */
    protected static void settle() throws Exception {
        waitUntil(() -> pendingRequests().isEmpty());
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /**
     * Does what share does while storage is not yet granted (so the screen asks for it), then answers the
     * prompt as a user who allows it.
     */
    protected static void askingStorage(FragmentActivity activity, Callable<?> share) throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(activity.getApplication()).denyPermissions(storage);
        share.call();
        ShadowLooper.idleMainLooper();
        shadowOf(activity).getNextStartedActivity();//the permission prompt
        shadowOf(activity.getApplication()).grantPermissions(storage);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProcessResultUtil.ProcessFragment) {
                f.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The image that the activity's latest share sent through the share sheet, or null if it shared none. */
    protected static Uri sharedImage(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser == null ? null : ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** The requests HttpClient has sent and not yet answered (those of an earlier test are never answered). */
    private static Set<?> pendingRequests() throws ReflectiveOperationException {
        Field pending = HttpClient.class.getDeclaredField("mPending");
        pending.setAccessible(true);
        return (Set<?>) pending.get(HttpClient.getInstance());
    }
}
