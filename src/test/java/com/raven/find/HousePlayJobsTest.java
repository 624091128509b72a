package com.raven.find;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.activits.MainActivity;
import com.pelbelia.main.activits.MainActivityTest;
import com.raven.find.activits.doctor.DoctorExpertiseActivity;
import com.raven.find.activits.housekeeping.HouseDetailActivity;
import com.raven.find.activits.housekeeping.HouseListActivity;
import com.raven.find.activits.housekeeping.SendHouseActivity;
import com.raven.find.activits.mate.MateAuditActivity;
import com.raven.find.activits.play.PlayDetailActivity;
import com.raven.find.activits.play.PlayListActivity;
import com.raven.find.activits.play.PlayResumeActivity;
import com.raven.find.activits.play.SendPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.raven.find.LawyerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The housekeeping jobs and the play-partner jobs, each from its screen against the stub server; then
 * the rules: the project filter narrows the housekeeping list, the play audit goes with its two photos.
 */
public class HousePlayJobsTest extends FindTestBase {

    /** The home's 找家政 opens the city's housekeepers; working years narrow them; a row opens the housekeeper. */
    @Test
    public void browseAndFilterHousekeepers() throws Exception {
        HouseListActivity list = fromHome("找家政", HouseListActivity.class);
        RecyclerView rows = rows(list, 3);
        assertEquals(Arrays.asList("老周维修", "小雨保洁", "晴天月嫂"), rowTexts(rows, R.id.tv_name));
        assertEquals("项目", text(list, R.id.tv_field));

        list.selectBasicInfo(1, "5-10年", 3);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals(Arrays.asList("6年"), rowTexts(rows, R.id.tv_years));
        click(rows.getChildAt(0));
        assertEquals("1006", started(list, HouseDetailActivity.class).getStringExtra("uid"));
    }

