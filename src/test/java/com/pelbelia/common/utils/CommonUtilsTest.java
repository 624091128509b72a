package com.pelbelia.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelbelia.common.AppTestBase;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.upload.UploadCallback;
import com.pelbelia.common.upload.UploadQnImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.qqtheme.framework.entity.Province;

/**
 * Tests small utilities against the stub server under Robolectric: mobile number validation,
 * routing to a user's home page, loading the city list from assets, and uploading a file. For the
 * upload, the returned remote name joined to the configured host serves back the same bytes.
 */
public class CommonUtilsTest extends AppTestBase {

    @Test
    public void validatePhoneAcceptsElevenDigitMobileOnly() {
        assertTrue(ValidatePhoneUtil.validateMobileNumber("13812345678"));
        // Ten digits fail, and so do eleven characters that include a letter; the test accepts
        // only all-digit eleven-character numbers.
        assertFalse(ValidatePhoneUtil.validateMobileNumber("1381234567"));
        assertFalse(ValidatePhoneUtil.validateMobileNumber("1381234567a"));
    }

    @Test
    public void forwardUserHomeStartsTrendActivityWithTheUid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouteUtil.forwardUserHome(activity, "1002");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The route names the trend activity by its class name and passes the uid in the "mToUid"
        // extra.
        assertEquals("com.pelbelia.main.activits.TrendActivity", intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("mToUid"));
    }

    @Test
    public void cityListLoadsFromAssets() throws Exception {
        final List<ArrayList<Province>> result = new ArrayList<>();
        // The list comes back through a callback, so the test waits until it has been added.
        CityUtil.getInstance().getCityListFromAssets(result::add);
        waitUntil(() -> !result.isEmpty());
        ArrayList<Province> list = result.get(0);
        assertEquals("全国", list.get(0).getCities().get(0).getAreaName());
        assertFalse(list.get(1).getCities().get(0).getCounties().isEmpty());
        // After loading, getCityList returns a list equal to the one passed to the callback.
        assertEquals(list, CityUtil.getInstance().getCityList());
    }

    @Test
    public void uploadLandsOnTheServerAndItsUrlServesTheBytes() throws Exception {
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        byte[] bytes = "png bytes".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        // done[0] records that the callback ran and done[1] records its success flag; an array
        // lets the anonymous class write both.
        final boolean[] done = new boolean[2];
        List<UploadBean> list = Collections.singletonList(new UploadBean(file));
        new UploadQnImpl(RuntimeEnvironment.getApplication()).upload(list, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> l, boolean success) {
                done[0] = true;
                done[1] = success;
            }
        });
        waitUntil(() -> done[0]);
        assertTrue(done[1]);
        // The remote file name is set on the UploadBean during the upload, so the URL can only be
        // built after the callback has run.
        String url = CommonAppConfig.getInstance().getConfig().getVideoQiNiuHost() + list.get(0).getRemoteFileName();
        // Reading the URL back over HTTP shows the stub server stored exactly the bytes that were
        // written.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
