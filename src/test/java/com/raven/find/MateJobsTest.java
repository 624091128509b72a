/*
 * Drives the mate screens end to end under Robolectric against the stub server. It covers browsing
 * and paging the list, the age and sex filters, the paid call and share, settling through the
 * audit form, publishing and editing an entry, filling the profile screens and keeping the chosen
 * hobbies. Each test builds its activity, waits on views or server tables and acts through
 * inherited helpers. It then checks the stored companion and identity records of user 1001.
 * openList and openDetails hold the shared waiting step, and mList with mRows keep the list screen
 * for the tests that use it.
 */
package com.raven.find;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.custom.CommonRefreshView;
import com.raven.find.activits.mate.BasicInfoActivity;
import com.raven.find.activits.mate.FindDetailsActivity;
import com.raven.find.activits.mate.FindMateListActivity;
import com.raven.find.activits.mate.HobbyActivity;
import com.raven.find.activits.mate.MateAuditActivity;
import com.raven.find.activits.mate.MateDetailsActivity;
import com.raven.find.activits.mate.SendFindActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import static com.raven.find.LawyerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mate jobs, each from its screen against the stub server, and the mate rules: the age and sex filters
 * narrow the list, the constellation picks its icon, the chosen hobbies are kept.
 */
public class MateJobsTest extends FindTestBase {

    /**
     * Set by openList or by the paging test, which builds the list itself; each test gets a fresh
     * list.
     */
    private FindMateListActivity mList;
    /**
     * Only openList sets this; the paging test reads its own local rows instead.
     */
    private RecyclerView mRows;

    /**
     * Builds the list and waits for exactly the given number of bound rows; the caller passes the
     * count the seed data yields for the starting filter.
     */
    private void openList(int rows) throws Exception {
        mList = Robolectric.buildActivity(FindMateListActivity.class).setup().get();
        mRows = ((CommonRefreshView) mList.findViewById(R.id.refreshView)).getmRecyclerView();
        waitUntil(() -> mRows.getChildCount() == rows);
    }

    /** The list starts on the women of the user's city; a card opens the mate. */
    @Test
    public void browseAndOpenMate() throws Exception {
        // Two rows match the starting filter, and their descriptions and cities are read in list
        // order.
        openList(2);
        assertEquals(Arrays.asList("想和你一起看日落", "平淡是真"), rowTexts(mRows, R.id.tv_love_des));
        assertEquals(Arrays.asList("深圳市", "深圳市"), rowTexts(mRows, R.id.location));
        click(mRows.getChildAt(0));
        assertEquals("1006", started(mList, MateDetailsActivity.class).getStringExtra("uid"));
    }

    /** Scrolled to its end, the list adds the next page (5 a page) once. */
    @Test
    public void scrollingLoadsTheNextPage() throws Exception {
        // Four clones of uid 1006, under uids 2000 to 2003, bring the matching rows to six: one
        // more than a page of five.
        for (int i = 0; i < 4; i++) {
            JSONObject more = (JSONObject) server.find("companion", "uid", "1006").clone();
            more.put("uid", "200" + i);
            server.table("companion").add(more);
        }
        mList = Robolectric.buildActivity(FindMateListActivity.class).setup().get();
        RecyclerView rows = ((CommonRefreshView) mList.findViewById(R.id.refreshView)).getmRecyclerView();
        // The adapter count is watched rather than the child count, because a RecyclerView only
        // has children for the rows it has laid out.
        waitUntil(() -> rows.getAdapter().getItemCount() == 5);
        // Scrolling far past the end triggers the next load, which must add exactly one item for a
        // total of 6, with no page repeated.
        rows.scrollBy(0, 100000);
        waitUntil(() -> rows.getAdapter().getItemCount() > 5);
        assertEquals(6, rows.getAdapter().getItemCount());
    }

