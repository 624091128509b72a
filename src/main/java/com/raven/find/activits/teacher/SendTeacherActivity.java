/*
 * Runs a screen for editing a teacher profile. main() wires the views and calls getDetailsById,
 * which fills every row from the server. Each row tapped in onSendTeacherClick opens either an
 * edit activity (forwardName, forawarAreasExpertise) or a choice dialog (openBasicInfoWindow), and
 * most confirmed values are written to the server at once through setBaseInfo or setIntroduce. The
 * photo grid holds the avatar: a permission check guards the picker, onActivityResult hands new
 * photos to postImage for upload, and upLoadData then saves the first URL. send() only checks that
 * the grid and every row are filled, then calls teacherEditUser and closes on code 0.
 */
package com.raven.find.activits.teacher;

import android.Manifest;
import android.app.Activity;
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
 * Acts as its own dialog callback (selectBasicInfo), photo grid delegate and permission listener,
 * so every result comes back to this one activity.
 */
public class SendTeacherActivity extends AbsActivity implements BasicInfoCallBack, BGASortableNinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks{
    /**
     * Serves both as the picker's activity request code and as the EasyPermissions request code,
     * which ties the permission result back to choicePhotoWrapper.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvPhone;
    private TextView tvJob;
    private TextView tvAddress;
    private TextView tvExpertise;
    private TextView tvYears;
    private TextView tvResume;
    private TextView tvSend;
    private ProcessImageUtil mImageUtil;
    private Dialog mDialog;
    private UploadQnImpl mUploadStrategy;
    /**
     * Remote URLs from the latest successful upload, replaced whole on each success; only its
     * first entry reaches the server.
     */
    private List<String> upLoadPaths;
    /**
     * Row code last passed to forwardName; the result branch reads the code echoed back in the
     * returned Intent, not this field.
     */
    private int type = -1;
    private TextView tvGraduatedSchool;
    /**
     * The last choice dialog opened, dropped in onDestroy.
     */
    private BasicInfoDialogFragment basicInfoDialogFragment;

