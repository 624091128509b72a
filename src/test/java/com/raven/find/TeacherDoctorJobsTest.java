/*
 * Drives the teacher and doctor screens of the find module under Robolectric against the stub
 * server that FindTestBase provides, with the signed-in user as uid 1001. Each test builds an
 * activity, waits for its asynchronous load, acts on the views and then checks the screen and the
 * server's tables together. rows() and open() only return once the data has arrived, so the
 * asserts that follow do not race the load. draft() writes a row straight into the server's
 * teacher or doctor table, so screens opened later load it. The tests read that same object back
 * to see what the server changed.
 */
package com.raven.find;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.custom.CommonRefreshView;
import com.raven.find.activits.doctor.DoctorDetailActivity;
import com.raven.find.activits.doctor.DoctorExpertiseActivity;
import com.raven.find.activits.doctor.FindDoctorListActivity;
import com.raven.find.activits.doctor.SendDoctorActivity;
import com.raven.find.activits.mate.MateAuditActivity;
import com.raven.find.activits.teacher.FindTeacherListActivity;
import com.raven.find.activits.teacher.SendTeacherActivity;
import com.raven.find.activits.teacher.TeacherDetailActivity;
import com.raven.find.activits.teacher.TeacherExpertiseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.raven.find.LawyerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The teacher jobs and the doctor jobs from their screens against the stub server; where a job takes
 * the lawyer's path (LawyerJobsTest, FindRulesTest), what differs for teachers and doctors.
 */
public class TeacherDoctorJobsTest extends FindTestBase {

    /** The city's teachers tagged with grade and subjects; grade, then subject narrows the list. */
    @Test
    public void browseTeachersByGradeAndSubject() throws Exception {
        FindTeacherListActivity list = Robolectric.buildActivity(FindTeacherListActivity.class).setup().get();
        // Waits until three row views are attached; the asserts after it read those views
        // directly.
        RecyclerView rows = rows(list, 3);
        assertEquals(Arrays.asList("琳老师", "周老师", "晴老师"), rowTexts(rows, R.id.tv_name));
        assertEquals(Arrays.asList("小学", "语文", "数学"), tags(rows.getChildAt(0)));
        // The filter is applied by calling the list's own selection callback, not through its
        // picker; the reload is asynchronous, so the row count is awaited rather than asserted at
        // once.
        list.selectBasicInfo(2, "初中", 3);
        waitUntil(() -> rows.getChildCount() == 2);
        // The subject filter stacks on the grade filter, so the list narrows from 3 rows to 2 and
        // then to 1.
        list.selectBasicInfo(3, "数学", 2);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals(Arrays.asList("晴老师"), rowTexts(rows, R.id.tv_name));
        // Both header labels reflect the two filters that were picked.
        assertEquals("初中 数学", text(list, R.id.tv_field) + " " + text(list, R.id.tv_category));
        click(rows.getChildAt(0));
        // A row click starts the detail screen with that row's user id in the "uid" extra.
        assertEquals("1006", started(list, TeacherDetailActivity.class).getStringExtra("uid"));
    }

    /** The city's listed doctors tagged with their specialties; a specialty narrows the list. */
    @Test
    public void browseDoctorsBySpecialty() throws Exception {
        FindDoctorListActivity list = Robolectric.buildActivity(FindDoctorListActivity.class).setup().get();
        RecyclerView rows = rows(list, 2);
        assertEquals(Arrays.asList("琳医生", "晴医生"), rowTexts(rows, R.id.tv_name));
        assertEquals(Arrays.asList("妇科", "内科"), tags(rows.getChildAt(0)));
        // Before any pick, the doctor list's field label shows its default text.
        assertEquals("专科", text(list, R.id.tv_field));
        // Doctors have a single filter, which narrows the list from 2 rows to 1.
        list.selectBasicInfo(2, "儿科", 3);
        waitUntil(() -> rows.getChildCount() == 1);
        click(rows.getChildAt(0));
        assertEquals("1006", started(list, DoctorDetailActivity.class).getStringExtra("uid"));
    }

