package com.pelbelia.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelbelia.common.AppTestBase;
import com.pelbelia.common.Constants;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.live.activits.LiveAudienceActivity;
import com.pelbelia.live.bean.LiveBean;
import com.pelbelia.live.custom.FloatWindowPlayView;
import com.pelbelia.main.activits.MainActivity;
import com.pelbelia.main.activits.MainActivityTest;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Follows a live room into the floating player window and back, using rooms seeded on the stub
 * server. open starts the home screen, goes through its 更多 tab to 看直播 and builds the audience
 * activity from the intent that gets started. tap sends a touch-down and touch-up to the window's
 * video and returns the activity intent the window then starts. windows lists the views held by
 * the shadow window manager, and floatPlayer reads the player of the singleton
 * FloatWindowPlayView. Its state therefore carries over between tests unless the After method
 * stops it.
 */
public class FloatWindowPlayTest extends AppTestBase {

    /**
     * The stream of the seeded room that the first test floats.
     */
    private static final String STREAM = "1002_1717500000";

    @After
    public void closeFloatWindow() {
        // FloatWindowPlayView is a singleton, so stopping it after each test keeps one test's
        // playing window from reaching the next.
        FloatWindowPlayView.getInstance().stopPlay();
    }

    private static LiveBean bean(String stream) {
        // Reads the seeded row straight from the stub server's lives table, so assertions compare
        // against what the server serves.
        return server.find("lives", "stream", stream).toJavaObject(LiveBean.class);
    }

    /** Opens the first room of the live list from the home's 更多 entry 看直播. */
    private LiveAudienceActivity open() throws Exception {
        MainActivity home = MainActivityTest.startHome();
        click(home.findViewById(R.id.tab_more));
        click(MainActivityTest.entry(home, "看直播"));
        // The room is started only after the entry's click has been handled on the looper, so the
        // test waits for the intent instead of reading it at once.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(LiveAudienceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps the float window's video and answers the room it opens. */
    private static Intent tap(Activity room, View window) throws Exception {
        View video = window.findViewById(R.id.tx_video_view);
        // Down and up at the same point with no move between them, so the window treats this as a
        // tap, not a drag.
        touch(video, MotionEvent.ACTION_DOWN, 200, 500);
        touch(video, MotionEvent.ACTION_UP, 200, 500);
        Intent[] back = new Intent[1];
        waitUntil(() -> (back[0] = shadowOf(room).getNextStartedActivity()) != null);
        return back[0];
    }

    private static List<View> windows(Context context) {
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static TXLivePlayer floatPlayer() {
        return ReflectionHelpers.getField(FloatWindowPlayView.getInstance(), "mPlayer");
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and position matter
        // here.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void floatWindowPlaysTheRoomIsDraggedTappedBackAndClosed() throws Exception {
        LiveBean bean = bean(STREAM);
        ByteArrayOutputStream cover = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, cover);
        // A small valid PNG is stored under seed/r1.jpg so that the cover can be decoded into the
        // window's ImageView.
        server.keep("seed/r1.jpg", cover.toByteArray());
        LiveAudienceActivity room = open();
        TXLivePlayer roomPlayer = ReflectionHelpers.getField(room, "mPlayer");
        assertEquals(bean.getPull(), roomPlayer.getPlayUrl());
        assertTrue(roomPlayer.isPlaying());

        // no overlay permission: its settings page opens and the room stays
        ShadowSettings.setCanDrawOverlays(false);
        click(room.findViewById(R.id.btn_float));
        // Without overlay permission the float button opens the overlay settings page and does not
        // finish the room.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(room).getNextStartedActivity().getAction());
        assertFalse(room.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        click(room.findViewById(R.id.btn_float));
        // With permission granted, floating the room finishes the activity and adds the window.
        assertTrue(room.isFinishing());
        // The float window is the view most recently added to the window manager.
        View window = windows(room).get(windows(room).size() - 1);
        ImageView coverView = window.findViewById(R.id.img_cover_picture);
        // The cover loads asynchronously, so the test waits until the ImageView has a drawable.
        waitUntil(() -> coverView.getDrawable() != null);
        assertEquals(bean.getPull(), floatPlayer().getPlayUrl());
        assertTrue(floatPlayer().isPlaying() && Constants.FLOAT_WINDOW_VIEW_IS_PLAY);

        // dragged: the window follows the finger
        View video = window.findViewById(R.id.tx_video_view);
        touch(video, MotionEvent.ACTION_DOWN, 300, 600);
        touch(video, MotionEvent.ACTION_MOVE, 200, 500);
        touch(video, MotionEvent.ACTION_UP, 200, 500);
        WindowManager.LayoutParams para = (WindowManager.LayoutParams) window.getLayoutParams();
        // The finger ends at x = 200, and the expected window x is the screen width minus that
        // position.
        assertEquals(ScreenDimenUtil.getInstance().getScreenWdith() - 200, para.x);

        // tapped: the live room is checked and opened again, which ends the float window
        Intent back = tap(room, window);
        // The intent for the room carries the LiveBean in the "liveBean" extra, and it must be the
        // floated stream.
        assertEquals(STREAM, back.<LiveBean>getParcelableExtra("liveBean").getStream());
        LiveAudienceActivity room2 = Robolectric.buildActivity(LiveAudienceActivity.class, back).setup().get();
        // Building the room again must remove the old window and stop the float player.
        assertFalse(windows(room2).contains(window));
        assertFalse(floatPlayer().isPlaying());

        // closed with its button
        click(room2.findViewById(R.id.btn_float));
        View window2 = windows(room2).get(windows(room2).size() - 1);
        click(window2.findViewById(R.id.img_close));
        assertFalse(windows(room2).contains(window2));
        assertFalse(floatPlayer().isPlaying() || Constants.FLOAT_WINDOW_VIEW_IS_PLAY);

        // another room floated: its window opens that room, not the first one
        server.table("lives").remove(0);
        LiveAudienceActivity other = open();
        click(other.findViewById(R.id.btn_float));
        View otherWindow = windows(other).get(windows(other).size() - 1);
        assertEquals("1004_1717600000", tap(other, otherWindow).<LiveBean>getParcelableExtra("liveBean").getStream());
    }

    @Test
    public void checkLiveOnARoomThatIsNotLiveAnswersItsMessage() throws Exception {
        LiveBean ended = bean(STREAM);
        // A stream other than the seeded live one, so the live check made by watchLive is answered
        // with the 直播已结束 message, shown as a toast.
        ended.setStream("1002_1717000000");
        FloatWindowPlayView.getInstance().watchLive(ended, "liveHome");
        waitUntil(() -> "直播已结束".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownStreamIsRefusedByThePlayTypeCheck() throws Exception {
        // A pull URL ending in .avi. The float window rejects it with 播放地址格式不支持, and its player
        // neither takes that URL nor plays.
        String unknown = server.url() + "/live/1002_1717500000.avi";
        server.find("lives", "stream", STREAM).put("pull", unknown);
        ShadowSettings.setCanDrawOverlays(true);
        click(open().findViewById(R.id.btn_float));
        assertEquals("播放地址格式不支持", ShadowToast.getTextOfLatestToast());
        assertNotEquals(unknown, floatPlayer().getPlayUrl());
        assertFalse(floatPlayer().isPlaying());
    }
}
