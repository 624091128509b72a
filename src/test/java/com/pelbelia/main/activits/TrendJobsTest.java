/*
 * Robolectric tests for posting trends, for a trend's detail with its likes, comments, follow and
 * delete, and for a user's trend page, all run against the fake server from FindTestBase.
 * userPage() reaches TrendActivity the way the app does, through RouteUtil.forwardUserHome from a
 * bare activity, and UserCardsTest reuses it. openTrend() builds on userPage() to open a detail
 * from a row's comment button, and comment() drives the input dialog to send text. Requests finish
 * asynchronously, so the tests wait on server rows or view text rather than reading them at once.
 */
package com.pelbelia.main.activits;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.TrendBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.raven.find.FindTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting a trend, a trend's detail with its comments, a user's trend page.
 */
public class TrendJobsTest extends FindTestBase {

    /** A user's page as the feed's avatar row opens it. */
    static TrendActivity userPage(String uid) {
        Activity opener = Robolectric.setupActivity(Activity.class);
        // forwardUserHome only records the intent on the opener, and building TrendActivity from
        // it keeps the extras RouteUtil set.
        RouteUtil.forwardUserHome(opener, uid);
        return Robolectric.buildActivity(TrendActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView list(Activity a) {
        // Lists sit inside CommonRefreshView, so rows are read from its inner RecyclerView.
        return ((CommonRefreshView) a.findViewById(R.id.refreshView)).getmRecyclerView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }


    private static String text(Activity a, int id) {
        // Searching from the decor view lets the view-based helper read any view in the activity's
        // window.
        return text(a.getWindow().getDecorView(), id);
    }

    /** The detail of the author's trend in this row of their page, opened by its comment button. */
    private UserTrendDetailActivity openTrend(String author, int row) throws Exception {
        TrendActivity page = userPage(author);
        // getChildAt returns null past the laid-out children, so this waits until the wanted row
        // exists.
        waitUntil(() -> list(page).getChildCount() > row);
        click(list(page).getChildAt(row).findViewById(R.id.btn_comment));
        // The detail is built from the intent the page started, so it receives the trend that the
        // row passed.
        return Robolectric.buildActivity(UserTrendDetailActivity.class, started(page, UserTrendDetailActivity.class)).setup().get();
    }

    /** Opens the input from this view, types and sends. */
    private void comment(UserTrendDetailActivity detail, View opener, String content) throws Exception {
        click(opener);
        // The dialog is found by its fragment tag, so this helper depends on the tag the detail
        // uses when it shows the input.
        DialogFragment input = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("TrendInputDialogFragment");
        ((EditText) input.getDialog().findViewById(R.id.input)).setText(content);
        click(input.getDialog().findViewById(R.id.btn_send));
        // The fragment is removed after a send, so its absence means the send went through before
        // the caller checks counts.
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("TrendInputDialogFragment") == null);
    }

    @Test
    public void aPostedTrendWithItsPhotoAndPlaceAppearsOnMyPage() throws Exception {
        MainActivity home = MainActivityTest.startHome();
        click(MainActivityTest.entry(home, "我的主页"));
        TrendActivity mine = Robolectric.buildActivity(TrendActivity.class, started(home, TrendActivity.class)).setup().get();
        // The page starts with one trend, so after the post it should show two.
        waitUntil(() -> list(mine).getChildCount() == 1);

        File photo = File.createTempFile("spring", ".png");
        // The file holds only the four PNG signature bytes, which is enough for a path that the
        // picker result can carry and the upload can send.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        SendTrendActivity send = Robolectric.setupActivity(SendTrendActivity.class);
        // Child 0 of the photo grid is the add button, which starts the picker for a result.
        click(((ViewGroup) send.findViewById(R.id.snpl_moment_add_photos)).getChildAt(0));//+
        // Returning a picker intent with the temp file as the only selected path stands in for
        // choosing that photo.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new BGAPhotoPickerActivity.IntentBuilder(send).selectedPhotos(new ArrayList<>(Collections.singletonList(photo.getPath()))).build());
        ((EditText) send.findViewById(R.id.edt_des)).setText("春天来了");
        // The counter shows four typed characters against the 500-character limit.
        assertEquals("4/500", text(send, R.id.tv_des_notes));
        // Ticking the checkbox fills in the location, which the post later sends as the address.
        click(send.findViewById(R.id.checkbox));
        assertEquals("深圳市", text(send, R.id.location));
        click(send.findViewById(R.id.tv_send));
        // The screen finishes only after the post completes, so the server lookup below runs after
        // it.
        waitUntil(send::isFinishing);

        JSONObject trend = server.find("trends", "content", "春天来了");
        assertEquals("1001", trend.getString("uid"));
        assertEquals("深圳市", trend.getString("address"));
        // The photo is uploaded first, and the trend stores the server's /upload/ URL rather than
        // the local path.
        assertTrue(trend.getJSONArray("dataurl").getString(0).startsWith(server.url() + "/upload/"));
        // The page reloads its list with the newest trend first, so the new post is row 0.
        waitUntil(() -> list(mine).getChildCount() == 2);
        assertEquals("春天来了", text(list(mine).getChildAt(0), R.id.more_text));
    }

    /**
     * The narrow 360dp screen makes the six titles wider than the bar, which the scrolling step at
     * the end of this test depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)//标题按字的真实宽度排开
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aUsersPageListsTheirTrendsAndLikesThem() throws Exception {
        TrendActivity page = userPage("1003");
        waitUntil(() -> list(page).getChildCount() == 1);
        settle();//页面会加载几次列表
        View row = list(page).getChildAt(0);
        assertEquals("老周", text(row, R.id.tv_name));
        assertEquals("周末去爬山", text(row, R.id.more_text));
        click(row.findViewById(R.id.btn_like));
        // The row is fetched again by position because the like rebinds it, and the earlier view
        // reference may be stale.
        waitUntil(() -> "1".equals(text(list(page).findViewHolderForAdapterPosition(0).itemView, R.id.tv_like_num)));
        waitUntil(() -> server.find("trend_likes", "uid", "1001", "trendid", "2") != null);
        RecyclerView images = list(page).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_image);
        // The image grid lays out on its own, so this waits for the trend's two images.
        waitUntil(() -> images.getChildCount() == 2);
        click(images.getChildAt(0).findViewById(R.id.img_des));
        started(page, BGAPhotoPreviewActivity.class);
        click(list(page).findViewHolderForAdapterPosition(0).itemView);
        // The row passes its TrendBean as the "bean" extra; trend 2 is the one liked above.
        assertEquals("2", ((TrendBean) started(page, UserTrendDetailActivity.class)
                .getParcelableExtra("bean")).getId());

        // six titles do not fit the bar: the row is swiped to its end, and 找家政 tapped shows that page
        View house = find(page.findViewById(R.id.indicator), "找家政");
        // Walks up the ancestors until it reaches the HorizontalScrollView that scrolls the title
        // row.
        ViewParent titles = house.getParent();
        while (!(titles instanceof HorizontalScrollView)) {
            titles = titles.getParent();
        }
        ((View) titles).scrollTo(house.getRight(), 0);
        Rect seen = new Rect();
        // If the visible rect is as wide as the view, the title is not clipped by the bar.
        assertTrue(house.getGlobalVisibleRect(seen) && seen.width() == house.getWidth());
        // The down and up events go through the decor view at the rect's centre, so the tap uses
        // real hit-testing rather than a direct click.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, seen.centerX(), seen.centerY(), 0));
        }
        ShadowLooper.idleMainLooper();
        // Page index 5 is the sixth title, 找家政.
        assertEquals(5, ((ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());
        // The household-service card has rly_share, and its parent holds the card's name.
        waitUntil(() -> page.findViewById(R.id.rly_share) != null
                && "老周维修".equals(text((View) page.findViewById(R.id.rly_share).getParent(), R.id.tv_name)));
    }

    /** A trend opened from its row (not the first) and liked in its detail is updated in that row. */
    @Test
    public void aTrendLikedInItsDetailUpdatesItsOwnRow() throws Exception {
        // The inserted trend shows as row 0, as the last assertion checks, which leaves the seeded
        // trend in row 1.
        server.insert("trends", JSONObject.parseObject("{uid:'1002',content:'晚霞',addtime:'1717500000',dataurl:[]}"));
        TrendActivity page = userPage("1002");
        waitUntil(() -> list(page).getChildCount() == 2);
        click(list(page).getChildAt(1));
        UserTrendDetailActivity detail = Robolectric.buildActivity(UserTrendDetailActivity.class, started(page, UserTrendDetailActivity.class)).setup().get();
        waitUntil(() -> "阿琳".equals(text(detail, R.id.titleView)));
        click(detail.findViewById(R.id.btn_like));
        // Row 1's count goes from 1 to 2 while row 0 keeps its own content, which shows that the
        // update reached the row that was tapped.
        waitUntil(() -> "2".equals(text(list(page).findViewHolderForAdapterPosition(1).itemView, R.id.tv_like_num)));
        assertEquals("晚霞", text(list(page).findViewHolderForAdapterPosition(0).itemView, R.id.more_text));
    }

    @Test
    public void aTrendsDetailShowsItsCommentsAndLikesAndFollowsItsAuthor() throws Exception {
        UserTrendDetailActivity detail = openTrend("1002", 0);
        // Waiting for the title as well as the comments makes sure the trend's own details have
        // loaded.
        waitUntil(() -> list(detail).getChildCount() == 1 && "阿琳".equals(text(detail, R.id.titleView)));
        assertEquals("今天天气真好", text(detail, R.id.more_text));
        assertEquals("广州市", text(detail, R.id.tv_city));
        assertEquals("共1 条评论", text(detail, R.id.tv_total_comment));
        assertEquals("真不错", text(list(detail).getChildAt(0), R.id.tv_content));

        click(detail.findViewById(R.id.btn_like));
        // The count changes locally at once, while the server's like record is waited for
        // separately.
        assertEquals("2", text(detail, R.id.tv_like_num));
        waitUntil(() -> server.find("trend_likes", "uid", "1001", "trendid", "1") != null);

        assertEquals("关注", text(detail, R.id.tv_send));
        click(detail.findViewById(R.id.tv_send));
        // The follow button hides once the author is followed.
        waitUntil(() -> detail.findViewById(R.id.tv_send).getVisibility() == View.GONE);
        assertTrue(server.following("1001", "1002"));
    }

    @Test
    public void aCommentAndAReplyRaiseTheCount() throws Exception {
        UserTrendDetailActivity detail = openTrend("1002", 0);
        RecyclerView comments = list(detail);
        waitUntil(() -> comments.getChildCount() == 1);
        comment(detail, detail.findViewById(R.id.input), "同感");
        waitUntil(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("共2 条评论", text(detail, R.id.tv_total_comment));

        // Clicking an existing comment opens the input as a reply to that comment's author, which
        // shows as 回复<name>：<text>.
        comment(detail, comments.getChildAt(0), "谢谢");//回复老周
        waitUntil(() -> comments.getAdapter().getItemCount() == 3);
        assertEquals("共3 条评论", text(detail, R.id.tv_total_comment));
        // Row 2 may be off screen, so the list is scrolled and idled until its holder exists.
        comments.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        assertEquals("回复老周：谢谢", text(comments.findViewHolderForAdapterPosition(2).itemView, R.id.tv_content));
        // The seeded comment and the two new ones are all stored against trend 1.
        assertEquals(3, server.where("trend_comments", "trendid", "1").size());
    }

    @Test
    public void onlyTheAuthorMayDeleteATrend() throws Exception {
        UserTrendDetailActivity others = openTrend("1002", 0);
        waitUntil(() -> "关注".equals(text(others, R.id.tv_send)));
        List<Integer> codes = new ArrayList<>();
        // The delete API is called directly as user 1001 on trend 1, which belongs to 1002,
        // because the detail offers 关注 rather than 删除 there.
        MainHttpUtil.deletecomment("1", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                codes.add(code);
            }
        });
        waitUntil(() -> !codes.isEmpty());
        // A non-zero code means the server refused, and trend 1 remains.
        assertFalse(codes.get(0) == 0);
        assertTrue(server.find("trends", "id", "1") != null);

        UserTrendDetailActivity mine = openTrend("1001", 0);
        waitUntil(() -> "我的动态".equals(text(mine, R.id.titleView)));
        assertEquals("删除", text(mine, R.id.tv_send));
        click(mine.findViewById(R.id.tv_send));
        confirm("确定删除该动态？");
        waitUntil(mine::isFinishing);
        // The user's own trend, opened from row 0 of their page, has id 3.
        assertNull(server.find("trends", "id", "3"));
        // Runs any main-thread work left after the finish before the test ends.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void textPastedPastTheLimitIsCutBeforeTheCursor() throws Exception {
        SendTrendActivity send = Robolectric.setupActivity(SendTrendActivity.class);
        EditText des = send.findViewById(R.id.edt_des);
        des.setText("春天来了");
        des.setSelection(2);
        // Inserting 500 characters into 4 goes 4 over the limit, so the last 4 inserted are
        // dropped. That leaves 496 between 春天 and 来了, puts the cursor at 2 + 496 = 498 and the
        // counter at 500.
        String flowers = String.join("", Collections.nCopies(500, "花"));
        des.getText().insert(2, flowers);//粘贴
        assertEquals("春天" + flowers.substring(4) + "来了", des.getText().toString());
        assertEquals(498, des.getSelectionStart());
        assertEquals("500/500", text(send, R.id.tv_des_notes));
    }
}