    /** The housekeeper's years, city and projects; the call is paid at the housekeeper's price, then dialled. */
    @Test
    public void viewHousekeeperAndPayToCall() throws Exception {
        HouseDetailActivity details = payToCall(HouseDetailActivity.class, "1003", "tel:13800001003");
        assertEquals("从业年限：10年以上 深圳市", text(details, R.id.tv_years) + " " + text(details, R.id.tv_address));
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.character_hobby)).getChildCount());
        askingStorage(details, () -> shareSheet(details, "微信好友"));
        assertTrue(sharedImage(details).getPath().endsWith("shareQrCodeFile.png"));
    }

    /** The list's publish button leads an unsettled user to the housekeeping audit with its certificate photo. */
    @Test
    public void settleAsHousekeeper() throws Exception {
        HouseListActivity list = Robolectric.buildActivity(HouseListActivity.class).setup().get();
        rows(list, 3);
        click(list.findViewById(R.id.tv_send));
        confirm("要入驻才能发布信息哟!");
        MateAuditActivity audit = Robolectric.buildActivity(MateAuditActivity.class,
                started(list, MateAuditActivity.class)).setup().get();
        assertEquals("家政入驻", text(audit, R.id.titleView));
        settle(audit);
        started(audit, SendHouseActivity.class);
        assertTrue(server.find("identity", "uid", "1001").getString("house_view").startsWith(server.url() + "/upload/"));
    }

    /** A pending user's form holds the saved draft; the projects and years are picked and the profile published. */
    @Test
    public void publishHousekeepingProfile() throws Exception {
        HouseListActivity list = Robolectric.buildActivity(HouseListActivity.class).setup().get();
        RecyclerView rows = rows(list, 3);
        SendHouseActivity send = openForm(list, "house", SendHouseActivity.class);
        assertEquals("请选择项目 保洁,搬家", pickFields(send, 3));
        pickInDialog(send, R.id.lay_practicing_years);
        publish(send, rows);
        assertEquals("1年", server.find("house", "uid", "1001").getString("houseyears"));
        list.selectBasicInfo(2, "搬家", 4);
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("老周维修", "小白"), rowTexts(rows, R.id.tv_name));
    }

    /** The owner takes the listing off the shelf, opens its form from the sheet and deletes it. */
    @Test
    public void manageMyListings() throws Exception {
        manage(HouseDetailActivity.class, "house", "1002", SendHouseActivity.class);
        manage(PlayDetailActivity.class, "play", "1004", SendPlayActivity.class);
    }

    /** The home's 找陪玩 opens the city's play partners with their games; a game narrows them; a row opens one. */
    @Test
    public void browseAndFilterPlayPartners() throws Exception {
        PlayListActivity list = fromHome("找陪玩", PlayListActivity.class);
        RecyclerView rows = rows(list, 3);
        assertEquals(Arrays.asList("晴天", "阿琳", "老周"), rowTexts(rows, R.id.tv_name));
        assertEquals(2, ((ViewGroup) rows.getChildAt(1).findViewById(R.id.character_hobby)).getChildCount());

        list.selectBasicInfo(2, "王者荣耀", 1);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("王者荣耀", text(list, R.id.tv_field));
        click(rows.getChildAt(0));
        assertEquals("1002", started(list, PlayDetailActivity.class).getStringExtra("uid"));
        list.selectBasicInfo(2, "全部", 0);
        waitUntil(() -> rows.getChildCount() == 3);
        assertEquals("游戏", text(list, R.id.tv_field));
    }

    /** The partner's games and resume photos; the call is paid, then dialled. */
    @Test
    public void viewPlayPartnerAndPayToCall() throws Exception {
        PlayDetailActivity details = payToCall(PlayDetailActivity.class, "1002", "tel:13800001002");
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.character_hobby)).getChildCount());
        RecyclerView photos = details.findViewById(R.id.rv_resume);
        waitUntil(() -> photos.getChildCount() > 0);
        assertEquals(2, photos.getAdapter().getItemCount());
        askingStorage(details, () -> shareSheet(details, "微信好友"));
        assertTrue(sharedImage(details).getPath().endsWith("shareQrCodeFile.png"));
    }

    /** A pending user's form holds the saved draft; the game is picked and the profile published with it. */
    @Test
    public void publishPlayProfile() throws Exception {
        PlayListActivity list = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        RecyclerView rows = rows(list, 3);
        SendPlayActivity send = openForm(list, "play", SendPlayActivity.class);
        assertEquals("勤快", text(send, R.id.tv_resume));
        for (String photo : new String[]{"me.jpg", "me.png"}) {//a new avatar over the server's, then another over that one
            String before = server.find("play", "uid", "1001").getString("avatar");
            addPhoto(send, photo);
            waitUntil(() -> !before.equals(server.find("play", "uid", "1001").getString("avatar")));
            assertTrue(server.find("play", "uid", "1001").getString("avatar").endsWith(photo.substring(2)));
        }
        assertEquals("请选择游戏 王者荣耀,原神", pickFields(send, 3));
        publish(send, rows);
        list.selectBasicInfo(2, "原神", 4);
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("阿琳", "小白"), rowTexts(rows, R.id.tv_name));
    }

    /** Rotating with the game picker open (state saved, then destroyed) closes it without a crash. */
    @Test
    public void playPickerClosesOnRotation() throws Exception {
        rotateWithPicker(PlayListActivity.class, R.id.lay_field);
    }

    /** The form's resume row opens the photo screen; the photos are uploaded onto the profile; the form then tells it. */
    @Test
    public void uploadPlayResumePhotos() throws Exception {
        SendPlayActivity send = Robolectric.buildActivity(SendPlayActivity.class).setup().get();
        click(send.findViewById(R.id.lay_resume));
        PlayResumeActivity resume = Robolectric.buildActivity(PlayResumeActivity.class,
                started(send, PlayResumeActivity.class)).setup().get();
        click(resume.findViewById(R.id.btn_save));
        assertEquals("请选择一张心仪的图片", ShadowToast.getTextOfLatestToast());
        addPhoto(resume, "a.png");
        addPhoto(resume, "b.png");
        click(resume.findViewById(R.id.btn_save));
        waitUntil(resume::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        List<?> images = server.find("play", "uid", "1001").getJSONArray("image");
        assertEquals(2, images.size());
        assertTrue(((JSONObject) images.get(1)).getString("img").startsWith(server.url() + "/upload/"));

        SendPlayActivity again = Robolectric.buildActivity(SendPlayActivity.class).setup().get();
        waitUntil(() -> "已上传2张照片".equals(text(again, R.id.tv_resume)));
    }

    /** Rule: the project filter narrows the housekeeping list, in the city and nationwide. */
    @Test
    public void projectFilterNarrowsTheHouseList() throws Exception {
        HouseListActivity list = Robolectric.buildActivity(HouseListActivity.class).setup().get();
        RecyclerView rows = rows(list, 3);
        list.selectBasicInfo(2, "保洁", 1);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals(Arrays.asList("小雨保洁"), rowTexts(rows, R.id.tv_name));
        assertEquals("保洁", text(list, R.id.tv_field));
        click(list.findViewById(R.id.lay_city));
        pickCity("全国");
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("阿琳家政", "小雨保洁"), rowTexts(rows, R.id.tv_name));
    }

    /** Rule: the play audit has no third photo; it is submitted with the two ID card photos. */
    @Test
    public void playAuditGoesWithItsTwoPhotos() throws Exception {
        MateAuditActivity audit = Robolectric.buildActivity(MateAuditActivity.class,
                new Intent().putExtra("status", 3).putExtra("entrance", 6)).setup().get();
        assertEquals("陪玩入驻", text(audit, R.id.titleView));
        assertEquals(View.GONE, audit.findViewById(R.id.img_card_handheld).getVisibility());
        settle(audit);
        started(audit, SendPlayActivity.class);
        JSONObject record = server.find("identity", "uid", "1001");
        assertEquals(new HashSet<>(Arrays.asList("group", "uid", "status", "real_name", "cer_no", "front_view", "back_view")),
                record.keySet());
        assertTrue(record.getString("back_view").startsWith(server.url() + "/upload/"));
    }

    private <T extends Activity> T fromHome(String entry, Class<T> screen) throws Exception {
        MainActivity home = MainActivityTest.startHome();
        click(MainActivityTest.entry(home, entry));
        return Robolectric.buildActivity(screen, started(home, screen)).setup().get();
    }

    private RecyclerView rows(Activity list, int count) throws Exception {
        RecyclerView rows = ((CommonRefreshView) list.findViewById(R.id.refreshView)).getmRecyclerView();
        waitUntil(() -> rows.getChildCount() == count);
        return rows;
    }

    /** Opens uid's detail screen with 100 coins, pays the call and checks the dialler and the price taken. */
    private <T extends Activity> T payToCall(Class<T> screen, String uid, String tel) throws Exception {
        server.user("1001").put("coin", 100);
        T details = Robolectric.buildActivity(screen, new Intent().putExtra("uid", uid)).setup().get();
        waitUntil(() -> !text(details, R.id.tv_name).isEmpty());
        tap(details.findViewById(R.id.img_phone));
        confirm("拨打电话需要支付20星币哟！\n（一元等100星币）");
        assertEquals(tel, started(details, null).getDataString());
        assertEquals(80, server.user("1001").getIntValue("coin"));
        return details;
    }

    /**
     * A pending user who has paid the publish fee, with an unpublished profile (every row filled but the group's own),
     * presses the list's publish button: the form opens at once, filled from the profile.
     */
    private <T extends Activity> T openForm(Activity list, String table, Class<T> form) throws Exception {
        approve(table, 0);
        paidFee(table);
        String[] fields = {"uid", "1001", "name", "小白", "sex", "1", "mobile", "13800001001",
                "address", "广东省 深圳市 南山区 科技园", "introduce", "勤快", "avatar", server.url() + "/upload/a.png"};
        JSONObject row = new JSONObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        server.table(table).add(row);
        click(list.findViewById(R.id.tv_send));
        T send = Robolectric.buildActivity(form, started(list, form)).setup().get();
        waitUntil(() -> "小白".equals(text(send, R.id.tv_name)));
        return send;
    }

    /** Sends the form; the list then holds the new profile too. */
    private void publish(Activity send, RecyclerView rows) throws Exception {
        click(send.findViewById(R.id.tv_send));
        waitUntil(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
    }

    /**
     * Opens the form's expertise row (DoctorExpertiseActivity), adds the option at index to the preselected
     * first one and saves; gives the screen's prompt and the form's row.
     */
    private String pickFields(FragmentActivity form, int index) throws Exception {
        click(form.findViewById(R.id.lay_areas_of_expertise));
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        DoctorExpertiseActivity fields = Robolectric.buildActivity(DoctorExpertiseActivity.class, pick.intent).setup().get();
        click(((ViewGroup) fields.findViewById(R.id.select_grade)).getChildAt(index));
        click(fields.findViewById(R.id.tv_send));
        waitUntil(fields::isFinishing);
        shadowOf(form).receiveResult(pick.intent, shadowOf(fields).getResultCode(), shadowOf(fields).getResultIntent());
        return text(fields, R.id.tv_menu_1) + " " + text(form, R.id.tv_areas_of_expertise);
    }

    private void manage(Class<? extends FragmentActivity> screen, String table, String uid, Class<?> form) throws Exception {
        JSONObject mine = myCopy(table, uid);
        FragmentActivity details = Robolectric.buildActivity(screen, new Intent().putExtra("uid", "1001")).setup().get();
        waitUntil(() -> !text(details, R.id.tv_name).isEmpty());
        assertEquals(View.GONE, details.findViewById(R.id.img_phone).getVisibility());
        shareSheet(details, "下架");
        waitUntil(details::isFinishing);
        assertEquals("2", mine.getString("put_shelves"));

        FragmentActivity again = Robolectric.buildActivity(screen, new Intent().putExtra("uid", "1001")).setup().get();
        waitUntil(() -> !text(again, R.id.tv_name).isEmpty());
        shareSheet(again, "编辑");
        started(again, form);
        shareSheet(again, "删除");
        waitUntil(again::isFinishing);
        assertNull(server.find(table, "uid", "1001"));
    }
}
