package com.raven.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.custom.CommonRefreshView;
import com.raven.find.activits.doctor.SendDoctorActivity;
import com.raven.find.activits.housekeeping.SendHouseActivity;
import com.raven.find.activits.lawyer.FindLawyerListActivity;
import com.raven.find.activits.lawyer.LawyerDetailsActivity;
import com.raven.find.activits.lawyer.SendLawyerActivity;
import com.raven.find.activits.mate.BasicInfoActivity;
import com.raven.find.activits.mate.EditInfoActivity;
import com.raven.find.activits.mate.MateAuditActivity;
import com.raven.find.activits.teacher.SendTeacherActivity;
import com.raven.find.activits.teacher.TeacherDetailActivity;
import com.raven.find.adapter.LawyerAdapter;
import com.raven.find.bean.LawyerBean;
import com.raven.find.dialog.BasicInfoDialogFragment;
import com.raven.find.interfaces.BasicInfoCallBack;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the find jobs rest on, shown on the lawyer screens: the audit gate, the publish fee and the paid
 * call against the coins, the SMS code, the list filters.
 */
public class FindRulesTest extends FindTestBase {

    private FindLawyerListActivity mList;
    private RecyclerView mRows;

    private void openList(int rows) throws Exception {
        mList = Robolectric.buildActivity(FindLawyerListActivity.class).setup().get();
        mRows = ((CommonRefreshView) mList.findViewById(R.id.refreshView)).getmRecyclerView();
        waitUntil(() -> mRows.getChildCount() == rows);
    }

    /** Opens 1004's card on this detail screen, taps its phone and confirms the call's price. */
    private <T extends Activity> T payToCall(Class<T> screen, String name, String price) throws Exception {
        T details = Robolectric.buildActivity(screen, new Intent().putExtra("uid", "1004")).setup().get();
        waitUntil(() -> name.equals(LawyerJobsTest.text(details, R.id.tv_name)));
        tap(details.findViewById(R.id.img_phone));
        confirm("拨打电话需要支付" + price + "星币哟！\n（一元等100星币）");
        return details;
    }

    /** Not settled: tip, then the audit form; refused: the form again; pending: the form to publish; published: my page. */
    @Test
    public void auditStatusLeadsThePublishButton() throws Exception {
        openList(2);
        click(mList.findViewById(R.id.tv_send));
        confirm("要入驻才能发布信息哟!");
        Intent audit = started(mList, MateAuditActivity.class);
        assertEquals("3 2", audit.getIntExtra("status", -1) + " " + audit.getIntExtra("entrance", -1));

        approve("lawyer", 2);
        click(mList.findViewById(R.id.tv_send));
        assertEquals(2, started(mList, MateAuditActivity.class).getIntExtra("status", -1));

        approve("lawyer", 0);
        click(mList.findViewById(R.id.tv_send));
        started(mList, SendLawyerActivity.class);

        myCopy("lawyer", "1005");
        approve("lawyer", 1);
        openList(3);
        click(mList.findViewById(R.id.tv_send));
        assertEquals("1001", started(mList, LawyerDetailsActivity.class).getStringExtra("uid"));
    }

    /** With 0 coins the publish fee and the paid call end at the recharge prompt; given coins, the fee is paid once. */
    @Test
    public void feeAndCallNeedCoins() throws Exception {
        approve("lawyer", 1);
        openList(2);
        click(mList.findViewById(R.id.tv_send));
        confirm("是否支付50星币进行发布？");
        confirm("余额不足，是否前往充值？");
        assertEquals("充值服务暂不可用", ShadowToast.getTextOfLatestToast());

        LawyerDetailsActivity details = payToCall(LawyerDetailsActivity.class, "雨律师", "30");
        confirm("余额不足，是否前往充值？");
        assertNull(server.find("phone_pays", "uid", "1001"));
        assertNull(shadowOf(details).peekNextStartedActivity());

        server.user("1001").put("coin", 50);
        click(mList.findViewById(R.id.tv_send));
        confirm("是否支付50星币进行发布？");
        started(mList, SendLawyerActivity.class);
        click(mList.findViewById(R.id.tv_send));
        started(mList, SendLawyerActivity.class);
        assertEquals(0, server.user("1001").getIntValue("coin"));
    }

