/*
 * Tests the trend feed on the home screen's first page. feed() returns the list only once it shows
 * exactly three trends, so waiting for a non-null result also waits for the load. newest() reads
 * the top row by adapter position. The test likes the newest trend and waits for both the server
 * record and the count, then checks the screens opened by the post button, an image, the author
 * row and search.
 */
package com.pelbelia.main.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.AppTestBase;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.activits.MainActivity;
import com.pelbelia.main.activits.MainFindVideoActivity;
import com.pelbelia.main.activits.SendTrendActivity;
import com.pelbelia.main.activits.TrendActivity;

import org.junit.Test;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import static com.pelbelia.main.activits.MainActivityTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start's first page: the trend feed.
 */
public class MainArtistViewHolderTest extends AppTestBase {

    /** The feed on the start's 动态 tab, once it shows the three seed trends (else null). */
    static RecyclerView feed(MainActivity activity) {
        CommonRefreshView view = activity.findViewById(R.id.page_artist).findViewById(R.id.refreshView);
        // Null while the refresh view is missing, has no children, or holds other than three
        // items.
        return view == null || view.getmRecyclerView().getChildCount() == 0
                || view.getmRecyclerView().getAdapter().getItemCount() != 3 ? null : view.getmRecyclerView();
    }

    /** The newest trend's row as shown (not one that a change animates away). */
    static View newest(RecyclerView feed) {
        // Adapter position is used rather than child index because, after a rebind, an old view
        // may still be animating out among the children.
        return feed.findViewHolderForAdapterPosition(0).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String started(MainActivity activity) {
        // getNextStartedActivity consumes the intent, so each call reads the activity started by
        // the click just before it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theFeedShowsTheTrendsCountsALikeAndOpensItsScreens() throws Exception {
        MainActivity activity = startHome();
        waitUntil(() -> activity.findViewById(R.id.tv_trend) != null);
        // tv_trend appears only after the home screen has loaded, and clicking it selects the
        // trend tab.
        click(activity.findViewById(R.id.tv_trend));
        waitUntil(() -> feed(activity) != null);
        RecyclerView feed = feed(activity);
        assertEquals("新的开始", text(newest(feed), R.id.more_text));//最新的在前
        assertEquals("0", text(newest(feed), R.id.tv_like_num));

        click(newest(feed).findViewById(R.id.btn_like));
        waitUntil(() -> server.find("trend_likes", "uid", "1001", "trendid", "3") != null
                && "1".equals(text(newest(feed), R.id.tv_like_num)));

        // This button opens the post screen rather than refreshing.
        click(activity.findViewById(R.id.img_find_refresh));
        assertEquals(SendTrendActivity.class.getName(), started(activity));
        click(((RecyclerView) newest(feed).findViewById(R.id.rv_image)).getChildAt(0).findViewById(R.id.img_des));
        assertEquals(BGAPhotoPreviewActivity.class.getName(), started(activity));
        click(newest(feed).findViewById(R.id.rly_user_info));
        assertEquals(TrendActivity.class.getName(), started(activity));

        // Switching to the tv_find tab shows btn_search, which opens MainFindVideoActivity.
        click(activity.findViewById(R.id.tv_find));
        click(activity.findViewById(R.id.btn_search));
        assertEquals(MainFindVideoActivity.class.getName(), started(activity));
    }
}
