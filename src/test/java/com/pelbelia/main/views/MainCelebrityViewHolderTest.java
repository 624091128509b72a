/*
 * Checks the home screen's celebrity tab. The test waits for the celebrity page's list count to
 * reach 6, then switches tabs and reads the stars list from the page's CommonRefreshView. It
 * checks a category strip nested in that list and the first star below it, and finally scrolls to
 * load one more item.
 */
package com.pelbelia.main.views;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbelia.common.AppTestBase;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.activits.MainActivity;

import org.junit.Test;

import static com.pelbelia.main.activits.MainActivityTest.listCount;
import static com.pelbelia.main.activits.MainActivityTest.startHome;
import static org.junit.Assert.assertEquals;

public class MainCelebrityViewHolderTest extends AppTestBase {

    @Test
    public void starsPageByPageUnderTheCategoryStrip() throws Exception {
        MainActivity activity = startHome();
        // The first page has to arrive before the tab switch, so that the checks below read loaded
        // rows.
        waitUntil(() -> listCount(activity, R.id.page_celebrity) == 6);
        click(activity.findViewById(R.id.tab_celebrity));
        RecyclerView stars = ((CommonRefreshView) activity.findViewById(R.id.page_celebrity)
                .findViewById(R.id.refreshView)).getmRecyclerView();
        // The category strip is a RecyclerView inside a row of the outer list, so both the row and
        // its adapter must exist before its children are read.
        waitUntil(() -> stars.findViewById(R.id.classRecyclerView_top) != null
                && ((RecyclerView) stars.findViewById(R.id.classRecyclerView_top)).getAdapter() != null);
        RecyclerView menus = stars.findViewById(R.id.classRecyclerView_top);
        assertEquals("歌手", ((TextView) menus.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("演员", ((TextView) menus.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // Child 0 of the outer list holds the strip, so the first star is child 1.
        assertEquals("歌手阿琳", ((TextView) stars.getChildAt(1).findViewById(R.id.name)).getText().toString());

        stars.scrollBy(0, 5000);
        // Scrolling 5000 pixels runs far past the loaded rows, and the count going from 6 to 7
        // shows that the next page was appended.
        waitUntil(() -> listCount(activity, R.id.page_celebrity) == 7);
    }
}
