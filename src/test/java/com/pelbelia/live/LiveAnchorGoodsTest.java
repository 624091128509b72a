package com.pelbelia.live;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppTestBase;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.live.activits.LiveActivity;
import com.pelbelia.live.http.LiveHttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The anchor's room: recommending its goods, picking goods from other shops and from the own shop. */
public class LiveAnchorGoodsTest extends AppTestBase {

    private static final String STREAM = "1001_1718000000";

    /** Opens the signed-in anchor's room through LiveActivity.forward, as the start screen does. */
    private LiveActivity open() {
        Activity opener = Robolectric.setupActivity(Activity.class);
        LiveActivity.forward(opener, STREAM);
        return Robolectric.buildActivity(LiveActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
    }

    /** The dialog shown under tag (not one being dismissed). */
    private Dialog dialog(LiveActivity a, String tag) throws Exception {
        Dialog[] shown = new Dialog[1];
        waitUntil(() -> {
            DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
            shown[0] = f == null ? null : f.getDialog();
            return shown[0] != null && shown[0].isShowing();
        });
        return shown[0];
    }

    private static RecyclerView list(Dialog d, int id) {
        return ((CommonRefreshView) d.findViewById(id)).getmRecyclerView();
    }

    /** The view of row i once the list has n rows and is laid out. */
    private View row(RecyclerView list, int n, int i) throws Exception {
        waitUntil(() -> {
            list.scrollToPosition(i);
            return list.getAdapter().getItemCount() == n && list.findViewHolderForAdapterPosition(i) != null;
        });
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void search(Dialog d, int id, String key) {
        EditText edit = d.findViewById(id);
        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The room's goods ids as the server keeps them, recommended ones only when asked. */
    private static List<String> roomGoods(boolean recommended) {
        List<String> ids = new ArrayList<>();
        for (JSONObject lg : server.where("live_goods", "stream", STREAM)) {
            if (!recommended || lg.getIntValue("recommend") == 1) {
                ids.add(lg.getString("goodsid"));
            }
        }
        return ids;
    }

    @Test
    public void anchorSearchesTheRoomGoodsAndRecommendsAtMostTwo() throws Exception {
        for (String id : new String[]{"1", "2", "4"}) {
            server.table("live_goods").add(new JSONObject().fluentPut("stream", STREAM).fluentPut("goodsid", id));
        }
        LiveActivity a = open();
        click(a.findViewById(R.id.btn_goods));
        Dialog d = dialog(a, "LiveAnchorBabyDialogFragment");
        assertEquals("直播间商品(3)", text(d.getWindow().getDecorView(), R.id.tv_all_shop_tips));
        RecyclerView list = list(d, R.id.rv_shop_info);
        row(list, 3, 0);

        // local search: the exact title
        search(d, R.id.edit, "纯棉T恤");
        assertEquals("纯棉T恤", text(row(list, 1, 0), R.id.tv_goods_name));
        click(d.findViewById(R.id.iv_clear));
        row(list, 3, 2);

        // a third recommendation drops the oldest; cancelling one drops that one
        for (int i : new int[]{0, 1, 2, 2, 0}) {
            click(row(list, 3, i).findViewById(R.id.tv_setRecommend));
        }
        assertEquals("取消推荐", text(row(list, 3, 0), R.id.tv_setRecommend));
        assertEquals("取消推荐", text(row(list, 3, 1), R.id.tv_setRecommend));
        assertEquals("推荐", text(row(list, 3, 2), R.id.tv_setRecommend));

        d.cancel();
        waitUntil(() -> roomGoods(true).equals(Arrays.asList("1", "2")));
        // what the anchor recommended is what getRecommendGoods gives the audience and replays
        List<String> recommended = new ArrayList<>();
        LiveHttpUtil.getRecommendGoods(STREAM, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                for (String s : info) {
                    recommended.add(JSON.parseObject(s).getString("id"));
                }
            }
        });
        waitUntil(() -> recommended.equals(Arrays.asList("1", "2")));

        // the room keeps its recommendations for the next opening
        click(a.findViewById(R.id.btn_goods));
        RecyclerView again = list(dialog(a, "LiveAnchorBabyDialogFragment"), R.id.rv_shop_info);
        assertEquals("取消推荐", text(row(again, 3, 1), R.id.tv_setRecommend));
        assertEquals("推荐", text(row(again, 3, 2), R.id.tv_setRecommend));
    }

    @Test
    public void anchorSearchesEveryLoadedPageThenDeletesTheKey() throws Exception {
        for (int id = 1; id <= 6; id++) {
            server.table("live_goods").add(new JSONObject().fluentPut("stream", STREAM).fluentPut("goodsid", String.valueOf(id)));
        }
        LiveActivity a = open();
        click(a.findViewById(R.id.btn_goods));
        Dialog d = dialog(a, "LiveAnchorBabyDialogFragment");
        RecyclerView list = list(d, R.id.rv_shop_info);
        row(list, 5, 0);
        list.scrollBy(0, 100000);
        row(list, 6, 5);
        // a title of the first page
        search(d, R.id.edit, "碎花连衣裙");
        assertEquals("碎花连衣裙", text(row(list, 1, 0), R.id.tv_goods_name));
        // the key deleted with the keyboard, not the clear icon
        ((EditText) d.findViewById(R.id.edit)).setText("");
        row(list, 5, 4);
    }

    @Test
    public void anchorTypesAShopNameBeforeTheMenuCame() throws Exception {
        LiveActivity a = open();
        settle();
        Dialog d;
        EditText edit;
        synchronized (server) {//the server answers nothing in here: the menu has not come when the typed key is searched
            a.findViewById(R.id.btn_other_shop).performClick();
            d = dialog(a, "OtherShopDialogFragment");
            edit = d.findViewById(R.id.edt_other_search);
            edit.setText("零食");
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        settle();
        // typed without the search key: the list is searched after a pause
        edit.setText("阿琳");
        RecyclerView shops = list(d, R.id.rv_shop_info);
        waitUntil(() -> "阿琳服饰".equals(text(row(shops, 1, 0), R.id.tv_shop_name)));
    }

    @Test
    public void anchorPicksGoodsFromOtherShopsForTheRoom() throws Exception {
        LiveActivity a = open();
        click(a.findViewById(R.id.btn_other_shop));
        Dialog d = dialog(a, "OtherShopDialogFragment");
        RecyclerView menu = d.findViewById(R.id.rv_my_shop_menu);
        RecyclerView shops = list(d, R.id.rv_shop_info);
        row(shops, 3, 2);
        // 全部店铺, 服饰, 美食, 数码 (a search marks 全部店铺, so the menu is loaded first)
        waitUntil(() -> menu.getAdapter().getItemCount() == 4 && menu.findViewHolderForAdapterPosition(1) != null);
        search(d, R.id.edt_other_search, "零食");
        assertEquals("老周零食铺", text(row(shops, 1, 0), R.id.tv_shop_name));
        // a category clears the search
        click(menu.findViewHolderForAdapterPosition(1).itemView);
        waitUntil(() -> shops.getAdapter().getItemCount() == 1 && "阿琳服饰".equals(text(row(shops, 1, 0), R.id.tv_shop_name)));
        click(row(shops, 1, 0));

        // the shop's goods: all, then its sub-category T恤
        Dialog shop = dialog(a, "MyShopDialogFragment");
        assertEquals("阿琳服饰", text(shop.getWindow().getDecorView(), R.id.tv_my_shop_tips));
        assertEquals(View.GONE, shop.findViewById(R.id.btn_confirm).getVisibility());
        RecyclerView goods = list(shop, R.id.rv_goods_info);
        row(goods, 3, 2);
        ExpandableListView classes = shop.findViewById(R.id.rv_my_shop_menu);
        classes.expandGroup(0);
        ShadowLooper.idleMainLooper();
        classes.performItemClick(classes.getChildAt(2), 2, 2);
        assertEquals("印花T恤", text(row(goods, 2, 1), R.id.tv_goods_name));
        click(row(goods, 2, 0));
        assertEquals("宝贝库(1)", text(shop.getWindow().getDecorView(), R.id.tv_baby_library));

        // the header hands the picks to the shop list, which marks the shop chosen
        click(shop.findViewById(R.id.lay__my_shop_tips));
        waitUntil(() -> row(shops, 1, 0).findViewById(R.id.lay_is_chose).getVisibility() == View.VISIBLE);
        click(d.findViewById(R.id.btn_other_confirm));
        waitUntil(() -> roomGoods(false).equals(Arrays.asList("2")));
    }

    @Test
    public void anchorPicksGoodsFromTheOwnShopThenCancels() throws Exception {
        // the anchor owns 阿琳服饰 here
        server.find("shops", "merchid", "1").put("mobile", "13800001001");
        LiveActivity a = open();
        click(a.findViewById(R.id.btn_my_shop));
        Dialog d = dialog(a, "MyShopDialogFragment");
        assertEquals("我的商品", text(d.getWindow().getDecorView(), R.id.tv_my_shop_tips));
        RecyclerView goods = list(d, R.id.rv_goods_info);
        row(goods, 3, 2);
        // a keyword narrows the goods
        search(d, R.id.edt_search, "T恤");
        click(row(goods, 2, 1));
        click(row(goods, 2, 0));
        assertEquals("宝贝库(2)", text(d.getWindow().getDecorView(), R.id.tv_baby_library));
        click(d.findViewById(R.id.tv_baby_library));
        row(goods, 2, 1);
        click(d.findViewById(R.id.btn_confirm));
        waitUntil(() -> roomGoods(false).equals(Arrays.asList("3", "2"))
                && a.getSupportFragmentManager().findFragmentByTag("MyShopDialogFragment") == null);

        click(a.findViewById(R.id.btn_my_shop));
        Dialog again = dialog(a, "MyShopDialogFragment");
        assertEquals("宝贝库(2)", text(again.getWindow().getDecorView(), R.id.tv_baby_library));
        click(again.findViewById(R.id.btn_cancel));
        waitUntil(() -> roomGoods(false).isEmpty());
    }
}
