/*
 * Drives the lawyer screens and the share and report flows end to end under Robolectric against
 * the stub server. Each test builds its activity and waits until the server's answer reaches the
 * views. It then acts through helpers inherited from FindTestBase and checks both the screen and
 * the server's stored tables. The acting user is uid 1001, and the tests set and read back that
 * user's coin balance and records. Each test sets up its own server state first, because the coin
 * and row assertions depend on it.
 */
package com.raven.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raven.find.activits.lawyer.AreasExpertiseActivity;
import com.raven.find.activits.lawyer.FindLawyerListActivity;
import com.raven.find.activits.lawyer.LawyerDetailsActivity;
import com.raven.find.activits.lawyer.SendLawyerActivity;
import com.raven.find.activits.mate.FindReportActivity;
import com.raven.find.activits.mate.MateAuditActivity;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The lawyer jobs and the share and report jobs, each from its screen against the stub server.
 */
public class LawyerJobsTest extends FindTestBase {

    /** The list shows the listed lawyers of the user's city; a field filter narrows it; a row opens the lawyer. */
    @Test
    public void browseFilterAndOpenLawyer() throws Exception {
        // setup() takes the activity through create, start and resume, so the list has already
        // asked the server for its first page.
        FindLawyerListActivity list = Robolectric.buildActivity(FindLawyerListActivity.class).setup().get();
        // The rows live in the RecyclerView inside the CommonRefreshView, and every row count and
        // text check below reads this view.
        RecyclerView rows = ((CommonRefreshView) list.findViewById(R.id.refreshView)).getmRecyclerView();
        // Rows arrive only after the server answers, so the test polls until both listed lawyers
        // are bound before reading their names.
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("琳律师", "海律师"), rowTexts(rows, R.id.tv_name));
        assertEquals("深圳市", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());

        // Choosing the field filter reloads the list; the count dropping from two to one tells the
        // test that the filtered page has arrived.
        list.selectBasicInfo(2, "劳动纠纷", 3);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals(Arrays.asList("海律师"), rowTexts(rows, R.id.tv_name));
        assertEquals("劳动纠纷", ((TextView) list.findViewById(R.id.tv_field)).getText().toString());

