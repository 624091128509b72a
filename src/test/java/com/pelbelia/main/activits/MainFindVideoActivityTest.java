/*
 * Exercises MainFindVideoActivity's video search against the seeded server. search builds a fresh
 * activity into mActivity, types the key and waits for the expected row count; list, row and text
 * then read from that activity's list. Video lengths and sizes come from metadata registered on
 * the shadow retriever for a video's href before the search. These decide when an inline video
 * ends and how its row is sized. The tests check row texts and icons, the views, ends, likes and
 * comments recorded in the server's tables, and that VideoPlayActivity, built from the started
 * intent, plays the chosen video and goes on into the next page.
 */
package com.pelbelia.main.activits;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppTestBase;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;
import com.pelbelia.video.activits.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MainFindVideoActivityTest extends AppTestBase {

    /**
     * Replaced by each search and by the failing-search test. The row helpers always read the
     * latest activity, so rows from an earlier one are not reachable after a new search.
     */
    private MainFindVideoActivity mActivity;

    /** Opens the search and types key; waits for n results. */
    private void search(String key, int n) throws Exception {
        // A new activity per call, so a second search starts from an empty list.
        mActivity = Robolectric.buildActivity(MainFindVideoActivity.class).setup().get();
        ((EditText) mActivity.findViewById(R.id.edit)).setText(key);
        // The clock is moved 500 ms after typing before waiting. The wait needs exactly n rows,
        // and one more second is idled before the rows are read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == n);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Gives the seed video with this id the metadata value. */
    private static void metadata(String id, int key, String value) {
        String href = server.find("videos", "id", id).getString("href");
        // Keyed by the video's href, the same URL the list plays.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(href, new HashMap<>()), key, value);
    }

    private RecyclerView list() {
        return ((CommonRefreshView) mActivity.findViewById(R.id.refreshView)).getmRecyclerView();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a row without a bound view holder,
        // such as one still off screen, and itemView then throws.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void searchPlaysInlineCommentsAndOpensThePlayer() throws Exception {
        // Video 3 lasts 1000 ms, so playing it inline ends within the 2 s idled below.
        metadata("3", METADATA_KEY_DURATION, "1000");
        search("唱歌", 2);
        // 标题含关键词的两个视频，新的在前
        assertEquals("唱歌比赛彩排", text(0, R.id.more_text));
        assertEquals("街头唱歌", text(1, R.id.more_text));
        // The second row, video 1, has one like in the seed.
        assertEquals("1", text(1, R.id.tv_like_num));

        EditText edit = mActivity.findViewById(R.id.edit);
        edit.setText("");
        // An empty search shows a toast and clears the list; the search that follows builds a new
        // activity.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list().getAdapter().getItemCount());
        search("唱歌", 2);

        // 列表里播放：开始和播完各报一次
        click(row(0).findViewById(R.id.img_play_status));
        waitUntil(() -> server.find("videos", "id", "3").getIntValue("views") == 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitUntil(() -> server.find("videos", "id", "3").getIntValue("ends") == 1);

        // 评论：列表，表情输入，发送后评论数更新
        click(row(1).findViewById(R.id.btn_comment));
        // The comment panel is looked up from the window's root view and holds the one seed
        // comment of video 1.
        View panel = mActivity.findViewById(R.id.btn_input).getRootView().findViewById(R.id.recyclerView);
        waitUntil(() -> ((RecyclerView) panel).getAdapter().getItemCount() == 1);
        click(mActivity.findViewById(R.id.btn_face));
        ShadowLooper.idleMainLooper();
        DialogFragment input = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("VideoInputDialogFragment");
        EditText comment = input.getDialog().findViewById(R.id.edit);
        comment.setText("好听");
        // The cursor is put after both characters, so the face picked next is inserted at the end,
        // giving 好听😀.
        comment.setSelection(2);
        ViewPager faces = input.getDialog().findViewById(com.pelbelia.video.R.id.viewPager);
        GridView page = (GridView) faces.getChildAt(0);
        // Clicks the first face on the first grid page of the picker.
        page.performItemClick(page.getChildAt(0), 0, 0);
        click(input.getDialog().findViewById(com.pelbelia.video.R.id.btn_send));
        waitUntil(() -> "2".equals(text(1, R.id.tv_comment_num)));
        // The new comment is row 2 of video_comments, and the panel's container is hidden after
        // sending.
        assertEquals("好听😀", server.find("video_comments", "id", "2").getString("content"));
        assertEquals(View.GONE, ((View) panel.getParent()).getVisibility());

        // 点视频打开播放页，从点的那个开始播
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(row(1).findViewById(R.id.tx_video));
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        assertEquals("街头唱歌", ((TextView) player.findViewById(R.id.titleView)).getText().toString());
        // Opening the player counts a view for video 1, the row that was tapped.
        waitUntil(() -> server.find("videos", "id", "1").getIntValue("views") == 1);
    }

    @Test
    public void aLikeTogglesAndItsCountFollows() throws Exception {
        search("街头", 1);
        ImageView like = row(0).findViewById(R.id.btn_like);
        // Liking raises the count from the seed's 1 to 2 and shows the liked icon; a second tap
        // undoes both.
        click(like);
        waitUntil(() -> "2".equals(text(0, R.id.tv_like_num)));
        assertEquals(R.mipmap.icon_video_zan_02_like, shadowOf(like.getDrawable()).getCreatedFromResId());
        click(like);
        waitUntil(() -> "1".equals(text(0, R.id.tv_like_num)));
        assertEquals(R.mipmap.icon_video_zan_01_like, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theLoadingDialogGoesWhenTheSearchFailsOrSendsNothing() throws Exception {
        // Port 1 on localhost refuses connections; the property is set before the activity is
        // built, so its search request fails.
        System.setProperty("app.host", "http://127.0.0.1:1");//断网
        mActivity = Robolectric.buildActivity(MainFindVideoActivity.class).setup().get();
        ((EditText) mActivity.findViewById(R.id.edit)).setText("唱歌");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        settle();
        // Once the failure has settled, the loading dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) mActivity.findViewById(R.id.edit)).setText("");
        ((CommonRefreshView) mActivity.findViewById(R.id.refreshView)).initData();//下拉刷新
        // Refreshing with an empty box sends nothing, and the dialog must still not be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theStopButtonStopsThePlayingVideo() throws Exception {
        search("唱歌", 2);
        click(row(0).findViewById(R.id.img_play_status));
        waitUntil(() -> server.find("videos", "id", "3").getIntValue("views") == 1);
        settle();//the rows laid out again after the tap
        // A second tap on the playing row's button stops it: the icon returns to play, and no
        // further view is counted.
        click(row(0).findViewById(R.id.img_play_status));
        settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ImageView button = row(0).findViewById(R.id.img_play_status);
        assertEquals(R.mipmap.icon_video_play_2, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(1, server.find("videos", "id", "3").getIntValue("views"));
    }

    @Test
    public void aVideoPlayedToItsEndIsTheOneReportedAfterTheListScrolled() throws Exception {
        metadata("3", METADATA_KEY_DURATION, "1000");
        search("唱歌", 2);
        // Video 3 in row 0 plays for 1000 ms while the list scrolls 600 px and creates the next
        // row, video 1; only video 3 must get the end report.
        click(row(0).findViewById(R.id.img_play_status));
        list().scrollBy(0, 600);//下一行此时才建
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitUntil(() -> server.find("videos", "id", "3").getIntValue("ends") == 1);
        assertEquals(0, server.find("videos", "id", "1").getIntValue("ends"));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aVideoWithoutSizeLeavesTheNextOnesSized() throws Exception {
        // Only video 1, the second row, has a size, 640 x 360; its row must still get the width of
        // the screen minus 15 after the first row had none.
        metadata("1", METADATA_KEY_VIDEO_WIDTH, "640");
        metadata("1", METADATA_KEY_VIDEO_HEIGHT, "360");
        search("唱歌", 2);//第一个视频没有宽高
        assertEquals(ScreenDimenUtil.getInstance().getScreenWdith() - 15, row(1).findViewById(R.id.tx_video).getLayoutParams().width);
    }

    @Test
    public void theListAndThePlayerGoOnWithTheNextPage() throws Exception {
        for (int i = 4; i <= 7; i++) {//比种子里的早，排在后面
            // Adds videos 4 to 7 by anchor 1002, titled 唱歌 plus the id so the search matches them.
            // The six matches order as 3, 1, 7, 6, 5 on a first page of 5 and 4 alone on page two.
            server.table("videos").add(new JSONObject().fluentPut("id", "" + i).fluentPut("uid", "1002").fluentPut("title", "唱歌" + i)
                    .fluentPut("href", server.url() + "/upload/seed/v" + i + ".mp4").fluentPut("addtime", "" + i));
        }
        // The five first-page videos each last 1000 ms, so the player runs through them in 5 s.
        for (String id : new String[]{"3", "1", "7", "6", "5"}) {
            metadata(id, METADATA_KEY_DURATION, "1000");
        }
        search("唱歌", 5);
        // The first scroll to the end loads page two; the second finds no third page, and the
        // count stays 6.
        list().scrollBy(0, 5000);
        waitUntil(() -> list().getAdapter().getItemCount() == 6);
        list().scrollBy(0, 5000);
        settle();
        assertEquals(6, list().getAdapter().getItemCount());
        // Row 5, video 4, opens the player on 唱歌4.
        click(row(5).findViewById(R.id.tx_video));
        assertEquals("唱歌4", playerTitle(openPlayer()));

        search("唱歌", 5);//只有第一页：播完它，播放页接着取第二页
        click(row(0).findViewById(R.id.tx_video));
        VideoPlayActivity player = openPlayer();
        // 6 s covers the five 1000 ms videos; after the last one the player fetches the second
        // page itself and moves on to 唱歌4.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        waitUntil(() -> "唱歌4".equals(playerTitle(player)));
    }

    private VideoPlayActivity openPlayer() {
        return Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(mActivity).getNextStartedActivity()).setup().get();
    }

    private static String playerTitle(VideoPlayActivity player) {
        return ((TextView) player.findViewById(R.id.titleView)).getText().toString();
    }

    @Test
    public void aVideoILikedShowsLiked() throws Exception {
        // A like already stored for user 1001 on video 1 must show as the liked icon when the row
        // loads.
        server.table("video_likes").add(new JSONObject().fluentPut("uid", "1001").fluentPut("videoid", "1"));
        search("街头", 1);
        ImageView like = row(0).findViewById(R.id.btn_like);
        assertEquals(R.mipmap.icon_video_zan_02_like, shadowOf(like.getDrawable()).getCreatedFromResId());
    }
}