    /** Rules: an age range keeps the mates of that age; the sex picker switches to the men. */
    @Test
    public void ageAndSexFiltersNarrowTheList() throws Exception {
        openList(2);
        // The 30-35 age range leaves one of the two rows.
        mList.selectBasicInfo(2, "30-35岁", 2);
        waitUntil(() -> mRows.getChildCount() == 1);
        assertEquals(Arrays.asList("平淡是真"), rowTexts(mRows, R.id.tv_love_des));

        // Resetting the range first restores both rows, so the sex change is checked on its own.
        mList.selectBasicInfo(2, "全部", 0);
        waitUntil(() -> mRows.getChildCount() == 2);
        pickInDialog(mList, R.id.lay_sex);
        // The label must read 男 and the list must hold one row; both are awaited together because
        // the label and the reload can land at different moments.
        waitUntil(() -> "男".equals(text(mList, R.id.tv_sex)) && mRows.getChildCount() == 1);
        assertEquals(Arrays.asList("踏实顾家"), rowTexts(mRows, R.id.tv_love_des));
    }

    /** The constellation rule: the mate's card with its icon; the call is paid (Lawyer.Ispay, then Companion.CallPhone). */
    @Test
    public void viewMateAndPayToCall() throws Exception {
        // From 100 coins a paid call leaves 80, so the charge is 20.
        server.user("1001").put("coin", 100);
        MateDetailsActivity details = openDetails("1002");
        assertEquals("广东省广州市·26岁", text(details, R.id.tv_location_age));
        // The icon is checked by the resource id its drawable was created from: this mate's card
        // must show the libra icon.
        assertEquals(R.mipmap.libra, shadowOf(((ImageView) details.findViewById(R.id.img_constellation)).getDrawable()).getCreatedFromResId());
        // The basic info flow holds six tags and the details flow seven.
        assertEquals(6, ((ViewGroup) details.findViewById(R.id.flow_basic_info)).getChildCount());
        assertEquals(7, ((ViewGroup) details.findViewById(R.id.flow_details)).getChildCount());

        tap(details.findViewById(R.id.img_phone));
        confirm("拨打电话需要支付20星币哟！\n（一元等100星币）");
        assertEquals("tel:13800001002", started(details, null).getDataString());
        assertEquals(80, server.user("1001").getIntValue("coin"));
        // The share runs inside askingStorage, and the shared file must be the same
        // shareQrCodeFile.png that the lawyer card uses.
        askingStorage(details, () -> shareSheet(details, "微信好友"));
        assertTrue(sharedImage(details).getPath().endsWith("shareQrCodeFile.png"));
    }

    /** Publishing unsettled leads to the 对象 audit; once sent, it is pending and publish opens the form. */
    @Test
    public void settleAsMate() throws Exception {
        openList(2);
        click(mList.findViewById(R.id.tv_send));
        // Without settling, publishing asks the user to settle first and then opens the audit form
        // titled 对象入驻.
        confirm("要入驻才能发布信息哟!");
        MateAuditActivity audit = Robolectric.buildActivity(MateAuditActivity.class, started(mList, MateAuditActivity.class)).setup().get();
        assertEquals("对象入驻", text(audit, R.id.titleView));
        settle(audit);
        started(audit, SendFindActivity.class);
        // The sent record lands under group companion with status 0 and an uploaded handset_view
        // URL.
        JSONObject record = server.find("identity", "group", "companion", "uid", "1001");
        assertEquals(0, record.getIntValue("status"));
        assertTrue(record.getString("handset_view").startsWith(server.url() + "/upload/"));

        // Started intents queue on the activity's shadow. Clearing them makes the next check read
        // the launch from the second publish click, which now goes straight to the form.
        shadowOf(mList).clearNextStartedActivities();
        click(mList.findViewById(R.id.tv_send));
        started(mList, SendFindActivity.class);
    }