    /** The teacher's card; the call is paid once from the coins, then the dialer opens. */
    @Test
    public void viewTeacherAndPayToCall() throws Exception {
        // The balance is set before the screen opens: 30 coins against a price of 20 leaves the 10
        // checked below.
        server.user("1001").put("coin", 30);
        TeacherDetailActivity details = open(TeacherDetailActivity.class, "1002");
        assertEquals("深圳市 教龄：3年 毕业院校：华南师范大学 求职意向：家教", card(details));
        assertEquals(Arrays.asList("小学", "语文", "数学"), tags(details.findViewById(R.id.character_hobby)));
        payToCall(details, "20", "13800001002");
        assertEquals(10, server.user("1001").getIntValue("coin"));
        // The share runs inside askingStorage; the image it hands on is the file checked on the
        // next line.
        askingStorage(details, () -> shareSheet(details, "微信好友"));
        assertTrue(sharedImage(details).getPath().endsWith("shareQrCodeFile.png"));
    }

    /** The doctor's card; the call is paid once from the coins, then the dialer opens. */
    @Test
    public void viewDoctorAndPayToCall() throws Exception {
        // The balance equals the price exactly: 40 − 40 leaves 0, so an exact balance is enough to
        // pay.
        server.user("1001").put("coin", 40);
        DoctorDetailActivity details = open(DoctorDetailActivity.class, "1006");
        // The doctor card's last line is the full address, where the teacher card shows the job
        // intent.
        assertEquals("深圳市 从医年限：4年 毕业院校：中山大学 所在地：广东省 深圳市 福田区 华强北", card(details));
        assertEquals(Arrays.asList("儿科"), tags(details.findViewById(R.id.character_hobby)));
        payToCall(details, "40", "13800001006");
        assertEquals(0, server.user("1001").getIntValue("coin"));
        askingStorage(details, () -> shareSheet(details, "微信好友"));
        assertTrue(sharedImage(details).getPath().endsWith("shareQrCodeFile.png"));
    }

    /** The lists' publish button leads a newcomer to the audit; what it sends leads on to the form. */
    @Test
    public void settleAsTeacherAndDoctor() throws Exception {
        // Teachers enter the audit with entrance 3 and doctors with entrance 4; the group name and
        // the field that holds the uploaded picture also differ per job.
        settleFrom(Robolectric.buildActivity(FindTeacherListActivity.class).setup().get(), 3, "teacher", "teacher_view",
                SendTeacherActivity.class);
        settleFrom(Robolectric.buildActivity(FindDoctorListActivity.class).setup().get(), 4, "doctor", "doctors_view",
                SendDoctorActivity.class);
    }

    /**
     * Starts from a user with no identity record, so the publish button asks them to settle first.
     * The audit screen is built from the very intent the list started, so the entrance extra
     * reaches it. After settling, the identity record is pending (status 0) and holds an uploaded
     * picture URL.
     */
    private void settleFrom(Activity list, int entrance, String group, String view, Class<?> form) throws Exception {
        click(list.findViewById(R.id.tv_send));
        confirm("要入驻才能发布信息哟!");
        Intent open = started(list, MateAuditActivity.class);
        assertEquals(entrance, open.getIntExtra("entrance", -1));
        MateAuditActivity audit = Robolectric.buildActivity(MateAuditActivity.class, open).setup().get();
        settle(audit);
        started(audit, form);
        JSONObject record = server.find("identity", "group", group, "uid", "1001");
        assertEquals(0, record.getIntValue("status"));
        assertTrue(record.getString(view).startsWith(server.url() + "/upload/"));
    }

