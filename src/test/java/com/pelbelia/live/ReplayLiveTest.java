/*
 * Drives ReplayLiveActivity end to end under Robolectric against the seeded test server. Each test
 * opens the replay of the room with stream STREAM the way its list would: it calls forward, then
 * builds the activity from the intent that forward started. The tests wait for the server's
 * replies to reach the views, then check both the screen and the server's tables, such as follows,
 * messages and impressions. Playback time is moved by advancing the main looper's clock, and the
 * recording's length comes from metadata registered on the shadow retriever before the activity
 * opens. Dialogs are reached through their fragment tags, after idling the looper so the fragment
 * transaction has run.
 */
package com.pelbelia.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppTestBase;
import com.pelbelia.common.activits.WebViewActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.live.activits.ReplayLiveActivity;
import com.pelbelia.live.bean.ShopInfoBean;
import com.pelbelia.live.http.LiveHttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReplayLiveTest extends AppTestBase {

    /**
     * Stream of the seed room used by all five tests; rows in lives and live_goods are matched on
     * it, and the expected buy links carry it as stream=.
     */
    private static final String STREAM = "1002_1717500000";

    /** Opens the replay of a seed room through ReplayLiveActivity.forward, as its list would. */
    private ReplayLiveActivity open(String stream) {
        Activity opener = Robolectric.setupActivity(Activity.class);
        JSONObject live = server.find("lives", "stream", stream);
        UserBean anchor = server.user(live.getString("uid")).toJavaObject(UserBean.class);
        // The anchor bean is filled from the room owner's user row, and the stream is set on it so
        // the activity gets the room's stream through the anchor.
        anchor.setStream(stream);
        ReplayLiveActivity.forward(opener, live.getString("record"), live.getString("title"), anchor);
        // Robolectric does not launch started activities, so the intent forward recorded on the
        // opener is taken from its shadow and built into the activity, which then sees the extras
        // forward put in it; setup() takes it through create, start and resume.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        return Robolectric.buildActivity(ReplayLiveActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog dialog(ReplayLiveActivity a, String tag) {
        // Idling first lets the pending fragment transaction that shows the dialog run; before
        // that, findFragmentByTag returns null and the getDialog call throws NullPointerException.
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Buy links are checked by prefix against this detail URL of the goods row.
     */
    private static String detail(String goodsId) {
        return server.find("goods", "id", goodsId).getString("detail");
    }

    @Test
    public void replayPlaysTheRecordingAndShowsTheRoom() throws Exception {
        String url = server.find("lives", "stream", STREAM).getString("record");
        // Registers a 120000 ms duration for the recording URL, so the player reports two minutes;
        // the 02:00 label and the seek bar percentages below are measured against it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url, new HashMap<>()), METADATA_KEY_DURATION, "120000");
        ReplayLiveActivity a = open(STREAM);
        View root = a.findViewById(R.id.root);
        View follow = a.findViewById(R.id.btn_follow);
        // All three come from server replies: the follow button, the room's goods count of 3 and
        // the recommended goods panel.
        waitUntil(() -> follow.getVisibility() == View.VISIBLE && "3".equals(text(root, R.id.tv_baby_num))
                && a.findViewById(R.id.ll_recommend_goods).getVisibility() == View.VISIBLE);
        // the room's one recommended good fills the first slot only
        assertEquals("129.00", text(root, R.id.tv_money_now));
        assertEquals(View.GONE, a.findViewById(R.id.lay_two_goods).getVisibility());

        SeekBar seekBar = a.findViewById(R.id.seek_bar);
        // Advances the clock 60 s into the 120 s recording, so the seek bar should sit at 60 / 120
        // = 50%, allowing a drift of 1.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("02:00", text(root, R.id.duration));
        assertEquals(50, seekBar.getProgress(), 1);
        ImageView play = a.findViewById(R.id.btn_play);
        // Tapping play while playing pauses, and the button switches to the play icon.
        click(play);
        assertEquals(R.mipmap.icon_live_record_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        int paused = seekBar.getProgress();
        // 30 s pass while paused, and the progress must not move.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(paused, seekBar.getProgress());
        click(play);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // After resuming, another 30 s is 30 / 120 = 25% more of the recording.
        assertEquals(paused + 25, seekBar.getProgress(), 1);

        // Following hides the button once the server has stored that the test user 1001 follows
        // 1002, the anchor.
        click(follow);
        waitUntil(() -> follow.getVisibility() == View.GONE);
        assertTrue(server.following("1001", "1002"));
    }

    @Test
    public void audienceGoodsDialogPagesAndBuyOpensTheGoodsPage() throws Exception {
        // Three more goods are linked to the room on top of the seed's three, so the room holds 6
        // while the dialog's first page shows 5.
        for (String id : new String[]{"3", "5", "6"}) {
            server.table("live_goods").add(new JSONObject().fluentPut("stream", STREAM).fluentPut("goodsid", id));
        }
        ReplayLiveActivity a = open(STREAM);
        // the count is the room's total, not the length of the first page
        waitUntil(() -> "6".equals(text(a.findViewById(R.id.root), R.id.tv_baby_num)));
        click(a.findViewById(R.id.tv_baby_num));
        Dialog dialog = dialog(a, "LiveAudienceBabyDialogFragment");
        RecyclerView list = ((CommonRefreshView) dialog.findViewById(R.id.rv_shop_info)).getmRecyclerView();
        // First page: 5 rows, while the title still shows the total of 6.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("直播间商品(6)", text(dialog.getWindow().getDecorView(), R.id.tv_all_shop_tips));
        // Scrolling far past the end makes the list fetch its next page, which brings the sixth
        // row.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 6);

        // The list goes back to the top and the looper idles so row 0 has a bound view holder;
        // otherwise findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_buy));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The link is the first goods' detail URL followed by the anchor id, the user's mobile and
        // the stream. The time value varies, so only the start and the end with uid and token are
        // checked.
        assertTrue(url, url.startsWith(detail("1") + "&zbid=1002&mobile=13800001001&stream=" + STREAM + "&time="));
        assertTrue(url, url.endsWith("&entry=app&uid=1001&token=" + server.user("1001").getString("token")));
    }

    @Test
    public void recommendationsTheAnchorStoresFillBothSlots() throws Exception {
        ShopInfoBean second = new ShopInfoBean();
        second.setId("2");
        ShopInfoBean fourth = new ShopInfoBean();
        fourth.setId("4");
        // A one-element array, because the anonymous callback can only capture an effectively
        // final local.
        boolean[] stored = {false};
        // Stores goods 2 and 4 as the room's recommendations before the replay opens, then waits
        // for the server to confirm.
        LiveHttpUtil.setRecommendGoods(STREAM, Arrays.asList(second, fourth), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                stored[0] = true;
            }
        });
        waitUntil(() -> stored[0]);

        ReplayLiveActivity a = open(STREAM);
        View root = a.findViewById(R.id.root);
        settle();
        // With two recommendations both slots show, priced 59.00 for goods 2 and 39.90 for goods
        // 4.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_two_goods).getVisibility());
        assertEquals("59.00", text(root, R.id.tv_money_now));
        assertEquals("39.90", text(root, R.id.tv_money_next));
        // The two-goods block opens the detail of goods 4, the second recommendation.
        click(a.findViewById(R.id.lay_two_goods));
        String url = shadowOf(a).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.startsWith(detail("4") + "&zbid=1002&mobile=13800001001&stream=" + STREAM + "&time="));
    }

    @Test
    public void replayOpensWhenTheQrCodeIsRefused() throws Exception {
        server.user("1001").put("token", "expired");//every reply is 登录信息已过期, with no info
        // The replay must not finish after all its requests have failed and the looper has
        // settled.
        ReplayLiveActivity a = open(STREAM);
        settle();
        assertFalse(a.isFinishing());
    }

    @Test
    public void replayButtonsReportShareMessageAndImpress() throws Exception {
        ReplayLiveActivity a = open(STREAM);
        // The report screen is checked by class name, and it receives the anchor's id as toUid.
        click(a.findViewById(R.id.btn_report));
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals("com.raven.find.activits.mate.FindReportActivity", report.getComponent().getClassName());
        assertEquals("1002", report.getStringExtra("toUid"));

        click(a.findViewById(R.id.btn_share));
        // The link button copies the share URL from the server config with the anchor id 1002
        // appended.
        click(dialog(a, "LiveShareDialogFragment").findViewById(R.id.btn_link));
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.config().getString("liveWxShareUrl") + "1002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(a.findViewById(R.id.btn_share));
        askingStorage(a, () -> dialog(a, "LiveShareDialogFragment").findViewById(R.id.btn_wx).performClick());
        assertTrue(sharedImage(a).getPath().endsWith("shareQrCodeFile.png"));

        click(a.findViewById(R.id.avatar));
        Dialog card = dialog(a, "LiveUserDialogFragment");
        // The user card fills in from the server, so its name is awaited before tapping chat.
        waitUntil(() -> "阿琳".equals(text(card.getWindow().getDecorView(), R.id.name)));
        click(card.findViewById(R.id.btn_chat));
        Dialog room = dialog(a, "LiveChatRoomDialogFragment");
        RecyclerView messages = room.findViewById(R.id.recyclerView);
        waitUntil(() -> messages.getAdapter().getItemCount() == 1);//先显示与主播的私信
        ((EditText) room.findViewById(R.id.edit)).setText("你好");
        click(room.findViewById(R.id.btn_send));
        // Sending adds the message to the list and stores it in the messages table from 1001 to
        // 1002.
        waitUntil(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("你好", server.find("messages", "uid", "1001", "touid", "1002").getString("content"));

        // The card is opened again from the avatar for the impression step and found by its tag
        // afresh.
        click(a.findViewById(R.id.avatar));
        Dialog card2 = dialog(a, "LiveUserDialogFragment");
        waitUntil(() -> "阿琳".equals(text(card2.getWindow().getDecorView(), R.id.name)));
        click(card2.findViewById(R.id.btn_impress));
        View impress = a.findViewById(R.id.flow_impress);
        // Picks the second impression tag, which the saved row shows is 可爱.
        click(((android.view.ViewGroup) impress).getChildAt(1));
        click(a.findViewById(R.id.btn_save));
        waitUntil(() -> server.find("impressions", "uid", "1001", "touid", "1002") != null);
        assertEquals("可爱", server.find("impressions", "uid", "1001", "touid", "1002").getString("impress"));
    }
}
