/*
 * Lets the signed-in user view and edit a profile on one screen. On start it loads the saved
 * record into the rows and the photo grid. Each row then opens an editor screen or a choice
 * dialog, and a changed field is sent to the server on its own as a small JSON object through
 * setBaseInfo, which blanks the field again if the server rejects it. A photo picked in the grid
 * is uploaded at once, after a storage and camera permission check, and the first uploaded URL is
 * saved as the avatar. The send button checks that every row and the grid are filled, then submits
 * the profile and closes the screen.
 */
package com.raven.find.activits.play;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raven.find.R;
import com.raven.find.activits.doctor.DoctorExpertiseActivity;
import com.raven.find.activits.mate.EditInfoActivity;
import com.raven.find.dialog.BasicInfoDialogFragment;
import com.raven.find.event.DeleteEvent;
import com.raven.find.http.FindHttpUtil;
import com.raven.find.interfaces.BasicInfoCallBack;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.ActivityResultCallback;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.upload.UploadCallback;
import com.pelbelia.common.upload.UploadQnImpl;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ProcessImageUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as delegate for the photo grid, as the callback for the sex dialog and as the receiver of
 * EasyPermissions results; photo results are told apart by the request codes declared at the end
 * of the class.
 */
public class SendPlayActivity extends AbsActivity implements BasicInfoCallBack,
        BGASortableNinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks {

    /**
     * Loading dialog shown while an avatar upload and save run; the shared callback or the upload
     * failure branch dismisses it.
     */
    private Dialog mDialog;
    /**
     * Created on the first upload and reused for later ones.
     */
    private UploadQnImpl mUploadStrategy;
    private TextView tvSend;
    /**
     * Remote URLs from the latest successful upload, rebuilt on each upload; only the first entry
     * is saved as the avatar.
     */
    private List<String> upLoadPaths;
    /**
     * Used here to start editor screens and get their result back through a callback instead of
     * onActivityResult.
     */
    private ProcessImageUtil mImageUtil;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvExpertise;
    private TextView tvResume;
    /**
     * Holds the last sex dialog shown so onDestroy can drop the reference.
     */
    private BasicInfoDialogFragment basicInfoDialogFragment;
    /**
     * Set just before a text editor opens and passed along as an extra; the result handler reads
     * the type back from the returned intent, not from this field.
     */
    private int type = -1;

    /**
     * Starts this screen with no extras; everything shown is loaded from the server in main.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, SendPlayActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_play;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.tips_play_send));
        mDialog = DialogUitl.loadingDialog(mContext);
        tvSend = findViewById(R.id.tv_send);
        tvSend.setText(WordUtil.getString(R.string.trend_send));
        mImageUtil = new ProcessImageUtil(this);
        tvName = findViewById(R.id.tv_name);
        tvSex = findViewById(R.id.tv_sex);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_law_address);
        tvExpertise = findViewById(R.id.tv_areas_of_expertise);
        tvResume = findViewById(R.id.tv_resume);
        mPhotosSnpl = findViewById(R.id.snpl_moment_add_photos);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setSortable(false);
        mPhotosSnpl.setDelegate(this);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Runs after every view is bound, because its callback writes straight into them.
        getDetailsById();
    }

    private void getDetailsById() {
        // Asks for the current user's record by uid; the reply's first info entry is a JSON object
        // with the profile fields.
        FindHttpUtil.playCenterPer(CommonAppConfig.getInstance().getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A null or empty reply leaves every row as the layout drew it.
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    tvPhone.setText(obj.getString("mobile"));
                    tvName.setText(obj.getString("name"));
                    tvAddress.setText(obj.getString("address"));
                    tvResume.setText(obj.getString("introduce"));
                    // setData replaces the grid content with a one-item list, so the stored avatar
                    // becomes the only photo; an empty avatar leaves the grid untouched.
                    if (!TextUtils.isEmpty(obj.getString("avatar"))) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(obj.getString("avatar"));
                        mPhotosSnpl.setData(list);
                    }
                    String project = obj.getString("project");
                    tvExpertise.setText(project);
                    // Sex comes as a code: "1" shows male, "2" shows female, any other value
                    // leaves the row empty, which send will then reject.
                    if ("1".equals(obj.getString("sex"))) {
                        tvSex.setText(WordUtil.getString(R.string.sex_male));
                    } else if ("2".equals(obj.getString("sex"))) {
                        tvSex.setText(WordUtil.getString(R.string.sex_female));
                    }
                }
            }
        });
    }

    /**
     * Dispatches a tap on a profile row by its view id; an id matching no branch does nothing.
     * Text rows pass a key, the current text and a type (1 name, 2 phone, 4 address, 9 school) to
     * forwardName.
     */
    public void onSendTeacherClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_name) {   //姓名
            type = 1;
            forwardName("findSaveName", tvName.getText().toString().trim(), type);
        } else if (id == R.id.lay_sex) {     //性别
            // Type 6 is the value selectBasicInfo checks to treat the choice as sex.
            openBasicInfoWindow(6, R.array.basic_info_sex);
        } else if (id == R.id.lay_phone) {  //手机
            type = 2;
            forwardName("findSavePhone", tvPhone.getText().toString().trim(), type);
        } else if (id == R.id.lay_law_address) {
            type = 4;
            forwardName("findLawAddress", tvAddress.getText().toString().trim(), type);
        } else if (id == R.id.lay_areas_of_expertise) {   //擅长专业领域
            forawarAreasExpertise(tvExpertise.getText().toString());
        } else if (id == R.id.lay_resume) {     //个人简介
            // The resume editor is opened with no result handling here.
            PlayResumeActivity.forward(mContext);
        } else if (id == R.id.lay_graduated_school) {
            // The school row passes the resume text, and a result coming back with type 9 matches
            // no case in forwardName's handler, so nothing is updated.
            type = 9;
            forwardName("findSaveSCHOOL", tvResume.getText().toString().trim(), type);
        }
    }

    /**
     * Opens the expertise picker with the current text and writes its result into the row only; no
     * request is sent from here.
     */
    private void forawarAreasExpertise(String s) {
        Intent intent = new Intent(mContext, DoctorExpertiseActivity.class);
        intent.putExtra("findAreasExpertise", s);    //擅长领域
        intent.putExtra("fromActivity", "fromPlay");
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if (intent != null) {
                    String result = intent.getStringExtra("findAreasExpertise");
                    tvExpertise.setText(result);
                }
            }
        });
    }

    /**
     * Opens the shared text editor with the current value under keyName and the type; the editor's
     * result must carry the same type and key so the switch below can pick the field and its
     * value.
     */
    private void forwardName(String keyName, String s, int type) {
        Intent intent = new Intent(mContext, EditInfoActivity.class);
        intent.putExtra("fromActivity", "fromPlay");
        intent.putExtra(keyName, s);
        intent.putExtra("type", type);
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if (intent != null) {
                    // A missing type reads as 0, which matches no case, so the result is ignored.
                    int type = intent.getIntExtra("type", 0);
                    switch (type) {
                        case 1:   //姓名
                            String result = intent.getStringExtra("findSaveName");
                            // toJSONString quotes and escapes the value, so a name Ann gives
                            // {"name":"Ann"}. The row shows the new text at once; if the server
                            // rejects it, setBaseInfo's callback blanks it again.
                            setBaseInfo("{\"name\":" + JSON.toJSONString(result) + "}", 1);
                            tvName.setText(result);
                            break;
                        case 2:   //手机号
                            String findSavePhone = intent.getStringExtra("findSavePhone");
                            String findSaveCode = intent.getStringExtra("findSaveCode");
                            // The phone is saved together with the verification code returned by
                            // the editor, both escaped the same way, e.g.
                            // {"mobile":"123","code":"456"}.
                            setBaseInfo("{\"mobile\":" + JSON.toJSONString(findSavePhone) + ",\"code\":"
                                    + JSON.toJSONString(findSaveCode) + "}", 2);
                            tvPhone.setText(findSavePhone);
                            break;
                        case 4: //地址
                            String address = intent.getStringExtra("findLawAddress");
                            setBaseInfo("{\"address\":" + JSON.toJSONString(address) + "}", 4);
                            tvAddress.setText(address);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Saves the introduction text; a non-zero code shows the server message followed by a request
     * to edit again.
     */
    private void setIntroduce(String content) {
        FindHttpUtil.setPlayIntroduce(content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg + ",请重新编辑");
                }
            }
        });
    }

    /**
     * The dialog reads both ints from its arguments, the info type and the string array to list,
     * and reports the choice to this activity through selectBasicInfo.
     */
    private void openBasicInfoWindow(int basicInfoType, int dateType) {
        BasicInfoDialogFragment basicInfoDialogFragment = new BasicInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("basicInfoType", basicInfoType);
        bundle.putInt("findArraysDateType", dateType);
        basicInfoDialogFragment.setArguments(bundle);
        basicInfoDialogFragment.setBasicInfoCallBack(this);
        this.basicInfoDialogFragment = basicInfoDialogFragment;
        this.basicInfoDialogFragment.show(getSupportFragmentManager(), "BasicInfoDialogFragment");
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout,
                                        View view, int position, ArrayList<String> models) {
        // The plus cell of the grid starts the picker, going through the permission check first.
        choicePhotoWrapper();
    }

    /**
     * EasyPermissions calls this no-argument method again once the permissions asked for under
     * RC_CHOOSE_PHOTO are granted, so the picker opens without a second tap.
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            // Picker results come back in onActivityResult under RC_CHOOSE_PHOTO, where they are
            // added to the grid and uploaded.
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 选择照片的最大数
                    .selectedPhotos(null) // 当前已选中的照片
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build(), RC_CHOOSE_PHOTO);
        } else {
            // Shows the rationale and asks for both permissions; a denial ends in
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout,
                                           View view, int position, String model, ArrayList<String> models) {
        // Removes the photo from the grid only; no request is sent, so the saved avatar stays as
        // it was.
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout,
                                     View view, int position, String model, ArrayList<String> models) {
        // Opens the preview with every grid photo marked selected; the returned selection replaces
        // the grid in onActivityResult.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }

    /**
     * Left empty; main turns sorting off for the grid.
     */
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout,
                                         int fromPosition, int toPosition, ArrayList<String> models) {

    }

    /**
     * No action when the sex dialog closes.
     */
    @Override
    public void closeDialog(int basicInfoType) {

    }

    @Override
    public void selectBasicInfo(int basicInfoType, String value, int position) {
        // Only info type 6 (sex) is handled; other types are ignored.
        if (basicInfoType == 6) {
            tvSex.setText(value);    //性别
            // Sends "2" when the chosen text equals the female string and "1" for any other value,
            // male included.
            setBaseInfo("{\"sex\":\"" + (WordUtil.getString(R.string.sex_female).equals(value) ? "2" : "1") +
                    "\"}", 6);
        }
    }

    /**
     * Sends one field as JSON; type only decides which row is blanked when the server answers with
     * a non-zero code.
     */
    private void setBaseInfo(String data, int type) {
        FindHttpUtil.playSetBaseInfo(data, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 means saved; any other code blanks the row for types 1, 2, 4 and 6 and
                // shows the server message.
                if (code != 0) {
                    switch (type) {
                        case 1:
                            tvName.setText("");
                            break;
                        case 2:
                            tvPhone.setText("");
                            break;
                        case 4:
                            tvAddress.setText("");
                            break;
                        case 6:
                            tvSex.setText("");
                            break;
                    }
                    ToastUtil.show(msg + ",请重新编辑");
                }
            }
        });
    }

    /**
     * Nothing to do here; the annotation on choicePhotoWrapper repeats the pick once permission is
     * granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo request code gets a denial message.
        if (requestCode == RC_CHOOSE_PHOTO) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    //发送
    private void send() {
        // Checks run in the order photo, name, sex, phone, address, expertise, resume; the first
        // empty one shows its hint and stops the submit.
        if (mPhotosSnpl.getData().size() <= 0) {
            ToastUtil.show(WordUtil.getString(R.string.tips_please_select_personal_portrait));
            return;
        }
        if (TextUtils.isEmpty(tvName.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.hint_actual_name));
            return;
        }
        if (TextUtils.isEmpty(tvSex.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.hint_please_select_sex));
            return;
        }
        if (TextUtils.isEmpty(tvPhone.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }
        if (TextUtils.isEmpty(tvAddress.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_noedit_profile_city));
            return;
        }
        if (TextUtils.isEmpty(tvExpertise.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_no_areas_of_expertise));
            return;
        }
        if (TextUtils.isEmpty(tvResume.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_no_resume));
            return;
        }

        // The request carries none of the on-screen values; the fields were stored one by one by
        // the per-field calls and the avatar upload.
        FindHttpUtil.playEditUser(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The reply code is not checked: any reply shows the server message, posts a
                // DeleteEvent for subscribers and closes the screen.
                ToastUtil.show(msg);
                EventBus.getDefault().post(new DeleteEvent());
                onFinish();
                SendPlayActivity.this.finish();
            }
        });
    }

    /**
     * 上传图片
     */
    private void postImage(final List<String> photos) {
        // The dialog stays up until the avatar save answers or the upload fails.
        if (mDialog != null) {
            mDialog.show();
        }
        if (mUploadStrategy == null) {
            mUploadStrategy = new UploadQnImpl(mContext);
        }
        List<UploadBean> list = new ArrayList<>();
        // Only the photos just picked are uploaded; the others in the grid (the avatar
        // getDetailsById loaded among them) are on the server already.
        for (int i = 0; i < photos.size(); i++) {
            File file = new File(photos.get(i));
            UploadBean uploadBean = new UploadBean(file);
            list.add(uploadBean);
        }
        mUploadStrategy.upload(list, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> list1, boolean success) {
                if (success) {
                    if (list1 != null && list1.size() > 0) {
                        // This upload's paths only, so the photo just picked becomes the avatar.
                        upLoadPaths = new ArrayList<>();
                        for (int i = 0; i < list1.size(); i++) {
                            String key = list1.get(i).getRemoteFileName();
                            // Each remote URL is the configured host followed by the uploaded
                            // file's remote name, e.g. host H and key k give H + k.
                            upLoadPaths.add(CommonAppConfig.getInstance().getConfig().getVideoQiNiuHost() + key);
                        }
                        upLoadData(upLoadPaths);
                    }
                } else {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // The avatar was not saved, so the photos just picked leave the grid.
                    mPhotosSnpl.getData().removeAll(photos);
                    mPhotosSnpl.setData(mPhotosSnpl.getData());
                    ToastUtil.show("头像上传失败");
                }
            }
        });
    }

    private void upLoadData(List<String> list) {
        // Only the first uploaded URL is saved, as the avatar field; the shared callback below
        // handles the reply.
        FindHttpUtil.playSetBaseInfo("{\"avatar\":\"" + list.get(0) + "\"}", callback);
    }

    /**
     * Shared reply handler for the avatar save: it always closes the loading dialog, then shows a
     * success text for code 0 or the server message otherwise.
     */
    HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (code == 0) {
                ToastUtil.show(WordUtil.getString(R.string.tips_image_post_success));
            } else {
                ToastUtil.show(msg);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked photo is appended to the grid and uploaded at once. The preview result replaces
        // the whole list instead, since images may have been deselected there; a preview that
        // ends with no result changes nothing.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            mPhotosSnpl.addMoreData(photos);
            postImage(photos);
        } else if (requestCode == RC_PHOTO_PREVIEW && data != null) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels, by tag, the requests this screen may still have in flight before the base
        // teardown runs.
        FindHttpUtil.cancel("Teacher.EditUser");
        FindHttpUtil.cancel("Teacher.SetBaseInfo");
        FindHttpUtil.cancel("Teacher.Introduce");
        FindHttpUtil.cancel("Teacher.CenterPer");
        if (basicInfoDialogFragment != null) {
            basicInfoDialogFragment = null;
        }
        super.onDestroy();
    }

    /**
     * Request codes that onActivityResult and the permission callbacks use to tell the picker
     * apart from the preview.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    private static final int PRC_PHOTO_PICKER = 1;
}