        // After filtering, the only row left is the one whose click carries uid 1005 to the
        // details screen.
        click(rows.getChildAt(0));
        Intent intent = started(list, LawyerDetailsActivity.class);
        assertEquals("1005", intent.getStringExtra("uid"));
    }

    /** The card from CenterPer; the phone asks to pay, the call is charged once, then the dialer opens. */
    @Test
    public void viewLawyerAndPayToCall() throws Exception {
        // Starting from 100 coins makes the charge visible: one paid call leaves 70, so 30 were
        // taken.
        server.user("1001").put("coin", 100);
        LawyerDetailsActivity details = Robolectric.buildActivity(LawyerDetailsActivity.class,
                new Intent().putExtra("uid", "1002")).setup().get();
        waitUntil(() -> "琳律师".equals(text(details, R.id.tv_name)));
        assertEquals("执业年限：8年", text(details, R.id.tv_years));
        assertEquals("执业地点：广东省 深圳市 福田区 华强北路2号", text(details, R.id.tv_law_address));

        // The phone icon first raises a pay prompt, which confirm accepts by its exact message
        // before the dial intent is started.
        tap(details.findViewById(R.id.img_phone));
        confirm("拨打电话需要支付30星币哟！\n（一元等100星币）");
        Intent dial = started(details, null);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001002", dial.getDataString());
        assertEquals(70, server.user("1001").getIntValue("coin"));

        // A second tap dials again at once and the balance stays at 70, so the second call is not
        // charged again.
        tap(details.findViewById(R.id.img_phone));
        assertEquals("tel:13800001002", started(details, null).getDataString());
        assertEquals(70, server.user("1001").getIntValue("coin"));
    }

    /** Real name, id number and three photos from the album are uploaded and sent; reopening shows them pending. */
    @Test
    public void settleAsLawyer() throws Exception {
        // Status 3 with entrance 2 opens the audit form in its lawyer variant, as the title check
        // shows.
        MateAuditActivity audit = Robolectric.buildActivity(MateAuditActivity.class,
                new Intent().putExtra("status", 3).putExtra("entrance", 2)).setup().get();
        assertEquals("律师入驻", text(audit, R.id.titleView));
        // settle fills and sends the form. The record left in the identity table under group
        // lawyer has status 0, the typed id number and an uploaded Lawyer_view URL.
        settle(audit);
        started(audit, SendLawyerActivity.class);
        JSONObject record = server.find("identity", "group", "lawyer", "uid", "1001");
        assertEquals(0, record.getIntValue("status"));
        assertEquals("110101199001011234", record.getString("cer_no"));
        assertTrue(record.getString("Lawyer_view").startsWith(server.url() + "/upload/"));

        // Reopening with status 0 loads the sent record back: the name fills from the server, the
        // status reads pending and the id number field is locked.
        MateAuditActivity again = Robolectric.buildActivity(MateAuditActivity.class,
                new Intent().putExtra("status", 0).putExtra("entrance", 2)).setup().get();
        waitUntil(() -> "张三".equals(text(again, R.id.edt_name)));
        assertEquals("正在审核中", text(again, R.id.tv_status));
        assertFalse(again.findViewById(R.id.edt_card).isEnabled());
    }

    /**
     * The approved user pays the publish fee, fills every row of the form (editors, pickers, SMS code, avatar)
     * and publishes; the list then shows the new lawyer.
     */
    @Test
    public void publishLawyerProfile() throws Exception {
        // Approval must exist before the list opens. 60 coins cover the 50-coin fee with 10 left,
        // which the balance check after the form opens confirms.
        approve("lawyer", 1);
        server.user("1001").put("coin", 60);
        FindLawyerListActivity list = Robolectric.buildActivity(FindLawyerListActivity.class).setup().get();
        RecyclerView rows = ((CommonRefreshView) list.findViewById(R.id.refreshView)).getmRecyclerView();
        waitUntil(() -> rows.getChildCount() == 2);
        click(list.findViewById(R.id.tv_send));
        confirm("是否支付50星币进行发布？");
        // The form is built from the very intent the list started, so any extras the list put on
        // it reach SendLawyerActivity.
        SendLawyerActivity send = Robolectric.buildActivity(SendLawyerActivity.class,
                started(list, SendLawyerActivity.class)).setup().get();
        assertEquals(10, server.user("1001").getIntValue("coin"));

        editInfo(send, R.id.lay_name, edit -> ((EditText) edit.findViewById(R.id.edit)).setText("李律师"));
        // The phone row takes the SMS code that smsCode obtains for this number.
        editInfo(send, R.id.lay_phone, edit -> ((EditText) edit.findViewById(R.id.tv_code)).setText(smsCode(edit, "13912345678")));
        editInfo(send, R.id.lay_practice_agency, edit -> ((EditText) edit.findViewById(R.id.edit_practice_agency)).setText("正义律师事务所"));
        editInfo(send, R.id.lay_law_address, edit -> {
            click(edit.findViewById(R.id.edit_law_address));
            pickCity(null);
            ((EditText) edit.findViewById(R.id.edit_law_address_details)).setText("深南大道1号");
        });
        editInfo(send, R.id.lay_resume, edit -> ((EditText) edit.findViewById(R.id.edt_resume)).setText("十年执业经验"));
        // The expertise row opens AreasExpertiseActivity for a result. Picking the tag at index 2
        // and sending returns the field that is later stored as expertise 劳动纠纷.
        forResult(send, R.id.lay_areas_of_expertise, AreasExpertiseActivity.class, R.id.tv_send,
                areas -> click(tag(areas, R.id.select_total, 2)));
        pickInDialog(send, R.id.lay_sex);
        pickInDialog(send, R.id.lay_practicing_years);

        addPhoto(send, "avatar.png");
        // The avatar upload reports through a toast, and the form is only sent after that success
        // message has appeared.
        waitUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));

        click(send.findViewById(R.id.tv_send));
        waitUntil(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // On return the list reloads: the new entry appears third, and the publish button now
        // reads 我的发布.
        waitUntil(() -> rows.getChildCount() == 3);
        assertEquals(Arrays.asList("琳律师", "海律师", "李律师"), rowTexts(rows, R.id.tv_name));
        assertEquals("我的发布", text(list, R.id.tv_send));
        JSONObject lawyer = server.find("lawyer", "uid", "1001");
        // The stored address joins the picked province, city and district with the typed street,
        // all separated by spaces.
        assertEquals("广东省 深圳市 福田区 深南大道1号", lawyer.getString("address"));
        // One joined string checks five stored fields at once: mobile, sex code 1, working years,
        // the expertise picked above and the resume text.
        assertEquals("13912345678 1 1年 劳动纠纷 十年执业经验", lawyer.getString("mobile") + " " + lawyer.getString("sex") + " "
                + lawyer.getString("worktime") + " " + lawyer.getString("expertise") + " " + lawyer.getString("introduce"));
        assertTrue(lawyer.getString("avatar").startsWith(server.url() + "/upload/"));
    }

    /** The owner's sheet takes the listing off the shelf, opens the form to edit it, deletes it. */
    @Test
    public void manageMyListing() throws Exception {
        // myCopy returns the stored record that the owner's actions must change; it is read after
        // each step instead of being fetched again.
        JSONObject mine = myCopy("lawyer", "1002");
        LawyerDetailsActivity details = openDetails("1001");
        // On the user's own listing the phone icon is hidden, and the sheet puts the owner's
        // actions before the two share targets.
        assertEquals(View.GONE, details.findViewById(R.id.img_phone).getVisibility());
        assertEquals(Arrays.asList("删除", "下架", "编辑", "微信好友", "朋友圈"), shareSheet(details, "下架"));
        waitUntil(details::isFinishing);
        // Taking the listing off the shelf stores put_shelves as "2" and finishes the screen; the
        // reopened sheet then offers 上架 in place of 下架.
        assertEquals("2", mine.getString("put_shelves"));

        LawyerDetailsActivity again = openDetails("1001");
        assertEquals(Arrays.asList("删除", "上架", "编辑", "微信好友", "朋友圈"), shareSheet(again, "编辑"));
        started(again, SendLawyerActivity.class);
        shareSheet(again, "删除");
        waitUntil(again::isFinishing);
        // Deleting removes the stored row, so find returns null afterwards.
        assertNull(server.find("lawyer", "uid", "1001"));
    }

    /** Another user's card is drawn to an image and handed to the share sheet. */
    @Test
    public void shareProfileCard() throws Exception {
        LawyerDetailsActivity details = openDetails("1002");
        // Another user's listing offers only report and the two share targets.
        assertEquals(Arrays.asList("举报", "微信好友", "朋友圈"), shareSheet(details, "微信好友"));
        Intent chooser = started(details, null);
        // The started intent is a chooser, and the ACTION_SEND intent is unwrapped from its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File card = new File(CommonAppConfig.CAMERA_IMAGE_PATH, "shareQrCodeFile.png");
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("shareQrCodeFile.png"));
        Bitmap image = BitmapFactory.decodeFile(card.getPath());
        // The saved image has the height of the rly_share view, so the card is drawn from that
        // view at its laid-out size.
        assertEquals(details.findViewById(R.id.rly_share).getHeight(), image.getHeight());
    }

    /** The report screen lists the server's reasons; one is picked, text added and the report sent. */
    @Test
    public void reportUser() throws Exception {
        LawyerDetailsActivity details = openDetails("1002");
        shareSheet(details, "举报");
        Intent open = started(details, FindReportActivity.class);
        assertEquals("1002", open.getStringExtra("toUid"));
        FindReportActivity report = Robolectric.buildActivity(FindReportActivity.class, open).setup().get();
        RecyclerView reasons = report.findViewById(R.id.recyclerView);
        // There are five children but only four reason names, because the child at index 4 holds
        // the text field and the send button.
        waitUntil(() -> reasons.getChildCount() == 5);
        assertEquals(Arrays.asList("涉嫌欺诈", "色情低俗", "虚假信息", "其他"), rowTexts(reasons, R.id.name));
        // Child 2 is the third reason, 虚假信息, which the stored content later starts with.
        click(reasons.getChildAt(2));
        ((EditText) reasons.getChildAt(4).findViewById(R.id.edit)).setText("冒充律师");
        click(reasons.getChildAt(4).findViewById(R.id.btn_report));
        waitUntil(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.find("reports", "uid", "1001");
        // The report stores the target uid as touid, and the chosen reason followed by the typed
        // text as content.
        assertEquals("1002 虚假信息 冒充律师", sent.getString("touid") + " " + sent.getString("content"));
    }

    /**
     * Returns only once the name field is filled, that is once the server's answer for this uid
     * has been bound, so callers can read the card straight away.
     */
    private LawyerDetailsActivity openDetails(String uid) throws Exception {
        LawyerDetailsActivity details = Robolectric.buildActivity(LawyerDetailsActivity.class,
                new Intent().putExtra("uid", uid)).setup().get();
        waitUntil(() -> !text(details, R.id.tv_name).isEmpty());
        return details;
    }

    /**
     * Reads any view with the given id as text; EditText fields work too since they extend
     * TextView, and the mate tests import this helper statically.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
