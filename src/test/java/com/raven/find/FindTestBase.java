package com.raven.find;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppTestBase;
import com.raven.find.activits.mate.EditInfoActivity;
import com.raven.find.activits.mate.MateAuditActivity;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the find screens' tests: a tap through a touch
 * listener, the latest alert dialog, rows of a list.
 */
public abstract class FindTestBase extends AppTestBase {

    private int mImages;

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Clicks, then runs what the click posted to the main looper. */
    @Override
    protected void click(View view) {
        super.click(view);
        ShadowLooper.idleMainLooper();
    }

    /** A finger down and up on the view (for views driven by a touch listener). */
    protected void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Waits for an alert dialog with this message, checks it and presses its confirm button. */
    protected void confirm(String message) throws Exception {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the screen started, checked against the expected class (null: an implicit intent). */
    protected Intent started(Activity activity, Class<?> expected) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected == null ? null : expected.getName(),
                intent.getComponent() == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Answers the album pick the screen just started (ProcessImageUtil.getImageByAlumb) with an image the content resolver serves.
     */
    protected void pickAlbumImage(Activity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.parse("content://album/" + (++mImages) + ".png");
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** Fills the settlement form (name, id number, the photos of its shown slots from the album), agrees, sends it and confirms the prompt. */
    protected void settle(MateAuditActivity audit) throws Exception {
        ((EditText) audit.findViewById(R.id.edt_name)).setText("张三");
        ((EditText) audit.findViewById(R.id.edt_card)).setText("110101199001011234");
        for (int id : new int[]{R.id.img_card_positive, R.id.img_card_rear, R.id.img_card_handheld}) {
            if (audit.findViewById(id).getVisibility() == View.VISIBLE) {
                click(audit.findViewById(id));
                pickAlbumImage(audit);
            }
        }
        click(audit.findViewById(R.id.cb_agree));
        click(audit.findViewById(R.id.btn_comment));
        confirm("已提交审核，是否先去发布信息？");
    }

    /** Taps the photo grid's add cell (snpl_moment_add_photos) and answers the picker with a new local image. */
    protected void addPhoto(Activity form, String name) throws Exception {
        ViewGroup photos = form.findViewById(R.id.snpl_moment_add_photos);
        click(photos.getChildAt(photos.getChildCount() - 1));
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new BGAPhotoPickerActivity.IntentBuilder(form).selectedPhotos(new ArrayList<>(Arrays.asList(image.getPath()))).build());
    }

    /** A copy of the seed's row of uid in a find table, added as the signed-in user's own listing. */
    protected JSONObject myCopy(String table, String uid) {
        JSONObject mine = (JSONObject) server.find(table, "uid", uid).clone();
        mine.put("uid", "1001");
        server.table(table).add(mine);
        return mine;
    }

    /** The signed-in user has paid the publish fee of a find group (its table name). */
    protected void paidFee(String group) {
        JSONObject fee = new JSONObject();
        fee.put("group", group);
        fee.put("uid", "1001");
        server.table("find_fees").add(fee);
    }

    /** The audit of the signed-in user for a find group (its table name) now has this status. */
    protected void approve(String group, int status) {
        JSONObject audit = server.find("identity", "group", group, "uid", "1001");
        if (audit == null) {
            audit = new JSONObject();
            audit.put("group", group);
            audit.put("uid", "1001");
            server.table("identity").add(audit);
        }
        audit.put("status", status);
    }

    /** A form screen's editing step on the screen it opened. */
    protected interface Fill<T> {
        void on(T screen) throws Exception;
    }

    /**
     * Clicks a row of a form screen, fills the screen it opens for a result, saves it (the view save) and hands the
     * result back to the form.
     */
    protected <T extends Activity> void forResult(Activity form, int row, Class<T> screen, int save, Fill<T> fill)
            throws Exception {
        click(form.findViewById(row));
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        T edit = Robolectric.buildActivity(screen, open.intent).setup().get();
        fill.on(edit);
        click(edit.findViewById(save));
        waitUntil(edit::isFinishing);
        shadowOf(form).receiveResult(open.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** forResult on the one-field editor EditInfoActivity. */
    protected void editInfo(Activity form, int row, Fill<EditInfoActivity> fill) throws Exception {
        forResult(form, row, EditInfoActivity.class, R.id.btn_save, fill);
    }

    /** The tag at this position of a screen's TagFlowLayout. */
    protected static View tag(Activity screen, int flow, int position) {
        return ((ViewGroup) screen.findViewById(flow)).getChildAt(position);
    }

    /** Types the phone, asks for a code (GetCode) and, once the countdown started, gives the code the server sent. */
    protected String smsCode(EditInfoActivity edit, String phone) throws Exception {
        ((EditText) edit.findViewById(R.id.edit_phone)).setText(phone);
        View getCode = edit.findViewById(R.id.btn_code);
        click(getCode);
        waitUntil(() -> !getCode.isEnabled());
        return server.find("sms_codes", "mobile", phone).getString("code");
    }

    /** Confirms the city picker dialog; province: the name to turn the first wheel to (null: keep the preset). */
    protected void pickCity(String province) throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (province != null) {
            NumberPicker wheel = find(root, NumberPicker.class);
            wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(province));
        }
        click(find(root, "确定"));
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a row that opens the wheel picker, waits for its first snap and confirms the centred entry. */
    protected void pickInDialog(FragmentActivity form, int row) throws Exception {
        click(form.findViewById(row));
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("BasicInfoDialogFragment");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        click(picker.getDialog().findViewById(R.id.tv_confirm));
        ShadowLooper.idleMainLooper();
    }

    /** Opens the screen, taps the row that opens its picker, lets it settle, then takes the screen down as a rotation does (state saved first). */
    protected void rotateWithPicker(Class<? extends FragmentActivity> screen, int row) throws Exception {
        ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(screen).setup();
        click(controller.get().findViewById(row));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        controller.pause().stop().saveInstanceState(new Bundle()).destroy();
    }

    /** Opens the detail screen's share sheet (img_more) and clicks the item with this name; gives all item names. */
    protected List<String> shareSheet(FragmentActivity details, String item) throws Exception {
        click(details.findViewById(R.id.img_more));
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("FindShareDialogFragment");
        RecyclerView items = sheet.getDialog().findViewById(R.id.recyclerView);
        waitUntil(() -> items.getChildCount() > 0);
        List<String> names = rowTexts(items, R.id.name);
        click(items.getChildAt(names.indexOf(item)));
        return names;
    }

    /** The first view under view (itself included) that is of this class, or a TextView showing this text. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View view, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(view)
                : view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the view with this id in the laid-out rows that have one. */
    protected static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