    /**
     * The approved teacher pays the fee (Teacher.isCpay) and completes the rows only a teacher has, grade and
     * subjects among them, on a saved draft; the list then shows the teacher.
     */
    @Test
    public void publishTeacherProfile() throws Exception {
        // The teacher is approved (status 1) and has exactly the 50-coin fee, which the final
        // assert sees drop to 0.
        approve("teacher", 1);
        server.user("1001").put("coin", 50);
        // The draft exists before the list opens but is not listed, which is why the list shows 3
        // rows now and 4 only after publishing.
        draft("teacher");
        FindTeacherListActivity list = Robolectric.buildActivity(FindTeacherListActivity.class).setup().get();
        RecyclerView rows = rows(list, 3);
        click(list.findViewById(R.id.tv_send));
        confirm("是否支付50星币进行发布？");
        SendTeacherActivity send = Robolectric.buildActivity(SendTeacherActivity.class,
                started(list, SendTeacherActivity.class)).setup().get();
        settle();
        // The draft has no grade or subjects, so the expertise row starts empty.
        assertEquals("", text(send, R.id.tv_areas_of_expertise));
        editInfo(send, R.id.lay_graduated_school, edit -> ((EditText) edit.findViewById(R.id.edit_graduated_school)).setText("深圳大学"));
        pickInDialog(send, R.id.lay_job);
        pickInDialog(send, R.id.lay_practicing_years);
        // Picks one grade and two subjects on the expertise screen; the form then shows them
        // joined as grade,subject,subject.
        forResult(send, R.id.lay_areas_of_expertise, TeacherExpertiseActivity.class, R.id.tv_send, expertise -> {
            click(tag(expertise, R.id.select_grade, 2));
            click(tag(expertise, R.id.select_subject, 1));
            click(tag(expertise, R.id.select_subject, 3));
        });
        assertEquals("初中,数学,物理", text(send, R.id.tv_areas_of_expertise));

        click(send.findViewById(R.id.tv_send));
        waitUntil(send::isFinishing);
        // After publishing, the list reloads from 3 to 4 items; the adapter count is checked
        // because it does not depend on how many rows are laid out.
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        // Once the user has a listing, the publish button's label changes.
        assertEquals("我的发布", text(list, R.id.tv_send));
        JSONObject teacher = server.find("teacher", "uid", "1001");
        // The server stores the grade and the subjects in separate fields, with the subjects still
        // comma-joined, and the fee leaves 50 − 50 = 0 coins.
        assertEquals("深圳大学 家教 1年 初中 数学,物理 0", teacher.getString("school") + " " + teacher.getString("jobtarget") + " "
                + teacher.getString("teacheryears") + " " + teacher.getString("grade") + " " + teacher.getString("subject")
                + " " + server.user("1001").getIntValue("coin"));
    }

    /** A pending doctor who paid the fee fills the form, specialties picked there; the detail screen shows them. */
    @Test
    public void publishedDoctorShowsItsSpecialty() throws Exception {
        // The doctor is still pending (status 0) but has already paid the fee, so tapping publish
        // opens the form without the payment confirm the teacher test needed.
        approve("doctor", 0);
        paidFee("doctor");
        draft("doctor");
        FindDoctorListActivity list = Robolectric.buildActivity(FindDoctorListActivity.class).setup().get();
        RecyclerView rows = rows(list, 2);
        click(list.findViewById(R.id.tv_send));
        SendDoctorActivity send = Robolectric.buildActivity(SendDoctorActivity.class,
                started(list, SendDoctorActivity.class)).setup().get();
        editInfo(send, R.id.lay_graduated_school, edit -> ((EditText) edit.findViewById(R.id.edit_graduated_school)).setText("中山大学"));
        pickInDialog(send, R.id.lay_practicing_years);
        forResult(send, R.id.lay_areas_of_expertise, DoctorExpertiseActivity.class, R.id.tv_send,
                expertise -> click(tag(expertise, R.id.select_grade, 2)));
        click(send.findViewById(R.id.tv_send));
        waitUntil(send::isFinishing);
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);

