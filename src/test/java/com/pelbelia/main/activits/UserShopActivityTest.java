/*
 * Tests of UserShopActivity's goods list against the fake server. start() builds the activity and
 * waits for all five seeded goods, and title() reads a row's title, or null when that row has no
 * holder. The tests check that a goods row and the cart icon open web pages with the user's mobile
 * in the URL. They also check that tv_money sorts by price ascending and then descending, and that
 * a failed sort leaves the list as it was.
 */
package com.pelbelia.main.activits;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbelia.common.AppTestBase;
import com.pelbelia.common.activits.WebViewActivity;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserShopActivityTest extends AppTestBase {

    private UserShopActivity start() throws Exception {
        UserShopActivity activity = Robolectric.buildActivity(UserShopActivity.class).setup().get();
        // The wait is on the adapter count, since not all rows need be laid out.
        waitUntil(() -> goods(activity).getAdapter().getItemCount() == 5);
        return activity;
    }

    private static RecyclerView goods(UserShopActivity activity) {
        return ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getmRecyclerView();
    }

    private static String title(UserShopActivity activity, int position) {
        RecyclerView.ViewHolder vh = goods(activity).findViewHolderForAdapterPosition(position);
        // Returning null lets waitUntil keep polling without throwing while the list rebinds after
        // a sort.
        return vh == null ? null : ((TextView) vh.itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theBannerAndTheGoodsShowAndAGoodsOpensItsPage() throws Exception {
        UserShopActivity activity = start();
        assertEquals("碎花连衣裙", title(activity, 0));
        click(goods(activity).findViewHolderForAdapterPosition(1).itemView);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the start of the URL is compared, leaving room for parameters after the mobile.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith(
                "http://mall.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=goods.detail&id=2&mobile=13800001001"));
        click(activity.findViewById(R.id.img_shopping_cart));
        String cart = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        // The cart URL ends with a time value, so only its start is compared.
        assertTrue(cart, cart.startsWith("https://shop.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=member.cart&v=159115&mobile=13800001001&time="));
    }

    @Test
    public void thePriceSortOrdersTheGoodsUpThenDown() throws Exception {
        UserShopActivity activity = start();
        // The first click sorts by price ascending and the second by price descending, judged by
        // the two rows on top.
        click(activity.findViewById(R.id.tv_money));
        waitUntil(() -> "碧根果".equals(title(activity, 0)));
        assertEquals("每日坚果", title(activity, 1));
        click(activity.findViewById(R.id.tv_money));
        waitUntil(() -> "蓝牙耳机".equals(title(activity, 0)));
        assertEquals("碎花连衣裙", title(activity, 1));
    }

    @Test
    public void aSortThatFailsIsToldAndTheGoodsStay() throws Exception {
        UserShopActivity activity = start();
        // Changing the stored token makes the server reject the sort request.
        server.user("1001").put("token", "expired");//在别处登录了
        click(activity.findViewById(R.id.tv_sales));
        waitUntil(() -> "登录信息已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The first row is still the one from the unsorted load.
        assertEquals("碎花连衣裙", title(activity, 0));
    }
}