    /**
     * Takes no extras, because the screen loads the profile itself by the current uid.
     */
    public static void forward(Context context){
        context.startActivity(new Intent(context, SendTeacherActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_teacher;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.tips_teacher_send));
        // Loading dialog shown while an avatar uploads; the upload failure branch or the shared
        // callback dismisses it.
        mDialog = DialogUitl.loadingDialog(mContext);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setText(WordUtil.getString(R.string.trend_send));
        // Besides images, this helper starts the edit activities for a result and delivers each
        // result to a callback, so those flows need no request codes in onActivityResult.
        mImageUtil = new ProcessImageUtil(this);
        tvName = (TextView)findViewById(R.id.tv_name);
        tvSex = (TextView)findViewById(R.id.tv_sex);
        tvPhone = (TextView)findViewById(R.id.tv_phone);
        tvJob = (TextView) findViewById(R.id.tv_job);
        tvGraduatedSchool = (TextView) findViewById(R.id.tv_graduated_school);
        tvAddress = (TextView)findViewById(R.id.tv_law_address);
        tvExpertise = (TextView)findViewById(R.id.tv_areas_of_expertise);
        tvYears = (TextView)findViewById(R.id.tv_practicing_years);
        tvResume = (TextView)findViewById(R.id.tv_resume);
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);
        // Tapping the plus tile calls onClickAddNinePhotoItem; deleting is allowed and drag
        // reordering is off.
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
        // Prefills the rows so that send() passes for a profile already saved, without the user
        // editing every field again.
        getDetailsById();
    }

    /**
     * Only info[0] is parsed. A key missing from it makes getString return null, and setText(null)
     * leaves that row empty.
     */
    private void getDetailsById() {
        FindHttpUtil.teacherCenterPer(CommonAppConfig.getInstance().getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(info != null && info.length > 0){
                    JSONObject obj = JSON.parseObject(info[0]);
                    tvPhone.setText(obj.getString("mobile"));
                    tvName.setText(obj.getString("name"));
                    tvYears.setText(obj.getString("teacheryears"));
                    tvJob.setText(obj.getString("jobtarget"));
                    tvGraduatedSchool.setText(obj.getString("school"));
                    tvAddress.setText(obj.getString("address"));
                    tvResume.setText(obj.getString("introduce"));

                    // A saved avatar becomes the grid's only item. The local list shadows the
                    // field of the same name, so the field stays untouched.
                    if(!TextUtils.isEmpty(obj.getString("avatar"))){
                        ArrayList<String> upLoadPaths = new ArrayList<>();
                        upLoadPaths.add(obj.getString("avatar"));
                        mPhotosSnpl.setData(upLoadPaths);
                    }
                    // Grade and subjects are saved together; a profile without them leaves the row
                    // empty, so send() asks for them.
                    String gradeSubject = TextUtils.isEmpty(obj.getString("grade")) ? ""
                            : obj.getString("grade") + "," + obj.getString("subject");
                    tvExpertise.setText(gradeSubject);

                    // Sex is stored as "1" for male and "2" for female; any other value leaves the
                    // row blank, and send() then asks for it.
                    if("1".equals(obj.getString("sex"))){
                        tvSex.setText(WordUtil.getString(R.string.sex_male));
                    }else if("2".equals(obj.getString("sex"))){
                        tvSex.setText(WordUtil.getString(R.string.sex_female));
                    }
                }
            }
        });
}

    /**
     * Dispatches a tapped row by view id. Text rows use codes 1, 2, 4, 5 and 9 and open
     * EditInfoActivity with the current trimmed value; codes 6, 7 and 8 open a choice dialog;
     * expertise opens its own picker.
     */
    public void onSendTeacherClick(View v){
        int id = v.getId();
        if (id == R.id.lay_name) {
            type = 1;
            forwardName("findSaveName",tvName.getText().toString().trim(), type);
        } else if (id == R.id.lay_sex) {
            openBasicInfoWindow(6, R.array.basic_info_sex);
        } else if (id == R.id.lay_phone) {
            type = 2;
            forwardName("findSavePhone",tvPhone.getText().toString().trim(), type);
        } else if (id == R.id.lay_law_address) {
            type = 4;
            forwardName("findLawAddress",tvAddress.getText().toString().trim(), type);
        } else if (id == R.id.lay_areas_of_expertise) {
            forawarAreasExpertise(tvExpertise.getText().toString());
        } else if (id == R.id.lay_practicing_years) {
            openBasicInfoWindow(7, R.array.lawyer_details_practicing_years);
        } else if (id == R.id.lay_resume) {
            type = 5;
            forwardName("findResume", tvResume.getText().toString().trim(), type);
        } else if (id == R.id.lay_graduated_school) {
            type = 9;
            forwardName("findSaveSCHOOL", tvGraduatedSchool.getText().toString().trim(), type);
        } else if (id == R.id.lay_job) {
            openBasicInfoWindow(8, R.array.job_seeking_info);
        }
    }

    /**
     * 跳转选择擅长领域
     */
    private void forawarAreasExpertise(String s) {
        // Passes the current text, such as "grade,subject" as built in getDetailsById; the result
        // only updates the row, and no server call is made here.
        Intent intent = new Intent(mContext, TeacherExpertiseActivity.class);
        intent.putExtra("findAreasExpertise", s);
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if(intent != null){
                    String exper = intent.getStringExtra("findAreasExpertise");
                    tvExpertise.setText(exper);
                }
            }
        });
    }

    /**
     * The current value goes under the key findName, and "fromActivity" marks this caller. "type"
     * is echoed back and picks which key to read in the result; a missing type reads as 0, matches
     * no case and changes nothing.
     */
    private void forwardName(String findName, String tvname, int type) {
        Intent intent = new Intent(mContext, EditInfoActivity.class);

        intent.putExtra("fromActivity", "fromTeacher");
        intent.putExtra(findName,tvname);
        intent.putExtra("type", type);
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if(intent != null){
                    int type = intent.getIntExtra("type", 0);
                    switch (type){
                        case 1:
                            String name = intent.getStringExtra("findSaveName");
                            // JSON.toJSONString on a string yields a quoted, escaped JSON literal,
                            // so a name like a"b becomes "a\"b" and the payload stays valid. The
                            // row shows the new text before the reply; setBaseInfo clears it if
                            // the server rejects it.
                            setBaseInfo("{\"name\":"+JSON.toJSONString(name)+"}", 1);
                            tvName.setText(name);
                            break;
                        case 2:
                            String tel = intent.getStringExtra("findSavePhone");
                            String code = intent.getStringExtra("findSaveCode");
                            // A phone change sends the number together with the code that
                            // EditInfoActivity returns under findSaveCode.
                            setBaseInfo("{\"mobile\":"+JSON.toJSONString(tel)+",\"code\":"+JSON.toJSONString(code)+"}", 2);
                            tvPhone.setText(tel);
                            break;
                        case 4:
                            String address = intent.getStringExtra("findLawAddress");
                            setBaseInfo("{\"address\":"+JSON.toJSONString(address)+"}", 4);
                            tvAddress.setText(address);
                            break;
                        case 5:
                            String resume = intent.getStringExtra("findResume");
                            // The resume uses its own endpoint; on failure setIntroduce only
                            // toasts, so tvResume keeps the rejected text.
                            setIntroduce(resume);
                            tvResume.setText(resume);
                            break;
                        case 9:
                            String graduatedSchool = intent.getStringExtra("findSaveSCHOOL");
                            setBaseInfo("{\"school\":"+JSON.toJSONString(graduatedSchool)+"}", 9);
                            tvGraduatedSchool.setText(graduatedSchool);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Any nonzero code is a failure, shown as the server message plus a prompt to edit again.
     */
    private void setIntroduce(String intro) {
        FindHttpUtil.setTeacherIntroduce(intro, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code != 0){
                    ToastUtil.show(msg+",请重新编辑");
                }
            }
        });
    }

    /**
     * type comes back as the first argument of selectBasicInfo, and arryId names the array
     * resource the dialog is given for its options.
     */
    private void openBasicInfoWindow(int type, int arryId) {
        BasicInfoDialogFragment dialogFragment = new BasicInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("basicInfoType", type);
        bundle.putInt("findArraysDateType", arryId);
        dialogFragment.setArguments(bundle);
        dialogFragment.setBasicInfoCallBack(this);
        basicInfoDialogFragment = dialogFragment;
        dialogFragment.show(getSupportFragmentManager(), "BasicInfoDialogFragment");
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choicePhotoWrapper();
    }

    /**
     * Once both permissions are granted after a request with code 1, EasyPermissions calls this
     * method again, so the picker opens without a second tap.
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Camera shots are saved to this folder on external storage.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");

            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build();
            // Handled in onActivityResult under RC_CHOOSE_PHOTO.
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removal is local only; the saved avatar on the server is unchanged, but send() will
        // refuse an empty grid.
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build();
        // The preview's selection replaces the grid in onActivityResult, so photos unchecked there
        // leave the grid.
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    /**
     * type is the code given to openBasicInfoWindow. Sex is mapped back to the stored code: the
     * female string gives "2", and any other text gives "1". Years and job text is placed between
     * quotes as is.
     */
    @Override
    public void selectBasicInfo(int type, String text, int position) {
        switch (type){
            case 6:
                tvSex.setText(text);
                String s = "{\"sex\":\""+ (WordUtil.getString(R.string.sex_female).equals(text) ? "2" : "1")+"\"}";
                setBaseInfo(s,6);
                break;
            case 7:
                tvYears.setText(text);
                setBaseInfo("{\"teacheryears\":\""+text+"\"}",7);
                break;
            case 8:
                tvJob.setText(text);
                setBaseInfo("{\"jobtarget\":\""+text+"\"}",8);
                break;
        }
    }

    /**
     * s is a JSON object holding the fields to update. A nonzero code clears the row for type, so
     * send() blocks until it is edited again; code 5 has no case because the resume goes through
     * setIntroduce.
     */
    private void setBaseInfo(String s, int type) {
        FindHttpUtil.teacherSetBaseInfo(s, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code != 0){
                    switch (type){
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
                        case 7:
                            tvYears.setText("");
                            break;
                        case 8:
                            tvJob.setText("");
                            break;
                        case 9:
                            tvGraduatedSchool.setText("");
                            break;
                    }
                    ToastUtil.show(msg+",请重新编辑");
                }
            }
        });
    }

    /**
     * Nothing to do when the dialog closes; selections arrive through selectBasicInfo.
     */
    @Override
    public void closeDialog(int type) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only the photo request is answered with a toast; denial for any other request code is
        // ignored.
        if (requestCode == RC_CHOOSE_PHOTO) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the grid first, then each row in screen order; the first empty one shows its own hint
     * and stops. Only emptiness is checked, and a row still shows a value after a successful save.
     */
    private void send(){

        if(mPhotosSnpl.getData().size()<=0){
            ToastUtil.show(WordUtil.getString(R.string.tips_please_select_personal_portrait));
            return;
        }

        if(TextUtils.isEmpty(tvName.getText().toString().trim())){
            ToastUtil.show(WordUtil.getString(R.string.hint_actual_name));
            return;
        }

        if(TextUtils.isEmpty(tvSex.getText().toString().trim())){
            ToastUtil.show(WordUtil.getString(R.string.hint_please_select_sex));
            return;
        }

        if(TextUtils.isEmpty(tvPhone.getText().toString().trim())){
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }

        if(TextUtils.isEmpty(tvJob.getText().toString().trim())){
            ToastUtil.show(WordUtil.getString(R.string.tips_no_practice_agency));
            return;
        }

        if(TextUtils.isEmpty(tvGraduatedSchool.getText().toString().trim())){
            ToastUtil.show(WordUtil.getString(R.string.tips_no_graduated_school));
            return;
        }

        if(TextUtils.isEmpty(tvAddress.getText().toString().trim())){
            ToastUtil.show(WordUtil.getString(R.string.tips_no_law_address));
            return;
        }

        if(TextUtils.isEmpty(tvExpertise.getText().toString().trim())){
            ToastUtil.show(WordUtil.getString(R.string.tips_no_areas_of_expertise));
            return;
        }

        if(TextUtils.isEmpty(tvYears.getText().toString().trim())){
            ToastUtil.show(WordUtil.getString(R.string.tips_no_practicing_years));
            return;
        }

        if(TextUtils.isEmpty(tvResume.getText().toString().trim())){
            ToastUtil.show(WordUtil.getString(R.string.tips_no_resume));
            return;
        }

        // No field data is sent here because the fields were already saved one by one. This shows
        // the message; only code 0 posts a DeleteEvent for listeners and closes the screen.
        FindHttpUtil.teacherEditUser(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                if (code == 0) {
                    EventBus.getDefault().post(new DeleteEvent());
                    onFinish();
                    finish();
                }
            }
        });
    }


    /**
     * Shared by upLoadData for the avatar save: it dismisses the loading dialog shown in
     * postImage. On a nonzero code it only shows the message, and the uploaded photo stays in the
     * grid.
     */
    HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
            if(code == 0){
                ToastUtil.show(WordUtil.getString(R.string.tips_image_post_success));
            }else{
                ToastUtil.show(msg);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is used only on RESULT_OK, while the preview branch runs for any
        // result code that comes with data (back also returns the checked photos).
        if (resultCode == Activity.RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            // New photos are appended to the grid first, then uploaded; postImage takes them out
            // again if the upload fails.
            ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            mPhotosSnpl.addMoreData(photos);
            postImage(photos);
        } else if (requestCode == RC_PHOTO_PREVIEW && data != null) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }
    /**
     * Shows the loading dialog, wraps each local path in an UploadBean, and uploads through an
     * uploader that is built on the first call and reused afterwards.
     */
    private void postImage(final List<String> photos) {
        if (mDialog != null) {
            mDialog.show();
        }
        if (mUploadStrategy == null) {
            mUploadStrategy = new UploadQnImpl(mContext);
        }
        List<UploadBean> list = new ArrayList<>();
        // Only the photos just picked are uploaded; the others in the layout (the saved avatar
        // among them) are on the server already.
        for (int i = 0; i < photos.size(); i++) {
            File file = new File(photos.get(i));
            UploadBean uploadBean = new UploadBean(file);
            list.add(uploadBean);
        }
        mUploadStrategy.upload(list, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> data, boolean success) {
                if (success) {
                    // A success with an empty data list does nothing further, and the loading
                    // dialog stays up.
                    if (data != null && data.size() > 0) {
                        // This upload's URLs only, so the photo just picked becomes the avatar.
                        upLoadPaths = new ArrayList<>();
                        for (UploadBean uploadBean : data) {
                            String remoteFileName = uploadBean.getRemoteFileName();
                            String url = CommonAppConfig.getInstance().getConfig().getVideoQiNiuHost() + remoteFileName;
                            upLoadPaths.add(url);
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

    /**
     * Only the first URL is saved. If two photos were uploaded, the second is not stored, and the
     * URL goes between quotes as is.
     */
    private void upLoadData(List<String> data) {
        FindHttpUtil.teacherSetBaseInfo("{\"avatar\":\""+data.get(0)+"\"}",callback);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending requests under the four request tags this screen uses before the
        // activity is torn down.
        FindHttpUtil.cancel("Teacher.EditUser");
        FindHttpUtil.cancel("Teacher.SetBaseInfo");
        FindHttpUtil.cancel("Teacher.Introduce");
        FindHttpUtil.cancel("Teacher.CenterPer");
        if (basicInfoDialogFragment != null)
            basicInfoDialogFragment = null;
        super.onDestroy();
    }
}