        // The detail screen is opened on the user's own uid, so it loads the row just published.
        DoctorDetailActivity details = open(DoctorDetailActivity.class, "1001");
        assertEquals(Arrays.asList("内科", "儿科"), tags(details.findViewById(R.id.character_hobby)));
        // The years come from the dialog pick and the last line from the draft's address.
        assertEquals("深圳市 从医年限：1年 毕业院校：中山大学 所在地：广东省 深圳市 福田区 深南大道1号", card(details));
    }

    /** On my own card the sheet takes the teacher listing off the shelf and edits it, deletes the doctor one. */
    @Test
    public void manageMyTeacherAndDoctorListings() throws Exception {
        JSONObject teacher = draft("teacher");
        teacher.put("put_shelves", "1");
        TeacherDetailActivity mine = open(TeacherDetailActivity.class, "1001");
        // On the user's own card the phone button is hidden, so there is no paying to call
        // oneself.
        assertEquals(View.GONE, mine.findViewById(R.id.img_phone).getVisibility());
        shareSheet(mine, "下架");
        waitUntil(mine::isFinishing);
        assertEquals("2", teacher.getString("put_shelves"));
        TeacherDetailActivity again = open(TeacherDetailActivity.class, "1001");
        // shareSheet returns the sheet's labels; once the listing is off the shelf, the sheet
        // offers to put it back on.
        assertEquals(Arrays.asList("删除", "上架", "编辑", "微信好友", "朋友圈"), shareSheet(again, "编辑"));
        started(again, SendTeacherActivity.class);

        draft("doctor").put("put_shelves", "1");
        DoctorDetailActivity doctor = open(DoctorDetailActivity.class, "1001");
        shareSheet(doctor, "删除");
        waitUntil(doctor::isFinishing);
        // Deleting removes the row itself, so the lookup gives null.
        assertNull(server.find("doctor", "uid", "1001"));
    }

    /** The rows a teacher and a doctor share, saved for the signed-in user as the form would (a draft). */
    private JSONObject draft(String group) {
        // Holds only the fields both jobs share, so job rows such as grade or specialty stay empty
        // until the form fills them.
        JSONObject row = new JSONObject();
        row.put("uid", "1001");
        row.put("name", "李" + ("teacher".equals(group) ? "老师" : "医生"));
        row.put("sex", "1");
        row.put("mobile", "13912345678");
        row.put("address", "广东省 深圳市 福田区 深南大道1号");
        row.put("introduce", "十年经验");
        row.put("avatar", server.url() + "/upload/seed/a1001.png");
        server.table(group).add(row);
        return row;
    }

    private RecyclerView rows(Activity list, int count) throws Exception {
        // The RecyclerView sits inside the CommonRefreshView, and the count waited for is attached
        // child views. Every count requested has to fit on screen, or the wait never ends.
        RecyclerView rows = ((CommonRefreshView) list.findViewById(R.id.refreshView)).getmRecyclerView();
        waitUntil(() -> rows.getChildCount() == count);
        return rows;
    }

    private <T extends Activity> T open(Class<T> details, String uid) throws Exception {
        T activity = Robolectric.buildActivity(details, new Intent().putExtra("uid", uid)).setup().get();
        // An empty name means the detail load has not finished yet.
        waitUntil(() -> !text(activity, R.id.tv_name).isEmpty());
        return activity;
    }

    /** City, years, school and the third line of a detail screen. */
    private static String card(Activity details) {
        // The fourth view's id is tv_law_address, the lawyer screen's id, reused here for the job
        // line or the address.
        return text(details, R.id.tv_address) + " " + text(details, R.id.tv_years) + " " + text(details, R.id.tv_agency)
                + " " + text(details, R.id.tv_law_address);
    }

    private void payToCall(Activity details, String price, String mobile) throws Exception {
        tap(details.findViewById(R.id.img_phone));
        confirm("拨打电话需要支付" + price + "星币哟！\n（一元等100星币）");
        // A null class is passed because the dial intent has no component; ACTION_DIAL only opens
        // the dialer with the number, so no call permission is involved.
        Intent dial = started(details, null);
        assertEquals(Intent.ACTION_DIAL + " tel:" + mobile, dial.getAction() + " " + dial.getDataString());
    }

    /** The tag texts of a row's or a screen's TagFlowLayout (character_hobby). */
    private static List<String> tags(View view) {
        ViewGroup flow = view.findViewById(R.id.character_hobby);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Each tag in the flow layout is a ViewGroup whose first child holds the text.
            texts.add(((TextView) ((ViewGroup) flow.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return texts;
    }
}
