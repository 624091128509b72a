/*
 * Tests of the service cards on a user's TrendActivity page, reusing TrendJobsTest.userPage and
 * the fake server from FindTestBase. lawyerPage() switches the pager to the lawyer card, and
 * card() reads text inside the card through rly_share's parent. sheet() opens btn_more's share
 * sheet, checks its items in order and clicks one. The paid call spends coins, so the tests change
 * the user's coin balance on the server between taps and read it back.
 */
package com.pelbelia.main.activits;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raven.find.FindTestBase;
import com.raven.find.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A person's service cards on their page, the paid call and the card's share sheet.
 */
public class UserCardsTest extends FindTestBase {

    /**
     * The pager index of the lawyer card page.
     */
    private static final int LAWYER = 2;

    private TrendActivity lawyerPage(String uid) throws Exception {
        TrendActivity page = TrendJobsTest.userPage(uid);
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(LAWYER);
        // Idling lets the new page attach before it is read.
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** The text of this view on the lawyer's card (the trend list's rows have views with the same ids). */
    private static String card(TrendActivity page, int id) {
        // Looking only inside the card's container avoids the same-id views in the trend rows.
        View card = (View) page.findViewById(R.id.rly_share).getParent();
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Opens btn_more's sheet, checks its item names and clicks one. */
    private void sheet(TrendActivity page, String item, String... names) throws Exception {
        click(page.findViewById(R.id.btn_more));
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("FindShareDialogFragment");
        RecyclerView items = sheet.getDialog().findViewById(R.id.recyclerView);
        waitUntil(() -> items.getChildCount() == names.length);
        assertEquals(Arrays.asList(names), rowTexts(items, R.id.name));
        // The clicked row is the item's index in the expected names, so the item must be one of
        // them.
        click(items.getChildAt(Arrays.asList(names).indexOf(item)));
    }

    @Test
    public void aLawyersCardIsShownAndTheCallIsPaidFromCoins() throws Exception {
        TrendActivity page = lawyerPage("1002");
        waitUntil(() -> "琳律师".equals(card(page, R.id.tv_name)));
        assertEquals("深圳市", card(page, R.id.tv_address));
        View phone = page.findViewById(R.id.img_phone);
        // With the starting balance, the cost prompt is followed by a low-balance prompt and no
        // dial.
        tap(phone);
        confirm("拨打电话需要支付30星币哟！\n（一元等100星币）");
        confirm("余额不足，是否前往充值？");

        // 100 coins covers the 30-coin call, leaving 70.
        server.user("1001").put("coin", 100);
        tap(phone);
        confirm("拨打电话需要支付30星币哟！\n（一元等100星币）");
        // No class is given, so this takes whatever intent was started, here the dial.
        Intent dial = started(page, null);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001002", dial.getDataString());
        assertEquals(70, server.user("1001").getIntValue("coin"));
    }

    @Test
    public void aUserWithNoLawyerCardSeesTheEmptyCard() throws Exception {
        TrendActivity page = lawyerPage("1001");
        waitUntil(() -> page.findViewById(com.pelbelia.main.R.id.lay_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.img_phone).getVisibility());
    }

    @Test
    public void myCardIsTakenOffTheShelfAndOthersSharedFromThePage() throws Exception {
        // The returned record is the card shown on user 1001's page, and its put_shelves field is
        // read after the card is taken down.
        JSONObject card = myCopy("lawyer", "1002");
        TrendActivity mine = lawyerPage("1001");
        waitUntil(() -> "琳律师".equals(card(mine, R.id.tv_name)));
        // The owner's sheet offers delete, off-shelf and edit before the two shares, while a
        // visitor's offers report instead.
        sheet(mine, "下架", "删除", "下架", "编辑", "微信好友", "朋友圈");
        waitUntil(mine::isFinishing);
        assertEquals("2", card.getString("put_shelves"));

        TrendActivity others = lawyerPage("1003");
        waitUntil(() -> "周律师".equals(card(others, R.id.tv_name)));
        sheet(others, "微信好友", "举报", "微信好友", "朋友圈");
        Intent share = started(others, null);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps a send intent that carries the card image as a stream.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).hasExtra(Intent.EXTRA_STREAM));
    }

    /** Each card (搭子, 律师, 老师, 医生, 家政) is shared on its first share too, once storage is allowed. */
    @Test
    public void eachCardIsSharedOnceTheStoragePromptIsAnswered() throws Exception {
        TrendActivity page = TrendJobsTest.userPage("1003");
        // Pages 1 to 5 are the five cards named above.
        for (int card = 1; card <= 5; card++) {
            ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(card);
            ShadowLooper.idleMainLooper();
            // The sheet is opened while the storage prompt is answered, and the image must still
            // be shared on that first attempt.
            askingStorage(page, () -> {
                sheet(page, "微信好友", "举报", "微信好友", "朋友圈");
                return null;
            });
            assertTrue(sharedImage(page).getPath().endsWith("shareQrCodeFile.png"));
        }
    }
}
