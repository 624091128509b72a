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

import com.pelbelia.common.AppTestBase;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.video.activits.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainFindVideoActivityTest extends AppTestBase {

    private MainFindVideoActivity mActivity;

    /** Opens the search and types key; waits for n results. */
    private void search(String key, int n) throws Exception {
        mActivity = Robolectric.buildActivity(MainFindVideoActivity.class).setup().get();
        ((EditText) mActivity.findViewById(R.id.edit)).setText(key);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == n);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private RecyclerView list() {
        return ((CommonRefreshView) mActivity.findViewById(R.id.refreshView)).getmRecyclerView();
    }

    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void searchPlaysInlineCommentsAndOpensThePlayer() throws Exception {
        String href = server.find("videos", "id", "3").getString("href");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(href, new HashMap<>()), METADATA_KEY_DURATION, "1000");
        search("唱歌", 2);
        // 标题含关键词的两个视频，新的在前
        assertEquals("唱歌比赛彩排", text(0, R.id.more_text));
        assertEquals("街头唱歌", text(1, R.id.more_text));
        assertEquals("1", text(1, R.id.tv_like_num));

        EditText edit = mActivity.findViewById(R.id.edit);
        edit.setText("");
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
        View panel = mActivity.findViewById(R.id.btn_input).getRootView().findViewById(R.id.recyclerView);
        waitUntil(() -> ((RecyclerView) panel).getAdapter().getItemCount() == 1);
        click(mActivity.findViewById(R.id.btn_face));
        ShadowLooper.idleMainLooper();
        DialogFragment input = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("VideoInputDialogFragment");
        EditText comment = input.getDialog().findViewById(R.id.edit);
        comment.setText("好听");
        comment.setSelection(2);
        ViewPager faces = input.getDialog().findViewById(com.pelbelia.video.R.id.viewPager);
        GridView page = (GridView) faces.getChildAt(0);
        page.performItemClick(page.getChildAt(0), 0, 0);
        click(input.getDialog().findViewById(com.pelbelia.video.R.id.btn_send));
        waitUntil(() -> "2".equals(text(1, R.id.tv_comment_num)));
        assertEquals("好听😀", server.find("video_comments", "id", "2").getString("content"));
        assertEquals(View.GONE, ((View) panel.getParent()).getVisibility());

        // 点视频打开播放页，从点的那个开始播
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(row(1).findViewById(R.id.tx_video));
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        assertEquals("街头唱歌", ((TextView) player.findViewById(R.id.titleView)).getText().toString());
        waitUntil(() -> server.find("videos", "id", "1").getIntValue("views") == 1);
    }

    @Test
    public void aLikeTogglesAndItsCountFollows() throws Exception {
        search("街头", 1);
        ImageView like = row(0).findViewById(R.id.btn_like);
        click(like);
        waitUntil(() -> "2".equals(text(0, R.id.tv_like_num)));
        assertEquals(R.mipmap.icon_video_zan_02_like, shadowOf(like.getDrawable()).getCreatedFromResId());
        click(like);
        waitUntil(() -> "1".equals(text(0, R.id.tv_like_num)));
        assertEquals(R.mipmap.icon_video_zan_01_like, shadowOf(like.getDrawable()).getCreatedFromResId());
    }
}
