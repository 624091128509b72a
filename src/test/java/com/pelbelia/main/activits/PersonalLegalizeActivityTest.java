/*
 * Robolectric tests for the personal-certification screen that opens from the home page's 更多 tab.
 * The open() helper logs in through MainActivityTest.startHome and follows the 个人认证 entry, and
 * every test calls it first. cell() and tap() then drive rows of the rv_legalize list, and tap()
 * returns whatever activity a row started, or null when the row only showed a dialog. Between taps
 * the tests change the fake server's tables and users to steer which branch a row takes.
 */
package com.pelbelia.main.activits;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppTestBase;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activits.WebViewActivity;
import com.pelbelia.main.R;
import com.raven.find.activits.mate.MateAuditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalLegalizeActivityTest extends AppTestBase {

    private PersonalLegalizeActivity mActivity;

    /** Opens 个人认证 from the home page's 更多 entries. */
    private void open() throws Exception {
        MainActivity home = MainActivityTest.startHome();
        // The later URL assertion expects the logged-in user's uid and token, so the entries must
        // not be clicked before the user bean has loaded.
        waitUntil(() -> CommonAppConfig.getInstance().getUserBean() != null);
        click(home.findViewById(R.id.tab_more));
        click(MainActivityTest.entry(home, "个人认证"));
        // The home activity only records the start intent, so the screen is built from that intent
        // to receive the same extras the app passed.
        mActivity = Robolectric.buildActivity(PersonalLegalizeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private View cell(int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so every
        // position used here (1, 3 and 4) must be on screen.
        return ((RecyclerView) mActivity.findViewById(R.id.rv_legalize)).findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent tap(int position) throws Exception {
        click(cell(position));
        // Either outcome ends the wait: a started activity for a direct route, or a showing
        // dialog. peek leaves the intent in place for the get below, which returns null when only
        // a dialog appeared.
        waitUntil(() -> shadowOf(mActivity).peekNextStartedActivity() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void theCellsOpenTheWebPagesAndTheAuditWithItsEntrance() throws Exception {
        open();
        assertEquals(8, ((RecyclerView) mActivity.findViewById(R.id.rv_legalize)).getAdapter().getItemCount());
        assertEquals("律师入驻", ((TextView) cell(4).findViewById(R.id.name)).getText().toString());

        assertEquals(HtmlConfig.LEGALIZE + "&uid=1001&token=7f3c2a9e1001", tap(1).getStringExtra("url"));

        // 没提交过：先提示，确定后去提交
        assertEquals(null, tap(4));
        assertEquals("要入驻才能发布信息哟!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Idling runs the positive button's handler so the audit start is recorded before it is
        // read.
        ShadowLooper.idleMainLooper();
        Intent audit = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(MateAuditActivity.class.getName(), audit.getComponent().getClassName());
        assertEquals(3, audit.getIntExtra("status", -1));
        assertEquals(2, audit.getIntExtra("entrance", -1));

        // 审核中：直接去看
        ShadowAlertDialog.reset();
        // A lawyer record with status 0 makes the cell skip the prompt and open the audit screen,
        // passing that status through.
        server.table("identity").add(new JSONObject().fluentPut("group", "lawyer").fluentPut("uid", "1001").fluentPut("status", 0));
        audit = tap(4);
        assertEquals(0, audit.getIntExtra("status", -1));
        assertEquals(2, audit.getIntExtra("entrance", -1));
    }

    @Test
    public void aUserWhoHasAShopIsToldSo() throws Exception {
        open();
        // The registration URL ends with a time value, so only its start is compared.
        String url = tap(3).getStringExtra("url");
        assertTrue(url, url.startsWith("https://mall.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=merch.register&mid=8910&zbid=1001&mobile=13800001001&time="));

        // Once a shop exists for the user, the same cell stops at a toast and opens nothing.
        server.table("shops").add(new JSONObject().fluentPut("merchid", "4").fluentPut("uid", "1001").fluentPut("mobile", "13800001001"));
        click(cell(3));
        waitUntil(() -> "您已开通店铺".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void aFailedCheckIsToldAndTheScreenStays() throws Exception {
        open();
        // Changing the stored token makes the server reject the app's requests, so both the shop
        // check and the certification check fail.
        server.user("1001").put("token", "expired");//在别处登录了
        click(cell(3));
        waitUntil(() -> "登录信息已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The reset means the second wait sees cell 4's own toast, not the one left by cell 3.
        ShadowToast.reset();
        click(cell(4));
        waitUntil(() -> "登录信息已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(mActivity).getNextStartedActivity());
    }
}