    /** The approved user pays the fee, adds a photo, a declaration, the phone and its code, and publishes. */
    @Test
    public void publishMateEntry() throws Exception {
        approve("companion", 1);
        // Exactly 50 coins cover the fee and leave 0.
        server.user("1001").put("coin", 50);
        openList(2);
        click(mList.findViewById(R.id.tv_send));
        confirm("是否支付50星币进行发布？");
        SendFindActivity send = Robolectric.buildActivity(SendFindActivity.class, started(mList, SendFindActivity.class)).setup().get();
        assertEquals(0, server.user("1001").getIntValue("coin"));

        addPhoto(send, "love.png");
        EditText love = send.findViewById(R.id.edt_love);
        love.requestFocus();
        love.setText("愿得一人心");
        // The declaration field keeps its focus after its text is set.
        assertTrue(love.hasFocus());
        ((EditText) send.findViewById(R.id.tv_phone)).setText("13912345678");
        click(send.findViewById(R.id.btn_code));
        // Asking for the code disables the button while its countdown runs.
        waitUntil(() -> !send.findViewById(R.id.btn_code).isEnabled());
        ((EditText) send.findViewById(R.id.tv_phone)).setText("1391234567");
        ((EditText) send.findViewById(R.id.tv_phone)).setText("13912345678");//edited back while the countdown runs
        assertFalse(send.findViewById(R.id.btn_code).isEnabled());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);//the code comes after the countdown: a resend stays possible
        ((EditText) send.findViewById(R.id.tv_code)).setText(server.find("sms_codes", "mobile", "13912345678").getString("code"));
        assertTrue(send.findViewById(R.id.btn_code).isEnabled());
        click(send.findViewById(R.id.tv_send));
        waitUntil(send::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> "我的发布".equals(text(mList, R.id.tv_send)));
        JSONObject mine = server.find("companion", "uid", "1001");
        // A new entry is stored on the shelf (put_shelves "1") with the phone and the declaration,
        // and its first image is the uploaded photo.
        assertEquals("1 13912345678 愿得一人心", mine.getString("put_shelves") + " " + mine.getString("mobile") + " " + mine.getString("declaration_love"));
        assertTrue(mine.getJSONArray("image").getString(0).startsWith(server.url() + "/upload/"));
    }

    /** Name, sex, birth date, height and area are saved one by one. */
    @Test
    public void fillBasicInfo() throws Exception {
        // Each field is saved on its own as it is set, so the test waits on the stored area, the
        // last one set, before checking the rest.
        BasicInfoActivity basic = Robolectric.buildActivity(BasicInfoActivity.class).setup().get();
        editInfo(basic, R.id.tv_name, edit -> ((EditText) edit.findViewById(R.id.edit)).setText("小白"));
        pickInDialog(basic, R.id.tv_sex);
        pickInDialog(basic, R.id.tv_height);
        click(basic.findViewById(R.id.tv_age));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January. A January 1 birth date makes the current year minus 1996 the full
        // age on any day, which the age expectation relies on.
        date.updateDate(1996, 0, 1);
        click(date.getButton(AlertDialog.BUTTON_POSITIVE));
        click(basic.findViewById(R.id.tv_area));
        pickCity(null);
        String age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1996);
        waitUntil(() -> server.find("companion", "uid", "1001") != null && "广东省深圳市".equals(server.find("companion", "uid", "1001").getString("area")));
        JSONObject mine = server.find("companion", "uid", "1001");
        // The stored sex is 1 and the height is 150cm以下 from the dialog picks, and the stored age
        // equals the one shown on screen.
        assertEquals("小白 1 150cm以下 " + age, mine.getString("name") + " " + mine.getString("sex") + " " + mine.getString("height") + " " + mine.getString("age"));
        assertEquals(age, text(basic, R.id.tv_age));
    }

    /** Blood type, constellation and hometown are saved one by one and shown when the screen opens again. */
    @Test
    public void fillDetails() throws Exception {
        FindDetailsActivity details = Robolectric.buildActivity(FindDetailsActivity.class).setup().get();
        pickInDialog(details, R.id.tv_blood_type);
        pickInDialog(details, R.id.tv_constellation);
        click(details.findViewById(R.id.tv_hometown));
        pickCity(null);
        // Waits for the hometown, the last field saved, before opening a second screen that must
        // load all three values back from the server.
        waitUntil(() -> server.find("companion", "uid", "1001") != null && server.find("companion", "uid", "1001").getString("hometown") != null);
        FindDetailsActivity again = Robolectric.buildActivity(FindDetailsActivity.class).setup().get();
        waitUntil(() -> "广东省深圳市".equals(text(again, R.id.tv_hometown)));
        assertEquals("A型 白羊座", text(again, R.id.tv_blood_type) + " " + text(again, R.id.tv_constellation));
    }

    /** The mate screens close an open picker when they go down after saving their state (as on rotation). */
    @Test
    public void openPickersCloseOnRotation() throws Exception {
        // Each screen is taken down with a picker open: sex on basic info, blood type on details
        // and sex on the list.
        rotateWithPicker(BasicInfoActivity.class, R.id.tv_sex);
        rotateWithPicker(FindDetailsActivity.class, R.id.tv_blood_type);
        rotateWithPicker(FindMateListActivity.class, R.id.lay_sex);
    }

    /** The hobby rule: tags picked in the three groups are saved on leaving and preselected on return. */
    @Test
    public void pickedHobbiesAreKept() throws Exception {
        ActivityController<HobbyActivity> controller = Robolectric.buildActivity(HobbyActivity.class).setup();
        HobbyActivity hobby = controller.get();
        int[] groups = {R.id.character_hobby, R.id.appearance_hobby, R.id.identity_hobby};
        for (int group : groups) {
            // Picking the child at index 1 in each group gives three tags, one per group.
            click(((ViewGroup) hobby.findViewById(group)).getChildAt(1));
        }
        assertEquals("已选择3个标签", text(hobby, R.id.tv_total_num));
        // Pausing and stopping the screen is what saves the hobbies; the server row appears only
        // afterwards.
        controller.pause().stop();
        waitUntil(() -> server.find("companion", "uid", "1001") != null);
        // Each saved tag keeps its group as parentType 1 to 3, in the order of the groups.
        assertEquals("[{\"childHobby\":\"温柔\",\"parentType\":1},{\"childHobby\":\"清秀\",\"parentType\":2},{\"childHobby\":\"学生\",\"parentType\":3}]",
                server.find("companion", "uid", "1001").getJSONArray("hobby").toJSONString());

        HobbyActivity again = Robolectric.buildActivity(HobbyActivity.class).setup().get();
        waitUntil(() -> "已选择3个标签".equals(text(again, R.id.tv_total_num)));
        for (int group : groups) {
            // On return each group preselects index 1 again, the same position picked before.
            assertEquals(new HashSet<>(Arrays.asList(1)), ((TagFlowLayout) again.findViewById(group)).getSelectedList());
        }
    }

    /** The owner edits the entry (new declaration, one more photo), then takes it off the shelf. */
    @Test
    public void manageMyEntry() throws Exception {
        // This is the record the owner's edit and shelf actions must change, and it is read after
        // each step.
        JSONObject mine = myCopy("companion", "1002");
        MateDetailsActivity details = openDetails("1001");
        assertEquals(Arrays.asList("删除", "下架", "编辑", "微信好友", "朋友圈"), shareSheet(details, "编辑"));
        SendFindActivity edit = Robolectric.buildActivity(SendFindActivity.class, started(details, SendFindActivity.class)).setup().get();
        // The edit form loads the stored phone and hides the code row, so saving needs no new SMS
        // code.
        waitUntil(() -> "13800001002".equals(text(edit, R.id.tv_phone)));
        assertEquals(View.GONE, edit.findViewById(R.id.lay_code).getVisibility());
        addPhoto(edit, "more.png");
        ((EditText) edit.findViewById(R.id.edt_love)).setText("重新出发");
        click(edit.findViewById(R.id.tv_send));
        waitUntil(edit::isFinishing);
        assertEquals("重新出发", mine.getString("declaration_love"));
        // The existing seed photo stays first and the added one follows, giving two images.
        assertEquals(server.url() + "/upload/seed/m1002.jpg", mine.getJSONArray("image").getString(0));
        assertEquals(2, mine.getJSONArray("image").size());
        // Saving the edit finishes the form and also the details screen that opened it.
        assertTrue(details.isFinishing());

        MateDetailsActivity again = openDetails("1001");
        shareSheet(again, "下架");
        waitUntil(again::isFinishing);
        // Taking the entry off the shelf stores put_shelves as "2".
        assertEquals("2", mine.getString("put_shelves"));
    }

    /**
     * Opens the mate card for uid and returns once the server's answer has filled the name field.
     */
    private MateDetailsActivity openDetails(String uid) throws Exception {
        MateDetailsActivity details = Robolectric.buildActivity(MateDetailsActivity.class, new Intent().putExtra("uid", uid)).setup().get();
        waitUntil(() -> !text(details, R.id.tv_name).isEmpty());
        return details;
    }
}
