/*
 * Builds TowActivity through its whole Robolectric lifecycle, then checks that its content root is
 * a LinearLayout and that the application runs with AppTheme.
 */
package com.pelbelia.main.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelbelia.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TowActivityTest {

    @Test
    public void opensWithItsLayoutAndTheAppTheme() throws Exception {
        TowActivity activity = Robolectric.buildActivity(TowActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
        // The theme is read from the package's application info, which covers the app itself and
        // not one activity's style.
        assertEquals(R.style.AppTheme, activity.getPackageManager()
                .getApplicationInfo(activity.getPackageName(), 0).theme);
    }
}
