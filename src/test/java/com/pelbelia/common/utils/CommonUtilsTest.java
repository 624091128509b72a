package com.pelbelia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void validatePhoneAcceptsElevenDigitMobileOnly() {
        assertTrue(ValidatePhoneUtil.validateMobileNumber("13812345678"));
        assertFalse(ValidatePhoneUtil.validateMobileNumber("1381234567"));
        assertFalse(ValidatePhoneUtil.validateMobileNumber("1381234567a"));
    }

    @Test
    public void forwardUserHomeStartsTrendActivityWithTheUid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouteUtil.forwardUserHome(activity, "1002");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelbelia.main.activits.TrendActivity", intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("mToUid"));
    }
}