    /**
     * Pending, the form opens, but publishing is refused while the fee is due and the draft stays unlisted; a call
     * paid on one card is asked for again on the same person's card of another group, at that card's price.
     */
    @Test
    public void feeDueRefusesPublishingAndEachCardsCallIsPaid() throws Exception {
        JSONObject draft = myCopy("lawyer", "1005");
        draft.remove("put_shelves");
        approve("lawyer", 0);
        openList(2);
        click(mList.findViewById(R.id.tv_send));
        SendLawyerActivity send = Robolectric.buildActivity(SendLawyerActivity.class,
                started(mList, SendLawyerActivity.class)).setup().get();
        waitUntil(() -> !LawyerJobsTest.text(send, R.id.tv_resume).isEmpty());
        click(send.findViewById(R.id.tv_send));
        waitUntil(() -> "发布信息需要支付50星币".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(draft.getString("put_shelves"));

        server.user("1001").put("coin", 30);
        started(payToCall(LawyerDetailsActivity.class, "雨律师", "30"), null);
        payToCall(TeacherDetailActivity.class, "雨老师", "20");
        confirm("余额不足，是否前往充值？");
    }

    /**
     * My unpublished profile (a copy of 1002's) in each group's form: each photo picked becomes the avatar, the saved
     * one shown first too; a preview that ends with no result keeps the photos; a publish refused while the fee is due
     * keeps the form open.
     */
    @Test
    public void myFormsSaveEachNewAvatarAndStayOpenWhenRefused() throws Exception {
        List<Class<? extends Activity>> forms = Arrays.asList(SendDoctorActivity.class, SendHouseActivity.class,
                SendTeacherActivity.class, SendLawyerActivity.class);
        String[] tables = {"doctor", "house", "teacher", "lawyer"};
        for (int i = 0; i < tables.length; i++) {
            String table = tables[i];
            myCopy(table, "1002").remove("put_shelves");
            Activity send = Robolectric.buildActivity(forms.get(i)).setup().get();
            waitUntil(() -> !LawyerJobsTest.text(send, R.id.tv_resume).isEmpty());
            for (String photo : new String[]{"new.jpg", "again.gif"}) {
                addPhoto(send, photo);
                waitUntil(() -> server.find(table, "uid", "1001").getString("avatar").endsWith(photo.substring(photo.indexOf('.'))));
            }
            BGASortableNinePhotoLayout photos = send.findViewById(R.id.snpl_moment_add_photos);
            click(photos.getChildAt(0));
            shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            assertEquals(3, photos.getItemCount());
            click(send.findViewById(R.id.tv_send));
            settle();
            assertEquals("发布信息需要支付50星币", ShadowToast.getTextOfLatestToast());
            assertFalse(send.isFinishing());
        }
    }

    /** A phone saved with a code other than the one sent is refused and its row blanked; the sent code saves it. */
    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        SendLawyerActivity send = Robolectric.buildActivity(SendLawyerActivity.class).setup().get();
        for (boolean right : new boolean[]{false, true}) {
            editInfo(send, R.id.lay_phone, edit -> {
                String code = smsCode(edit, "13912345678");
                ((EditText) edit.findViewById(R.id.tv_code)).setText(right ? code : code.equals("000000") ? "111111" : "000000");
            });
            if (!right) {
                waitUntil(() -> "验证码错误,请重新编辑".equals(ShadowToast.getTextOfLatestToast()));
                assertEquals("", LawyerJobsTest.text(send, R.id.tv_phone));
            }
        }
        waitUntil(() -> server.find("lawyer", "uid", "1001") != null);
        assertEquals("13912345678", server.find("lawyer", "uid", "1001").getString("mobile"));
        assertEquals("13912345678", LawyerJobsTest.text(send, R.id.tv_phone));
    }

    /** Years narrow the city's list; "全国" drops the city; "全部" drops the years; unlisted profiles never show. */
    @Test
    public void filtersNarrowTheList() throws Exception {
        openList(2);
        mList.selectBasicInfo(1, "5-10年", 3);
        waitUntil(() -> mRows.getChildCount() == 1);
        assertEquals(Arrays.asList("琳律师"), rowTexts(mRows, R.id.tv_name));

        click(mList.findViewById(R.id.lay_city));
        pickCity("全国");
        waitUntil(() -> mRows.getChildCount() == 2);
        assertEquals(Arrays.asList("琳律师", "雨律师"), rowTexts(mRows, R.id.tv_name));
        assertEquals("城市", LawyerJobsTest.text(mList, R.id.tv_city));

        mList.selectBasicInfo(1, "全部", 0);
        waitUntil(() -> mRows.getAdapter().getItemCount() == 4);
        List<String> names = new ArrayList<>();
        for (LawyerBean bean : ((LawyerAdapter) mRows.getAdapter()).getList()) {
            names.add(bean.getName());
        }
        assertEquals(Arrays.asList("琳律师", "周律师", "雨律师", "海律师"), names);
    }

    /** A list row bound to a profile with no years shows the years again once it is bound to one that has them. */
    @Test
    public void aRecycledRowShowsItsYears() throws Exception {
        openList(2);
        LawyerAdapter adapter = (LawyerAdapter) mRows.getAdapter();
        adapter.getList().get(1).setWorktime(null);
        RecyclerView.ViewHolder row = mRows.getChildViewHolder(mRows.getChildAt(0));
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_years).getVisibility());
    }

    /** In the phone editor, typing the code leaves the focus on the code and the get-code button to the phone. */
    @Test
    public void phoneEditorLeavesFocusAndCodeButton() throws Exception {
        EditInfoActivity phone = Robolectric.buildActivity(EditInfoActivity.class, new Intent().putExtra("type", 2)).setup().get();
        EditText code = phone.findViewById(R.id.tv_code);
        code.requestFocus();
        code.setText("1234");
        assertTrue(code.hasFocus());
        ((EditText) phone.findViewById(R.id.edit_phone)).setText("13912345678");
        code.setText("123456");
        assertTrue(phone.findViewById(R.id.btn_code).isEnabled());
    }

    /** The wheel picker reports the picked entry with its index among the entries. */
    @Test
    public void pickerReportsTheEntryIndex() throws Exception {
        BasicInfoActivity host = Robolectric.buildActivity(BasicInfoActivity.class).setup().get();
        BasicInfoDialogFragment picker = new BasicInfoDialogFragment();
        Bundle args = new Bundle();
        args.putInt("findArraysDateType", R.array.basic_info_sex);
        picker.setArguments(args);
        List<String> picked = new ArrayList<>();
        picker.setBasicInfoCallBack(new BasicInfoCallBack() {
            @Override
            public void closeDialog(int type) {
            }

            @Override
            public void selectBasicInfo(int type, String info, int position) {
                picked.add(info + " " + position);
            }
        });
        picker.show(host.getSupportFragmentManager(), "BasicInfoDialogFragment");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        click(picker.getDialog().findViewById(R.id.tv_confirm));
        assertEquals(Arrays.asList("男 0"), picked);
    }
}
