/*
 * Opens the home screen, switches to the trend tab and taps like twice on the newest item of the
 * feed. After each tap it waits until the stub server's trend_likes row for user 1001 and trend 3
 * and the like count shown on the row both agree.
 */
package com.pelbelia.main.views;

import android.support.v7.widget.RecyclerView;

import com.pelbelia.common.AppTestBase;
import com.pelbelia.main.R;
import com.pelbelia.main.activits.MainActivity;

import org.junit.Test;

import static com.pelbelia.main.activits.MainActivityTest.startHome;
import static com.pelbelia.main.views.MainArtistViewHolderTest.newest;
import static com.pelbelia.main.views.MainArtistViewHolderTest.text;

/**
 * The feed's like button likes a trend, and the next tap unlikes it.
 */
public class TrendLikeTest extends AppTestBase {

    @Test
    public void tappingLikeTwiceUnlikes() throws Exception {
        MainActivity activity = startHome();
        waitUntil(() -> activity.findViewById(R.id.tv_trend) != null);
        click(activity.findViewById(R.id.tv_trend));
        // The feed may still be null right after the tab click, so this waits until it exists
        // before using it.
        waitUntil(() -> MainArtistViewHolderTest.feed(activity) != null);
        RecyclerView feed = MainArtistViewHolderTest.feed(activity);
        click(newest(feed).findViewById(R.id.btn_like));
        // The server row and the on-screen count are checked in one condition because the like is
        // applied asynchronously, and either one alone could pass too early.
        waitUntil(() -> server.find("trend_likes", "uid", "1001", "trendid", "3") != null
                && "1".equals(text(newest(feed), R.id.tv_like_num)));
        // The newest row is looked up again rather than kept, so the tap lands on the row as
        // currently bound.
        click(newest(feed).findViewById(R.id.btn_like));
        waitUntil(() -> server.find("trend_likes", "uid", "1001", "trendid", "3") == null
                && "0".equals(text(newest(feed), R.id.tv_like_num)));
    }
}
