/*
 * Exercises the singing-contest screens under Robolectric against the stub server from
 * AppTestBase, with the signed-in user as uid 1001. The list screen adds a detail or gift view on
 * top of its page as the last child of its root, and back presses take those views off again. The
 * sign-up screen checks its fields in a fixed order and verifies a text-message code that the test
 * reads from the server's sing_codes table. Its avatar upload is driven through the album picker's
 * activity result. Helpers wait on asynchronous loads before returning, so the asserts read
 * settled views.
 */
package com.raven.recreation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppTestBase;
import com.pelbelia.common.activits.WebViewActivity;
import com.raven.recreation.activity.EnterNameActivity;
import com.raven.recreation.activity.RecreationListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecreationTest extends AppTestBase {

    /**
     * An 11-digit number, used both to request the code and to look it up in sing_codes.
     */
    private static final String PHONE = "13800001001";

    private RecreationListActivity openList(int entries) throws Exception {
        RecreationListActivity list = Robolectric.buildActivity(RecreationListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_recreation);
        // Waits on the adapter's item count, not on attached views, so entries that are off screen
        // still count.
        waitUntil(() -> rv.getAdapter().getItemCount() == entries);
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void fill(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The overlay the list put on top of its page (gift view or detail). */
    private static View overlay(RecreationListActivity list) {
        ViewGroup root = list.findViewById(R.id.root);
        // Valid only while something is on top of the page; with the page alone in the root, this
        // returns the page itself.
        return root.getChildAt(root.getChildCount() - 1);
    }

    private View item(RecyclerView rv, int position) throws Exception {
        // A view holder exists only once the row has been laid out, so this waits before reading
        // it.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void fillTexts(Activity a) {
        fill(a, R.id.edit_name, "小白");
        fill(a, R.id.edit_song, "流行");
        fill(a, R.id.edit_school, "深圳大学");
        fill(a, R.id.edit_card, "440300199001011234");
    }

    private String requestCode(Activity a) throws Exception {
        fill(a, R.id.tv_phone, PHONE);
        click(a.findViewById(R.id.btn_code));
        // The code is read from the server's record rather than from a message, so the test can
        // enter it.
        waitUntil(() -> server.find("sing_codes", "mobile", PHONE) != null);
        return server.find("sing_codes", "mobile", PHONE).getString("code");
    }

    /** Picks a photo from the album for the avatar slot and waits for its upload. */
    private void pickAvatar(Activity a) throws Exception {
        // Permissions are granted first, so tapping the avatar goes straight to the chooser
        // without a permission prompt.
        shadowOf(a.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        click(a.findViewById(R.id.avatar));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File photo = File.createTempFile("photo", ".png");
        // The bytes only make the file non-empty for the upload.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Answers the picker intent the screen just started with the temp file, as if it had been
        // chosen in the album.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Takes the latest dialog to be the upload's progress dialog; its closing marks the end of
        // the upload.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void browseEntriesGiveAGiftAndShare() throws Exception {
        RecreationListActivity list = openList(4);
        assertEquals("我要报名", text(list.getWindow().getDecorView(), R.id.btn_enter_name));
        // The banner's pages are in a ViewPager that is its first child, and they appear only
        // after loading.
        ViewPager banner = (ViewPager) ((ViewGroup) list.findViewById(R.id.banner)).getChildAt(0);
        waitUntil(() -> banner.getChildCount() > 0);
        click(banner.getChildAt(0));
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/upload/seed/sing1.html", web.getStringExtra("url"));

        // This tab narrows the list to its single entry, a team.
        click(list.findViewById(R.id.tv_menu_4));
        RecyclerView rv = list.findViewById(R.id.rv_recreation);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        View team = item(rv, 0);
        click(team);
        waitUntil(() -> "周末乐队".equals(text(overlay(list), R.id.name)));
        assertEquals("赛区：全国海选·深圳赛区", text(overlay(list), R.id.address));

        click(overlay(list).findViewById(R.id.btn_gift));
        ViewGroup gifts = overlay(list).findViewById(R.id.gift_group);
        waitUntil(() -> gifts.getChildCount() == 3);
        // With no coins the gift is refused by a toast; at 100 coins the same gift leaves 90, so
        // it costs 10.
        click(gifts.getChildAt(0));
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        server.user("1001").put("coin", 100);
        click(gifts.getChildAt(0));
        waitUntil(() -> "人气：18".equals(text(item(rv, 0), R.id.votes)));
        assertEquals("余额：90星币", text(overlay(list), R.id.coin));
        list.onBackPressed();
        list.onBackPressed();
        // The first back closes the gift view and the second closes the detail, leaving only the
        // page in the root.
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.root)).getChildCount());

        click(list.findViewById(R.id.img_more));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx));
        // The share starts a chooser, and the send intent travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(list.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("找明星", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the title, a newline, then the background picture's URL.
        assertEquals("找明星全国海选新秀唱歌大赛\n" + server.url() + "/upload/seed/singbg.jpg", share.getStringExtra(Intent.EXTRA_TEXT));

        // no background picture any more: the share goes without one
        server.table("sing_bg").clear();
        click(list.findViewById(R.id.img_more));
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx));
        share = shadowOf(list.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("找明星全国海选新秀唱歌大赛", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void signUpFromTheListThenSeeMyInfo() throws Exception {
        RecreationListActivity list = openList(4);
        click(list.findViewById(R.id.btn_enter_name));
        // The sign-up screen is built from the list's own intent, so the contest area arrives
        // prefilled.
        EnterNameActivity a = Robolectric.buildActivity(EnterNameActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("全国海选·深圳赛区", text(a.getWindow().getDecorView(), R.id.edit_address));
        fillTexts(a);
        // These choices show up in the saved entry as sex 2 and company 2, and with no team,
        // group_num is 0.
        click(a.findViewById(R.id.cb_woman));
        click(a.findViewById(R.id.cb_company_false));
        click(a.findViewById(R.id.cb_agree));
        fill(a, R.id.edit_code, requestCode(a));
        pickAvatar(a);
        click(a.findViewById(R.id.btn_comment));
        waitUntil(a::isFinishing);

        JSONObject entry = server.find("sing_entries", "uid", "1001");
        assertEquals("小白 2 2 0 13800001001 全国海选·深圳赛区 0", entry.getString("name") + " " + entry.getString("sex") + " "
                + entry.getString("company") + " " + entry.getString("group_num") + " " + entry.getString("mobile") + " "
                + entry.getString("address") + " " + entry.getString("doings"));
        assertTrue(entry.getString("thumb").startsWith(server.url() + "/upload/"));

        click(list.findViewById(R.id.tv_menu_1));
        // Once the user has an entry, the list's sign-up button changes its label, and tapping it
        // opens the user's own detail instead of the form.
        waitUntil(() -> "我的信息".equals(text(list.getWindow().getDecorView(), R.id.btn_enter_name)));
        click(list.findViewById(R.id.btn_enter_name));
        waitUntil(() -> "小白".equals(text(overlay(list), R.id.name)));
    }

    @Test
    public void signUpRefusedForAMissingFieldOrAWrongCode() throws Exception {
        EnterNameActivity a = Robolectric.buildActivity(EnterNameActivity.class, new Intent().putExtra("address", "深圳")).setup().get();
        fill(a, R.id.tv_phone, PHONE);
        fill(a, R.id.edit_code, "1");
        click(a.findViewById(R.id.btn_comment));
        // The name is checked before anything else, even with a phone number and code already
        // filled.
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        fillTexts(a);
        click(a.findViewById(R.id.cb_agree));
        click(a.findViewById(R.id.btn_comment));
        // With the texts filled and the terms agreed, the missing picture is the next refusal.
        assertEquals("请上传相应图片", ShadowToast.getTextOfLatestToast());

        String code = requestCode(a);
        // the number edited back to 11 digits while the countdown runs
        waitUntil(() -> !a.findViewById(R.id.btn_code).isEnabled());
        fill(a, R.id.tv_phone, PHONE.substring(1));
        fill(a, R.id.tv_phone, PHONE);
        // Editing the number back to 11 digits does not re-enable the button while the countdown
        // runs.
        assertFalse(a.findViewById(R.id.btn_code).isEnabled());
        // Picks a code that is sure to differ from the real one.
        fill(a, R.id.edit_code, code.equals("123456") ? "654321" : "123456");
        pickAvatar(a);
        click(a.findViewById(R.id.btn_comment));
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // A wrong code keeps the screen open and saves no entry.
        assertNull(server.find("sing_entries", "uid", "1001"));

        click(a.findViewById(R.id.tv_team));
        ViewPager pager = a.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);//swiped on past the team form
        // ViewPager clamps an index past its last page, so the form has two pages and the team
        // form is the last.
        assertEquals(1, pager.getCurrentItem());
        View teamForm = ((ViewGroup) a.findViewById(R.id.viewPager)).getChildAt(1);
        waitUntil(() -> teamForm.findViewById(R.id.btn_comment) != null);
        click(teamForm.findViewById(R.id.btn_comment));
        // On the team form, the team size is the first field checked.
        assertEquals("请输入团队人数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedAuditLetsTheUserSignUpAgain() throws Exception {
        JSONObject entry = new JSONObject();
        entry.put("uid", "1001");
        // An entry whose doings is 2 is shown as a failed audit, and the list then offers to sign
        // up again.
        entry.put("doings", 2);
        server.insert("sing_entries", entry);
        RecreationListActivity list = openList(4);
        TextView button = list.findViewById(R.id.btn_enter_name);
        waitUntil(() -> "审核失败".equals(button.getText().toString()));
        click(button);
        assertEquals(EnterNameActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
