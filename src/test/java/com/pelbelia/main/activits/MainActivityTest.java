/*
 * Starts MainActivity the way the launcher would, with the cached user cleared, and checks the
 * home pages, tabs and 更多 entries against the seeded server. startHome, entry and started are the
 * shared steps. startHome waits until the entries row has children, entry finds an entry by its
 * label, and started waits for and consumes the next intent the activity starts, checking its
 * target class. Each test clicks an entry or button and then reads the started intent's extras or
 * the server's rows.
 */
package com.pelbelia.main.activits;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppTestBase;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.live.activits.LiveActivity;
import com.pelbelia.live.activits.ReplayLiveActivity;
import com.pelbelia.live.activits.RoomManageDetailActivity;
import com.pelbelia.live.bean.LiveAdminRoomBean;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /** The item count of the list on one home page. */
    public static int listCount(MainActivity activity, int page) {
        // Returns 0 while the page's list or its adapter does not exist yet, so it can be polled
        // inside waitUntil right after launch.
        CommonRefreshView list = activity.findViewById(page).findViewById(R.id.refreshView);
        return list == null || list.getmRecyclerView().getAdapter() == null ? 0 : list.getmRecyclerView().getAdapter().getItemCount();
    }

    public static MainActivity startHome() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Checks that the manifest resolves the launcher intent to MainActivity, so starting
        // MainActivity directly with that intent matches a real launch.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        // Clearing the cached user makes the home load it during launch; the first test then reads
        // the loaded user's mobile.
        CommonAppConfig.getInstance().setUserBean(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        waitUntil(() -> ((ViewGroup) activity.findViewById(R.id.entries)).getChildCount() > 0);//首页已显示
        return activity;
    }

    @Test
    public void theLauncherLoadsTheUserAndShowsTheHomeWithItsEntries() throws Exception {
        MainActivity activity = startHome();
        // The seed gives 6 items to the celebrity page and 5 to the shop page, and the artist page
        // is the one shown first.
        waitUntil(() -> listCount(activity, R.id.page_celebrity) == 6 && listCount(activity, R.id.page_shop) == 5);
        assertEquals("13800001001", CommonAppConfig.getInstance().getUserBean().getMobile());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page_artist).getVisibility());

        // Switching to the shop tab shows its page and hides the artist page.
        click(activity.findViewById(R.id.tab_shop));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page_shop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.page_artist).getVisibility());

        click(activity.findViewById(R.id.tab_more));
        TextView shopEntry = (TextView) ((ViewGroup) activity.findViewById(R.id.entries)).getChildAt(0);
        assertEquals("商城", shopEntry.getText().toString());
        click(shopEntry);
        assertEquals(UserShopActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The 更多 entry with this label, once the home is shown. */
    public static View entry(MainActivity activity, String label) throws Exception {
        ViewGroup entries = activity.findViewById(R.id.entries);
        waitUntil(() -> entries.getChildCount() > 0);
        // The loop has no bound. It ends by returning the match, or, once i passes the last child,
        // getChildAt gives null and the getText call throws NullPointerException.
        for (int i = 0; ; i++) {
            if (label.equals(((TextView) entries.getChildAt(i)).getText().toString())) {
                return entries.getChildAt(i);
            }
        }
    }

    private Intent started(MainActivity activity, Class<?> screen) throws Exception {
        // peek leaves the intent queued while waiting; get then removes it, so each call reads the
        // next intent once.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theLiveEntriesOpenMyRoomTheFirstRoomsReplayAndItsAdmin() throws Exception {
        MainActivity activity = startHome();
        click(entry(activity, "我的直播间"));
        assertEquals("1001_1718000000", started(activity, LiveActivity.class).getStringExtra("stream"));

        // The replay entry opens the room of anchor 1002 found in lives. It passes the record URL,
        // a room name built from the anchor's nickname, and the anchor bean with its id and
        // stream.
        JSONObject room = server.find("lives", "uid", "1002");
        click(entry(activity, "直播回放"));
        Intent replay = started(activity, ReplayLiveActivity.class);
        assertEquals(room.getString("record"), replay.getStringExtra("url"));
        assertEquals("阿琳的直播间", replay.getStringExtra("roomName"));
        UserBean anchor = replay.getParcelableExtra("userBean");
        assertEquals("1002", anchor.getId());
        assertEquals("1002_1717500000", anchor.getStream());

        // The admin entry passes the managed room as a LiveAdminRoomBean with the anchor's id and
        // nickname from the server.
        click(entry(activity, "我管理的直播间"));
        LiveAdminRoomBean admin = started(activity, RoomManageDetailActivity.class).getParcelableExtra("liveAdminRoom");
        assertEquals("1002", admin.getLiveUid());
        assertEquals(server.user("1002").getString("user_nicename"), admin.getUserNiceName());
    }

    @Test
    public void theMallPageOpensItsCartOverHttpsAndTellsOfAFailedSort() throws Exception {
        MainActivity activity = startHome();
        click(activity.findViewById(R.id.tab_shop));
        View shop = activity.findViewById(R.id.page_shop);
        click(shop.findViewById(R.id.img_shopping_cart));
        String cart = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        // The cart opens over https with the shop's fixed query and the user's mobile. The time
        // value varies, so only the part before it is compared.
        assertTrue(cart, cart.startsWith("https://shop.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=member.cart&v=159115&mobile=13800001001&time="));
        server.user("1001").put("token", "expired");//在别处登录了
        // Sorting by sales sends a request with the expired token, and the server's refusal is
        // shown as a toast.
        click(shop.findViewById(R.id.tv_sales));
        waitUntil(() -> "登录信息已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
