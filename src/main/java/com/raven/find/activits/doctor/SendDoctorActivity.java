/*
 * Screen where a doctor fills in and publishes a profile. On open it loads the current profile for
 * the logged-in uid into the text rows and the photo grid. A row tap opens an editor screen or a
 * choice dialog. Each result updates its label and, except for expertise, sends a one-field
 * update, and the label is cleared if the server refuses it. Photos picked into the grid are
 * uploaded and the first URL is saved as the avatar. Publishing checks that every row and the grid
 * are filled, then asks the server to publish and closes the screen on success.
 */
package com.raven.find.activits.doctor;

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
 * Receives choice-dialog results through BasicInfoCallBack, photo-grid taps through the grid
 * delegate, and storage and camera permission results through EasyPermissions.
 */
public class SendDoctorActivity extends AbsActivity implements BasicInfoCallBack,
        BGASortableNinePhotoLayout.Delegate,EasyPermissions.PermissionCallbacks{
    /**
     * Used here only to start the editor screens and get their result back through an
     * ActivityResultCallback, not to process images.
     */
    private ProcessImageUtil mImageUtil;
    /**
     * Editor code set by onSendTeacherClick before forwardName: 1 name, 2 phone, 4 address, 5
     * resume, 9 school. It is -1 until a text row is tapped.
     */
    private int type = -1;
    private TextView tvSend;
    /**
     * Holds the last choice dialog opened by openBasicInfoWindow and is dropped in onDestroy.
     */
    private BasicInfoDialogFragment basicInfoDialogFragment;
    /**
     * Loading dialog shown while photos upload. It is dismissed by the upload-failure branch or by
     * the avatar-save callback.
     */
    private Dialog mDialog;
    private TextView tvPhone,tvName,tvGraduatedSchool,tvAddress,tvExpertise,tvYears,tvResume;
    private TextView tvSex;
    /**
     * Created on the first upload in postImage and reused after that.
     */
    private UploadQnImpl mUploadStrategy;
    /**
     * Request codes for the picker and preview screens, matched in onActivityResult and
     * onPermissionsDenied.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    /**
     * Holds local file paths of newly picked photos and remote URLs, such as the saved avatar. Its
     * item count bounds how many more photos the picker allows.
     */
    private BGASortableNinePhotoLayout mPhotosSnpl;
    /**
     * Remote URLs from the latest successful upload, rebuilt on each one.
     */
    private List<String> upLoadPaths;
    /**
     * Opens this screen with no extras, so all data comes from the profile request in main.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, SendDoctorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_doctor;
    }

    @Override
    protected void main() {
        // Every view is looked up before getDetailsById runs, so its callback can fill them.
        setTitle(WordUtil.getString(R.string.tips_doctor_send));
        mDialog =  DialogUitl.loadingDialog(mContext);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setText(WordUtil.getString(R.string.trend_send));
        mImageUtil=new ProcessImageUtil(this);
        tvName = (TextView)findViewById(R.id.tv_name);
        tvSex = (TextView)findViewById(R.id.tv_sex);
        tvPhone = (TextView)findViewById(R.id.tv_phone);
        tvGraduatedSchool = (TextView)findViewById(R.id.tv_graduated_school);
        tvAddress= (TextView)findViewById(R.id.tv_law_address);
        tvExpertise = (TextView)findViewById(R.id.tv_areas_of_expertise);
        tvYears = (TextView)findViewById(R.id.tv_practicing_years);
        tvResume= (TextView)findViewById(R.id.tv_resume);
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);
        // The plus tile leads to onClickAddNinePhotoItem and editable mode gives delete buttons.
        // With sorting off, photos can't be dragged to a new order.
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
        getDetailsById();
    }

    private void getDetailsById() {
        // Loads the profile for the logged-in uid. The reply code is not checked, and only the
        // first info entry is read when there is one.
        FindHttpUtil.doctorCenterPer(CommonAppConfig.getInstance()
                .getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info!=null&&info.length>0){
                    JSONObject obj = JSON.parseObject(info[0]);
                    tvPhone.setText(obj.getString("mobile"));
                    tvName.setText(obj.getString("name"));
                    tvYears.setText(obj.getString("doctorsyears"));
                    tvGraduatedSchool.setText(obj.getString("school"));
                    tvAddress.setText(obj.getString("address"));
                    tvResume.setText(obj.getString("introduce"));
                    // Only one photo comes back, so the grid is replaced with just the avatar URL.
                    // If there is no avatar, the grid stays empty and send asks for a portrait.
                    if (!TextUtils.isEmpty(obj.getString("avatar"))) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add( obj.getString("avatar"));
                        mPhotosSnpl.setData(list);
                    }
                    String special=obj.getString("specialist");
                    tvExpertise.setText(special);
                    // Sex is coded "1" for male and "2" for female. Any other value leaves the
                    // label empty, so send refuses until sex is chosen.
                    if ("1".equals(obj.getString("sex"))){
                        tvSex.setText(WordUtil.getString(R.string.sex_male));
                    }else if ("2".equals(obj.getString("sex"))){
                        tvSex.setText(WordUtil.getString(R.string.sex_female));
                    }
                }
            }
        });
    }

    /**
     * Dispatches a row tap by view id. Text rows open EditInfoActivity with the trimmed current
     * text under a key that the result handler reads back. Sex and years open a choice dialog
     * typed 6 or 7, which selectBasicInfo matches. Expertise has its own screen. Any other id does
     * nothing.
     */
    public void onSendTeacherClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_name) {
            type = 1;
            forwardName("findSaveName",tvName.getText().toString()
                    .trim(),type);
        } else if (id == R.id.lay_sex) {
            openBasicInfoWindow(6, R.array.basic_info_sex);
        } else if (id == R.id.lay_phone) {
            type = 2;
            forwardName("findSavePhone",tvPhone.getText().toString()
                    .trim(),type);
        } else if (id == R.id.lay_law_address) {
            type = 4;
            forwardName("findLawAddress",tvAddress.getText().toString()
                    .trim(),type);
        } else if (id == R.id.lay_areas_of_expertise) {
            // Passed untrimmed, unlike the text rows.
            forawarAreasExpertise(tvExpertise.getText().toString());
        } else if (id == R.id.lay_practicing_years) {
            openBasicInfoWindow(7, R.array.lawyer_details_practicing_years);
        } else if (id == R.id.lay_resume) {
            type = 5;
            forwardName("findResume", tvResume.getText().toString()
                    .trim(), type);
        } else if (id == R.id.lay_graduated_school) {
            type = 9;
            forwardName("findSaveSCHOOL", tvGraduatedSchool.getText().toString()
                    .trim(), type);
        }
    }

    /**
     * Sends the current expertise text under findAreasExpertise and shows the text that comes back
     * under the same key. Nothing is sent to the server here, only the label changes.
     */
    private void forawarAreasExpertise(String areas_of_expertise) {
        Intent intent = new Intent(mContext, DoctorExpertiseActivity.class);
        intent.putExtra("findAreasExpertise", areas_of_expertise);
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if (intent!=null) {
                    String areas = intent.getStringExtra("findAreasExpertise");
                    tvExpertise.setText(areas);
                }
            }
        });
    }

    /**
     * initContent names the extra that carries the current text. The editor's result is routed by
     * its own "type" extra, which defaults to 0 and then matches no case, so nothing changes.
     */
    private void forwardName(String initContent,String content,int type){
        Intent intent = new Intent(mContext, EditInfoActivity.class);
        intent.putExtra("fromActivity", "fromDoctor");
        intent.putExtra(initContent,content);
        intent.putExtra("type", type);
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if (intent!=null){
                    int type=intent.getIntExtra("type",0);
                    switch (type){
                        case 1:
                            String name=intent.getStringExtra("findSaveName");
                            // JSON.toJSONString quotes and escapes the value, so a name a"b is
                            // sent as {"name":"a\"b"}.
                            setBaseInfo("{\"name\":"+JSON.toJSONString(name)+"}",1);
                            // The label changes before the server replies. setBaseInfo clears it
                            // again if the update is refused.
                            tvName.setText(name);
                            break;
                        case 2:
                            String phone=intent.getStringExtra("findSavePhone");
                            String code=intent.getStringExtra("findSaveCode");
                            // The phone update sends the mobile number and the findSaveCode extra
                            // together in one request.
                            setBaseInfo("{\"mobile\":"+JSON.toJSONString(phone)+",\"code\":"+JSON.toJSONString(code)+"}",2);
                            tvPhone.setText(phone);
                            break;
                        case 4:
                            String address=intent.getStringExtra("findLawAddress");
                            setBaseInfo("{\"address\":"+JSON.toJSONString(address)+"}",4);
                            tvAddress.setText(address);
                            break;
                        case 5:
                            String resume_content=intent.getStringExtra("findResume");
                            // The resume goes to its own endpoint. On refusal setIntroduce only
                            // shows the message, so the new text stays in the label.
                            setIntroduce(resume_content);
                            tvResume.setText(resume_content);
                            break;
                        case 9:
                            String school=intent.getStringExtra("findSaveSCHOOL");
                            setBaseInfo("{\"school\":"+JSON.toJSONString(school)+"}",9);
                            tvGraduatedSchool.setText(school);
                            break;
                    }
                }
            }
        });
    }

    /*
     *修改简介
     * */
    private void setIntroduce(String content) {
        // Success needs no action. Any non-zero code shows the server message with a request to
        // edit again.
        FindHttpUtil.setDoctorIntroduce(content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg+",请重新编辑");
                }
            }
        });
    }

    /**
     * type comes back unchanged in selectBasicInfo to tell sex from years. arraysType is the array
     * resource of options the dialog lists.
     */
    private void openBasicInfoWindow(int type, int arraysType) {
        BasicInfoDialogFragment fragment = new BasicInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("basicInfoType", type);
        bundle.putInt("findArraysDateType",arraysType);
        fragment.setArguments(bundle);
        fragment.setBasicInfoCallBack(this);
        basicInfoDialogFragment = fragment;
        fragment.show(getSupportFragmentManager(), "BasicInfoDialogFragment");
    }

    @Override
    public void closeDialog(int type) {

    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The add tile opens the picker through the permission check.
        choicePhotoWrapper();
    }

    /**
     * EasyPermissions calls this method again once the RC_CHOOSE_PHOTO permissions are granted, so
     * the picker opens without another tap.
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Camera shots taken inside the picker are saved to this folder on external storage.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");

            // Only the free slots can be picked. If the grid allows 9 and holds the avatar, up to
            // 8 more can be chosen.
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount())
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build();
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            // Without both permissions they are requested with an explanation. The answer arrives
            // through the EasyPermissions callbacks under RC_CHOOSE_PHOTO.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }


    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Only the grid changes. No request is sent, so the saved avatar on the server stays as it
        // was.
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Previews the whole grid starting at the tapped photo, with every photo marked as
        // selected. The returned selection is handled in onActivityResult under RC_PHOTO_PREVIEW.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models)
                .selectedPhotos(models)
                .maxChooseCount(mPhotosSnpl.getMaxItemCount())
                .currentPosition(position)
                .isFromTakePhoto(false)
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void selectBasicInfo(int type, String typeStr, int position) {
        // Handles a choice from openBasicInfoWindow: type 6 is sex, 7 is practicing years. The
        // label is set first, then saved through setBaseInfo.
        switch (type) {

            case 6:
                tvSex.setText(typeStr);
                // Any label other than the female string is sent as "1". For example, the male
                // label gives {"sex":"1"}.
                setBaseInfo("{\"sex\":\""+(WordUtil.getString(R.string.sex_female).equals(typeStr)?"2":"1")+"\"}",6);
                break;

            case 7:
                tvYears.setText(typeStr);
                // The chosen option text is sent as the years value, quoted, exactly as displayed.
                setBaseInfo("{\"doctorsyears\":\""+typeStr+"\"}",7);
                break;
            default:
                break;
        }
    }
    /*
     *更新个人信息
     * */
    private void setBaseInfo(String params, final int type) {
        // Sends a JSON object with the changed fields. The callback acts only on a non-zero code.
        // It then clears the label named by type, so send refuses until that row is edited again.
        // For example, a refused address update with type 4 empties tvAddress. Type 5 has no case
        // because the resume uses setIntroduce.
        FindHttpUtil.doctorSetBaseInfo(params, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code!=0){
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
                        case 9:
                            tvGraduatedSchool.setText("");
                            break;
                    }
                    ToastUtil.show(msg+",请重新编辑");

                }
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 1 is RC_CHOOSE_PHOTO, so the message only concerns the picker permissions.
        if (requestCode == 1) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 发布
     */
    private void send() {
        //判断个人信息是否完整
        if (mPhotosSnpl.getData().size() <= 0) {
            // Checks run in on-screen order, and only the first missing item shows its hint. A
            // full grid and non-blank labels are the only conditions, and nothing is re-sent here.
            ToastUtil.show(WordUtil.getString(R.string.tips_please_select_personal_portrait));
            return;
        } else if (TextUtils.isEmpty(tvName.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.hint_actual_name));
            return;
        }else if (TextUtils.isEmpty(tvSex.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.hint_please_select_sex));
            return;
        }else if (TextUtils.isEmpty(tvPhone.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }else if (TextUtils.isEmpty(tvGraduatedSchool.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_no_graduated_school));
            return;
        }else if (TextUtils.isEmpty(tvAddress.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_noedit_profile_city));
            return;
        }else if (TextUtils.isEmpty(tvExpertise.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_no_areas_of_expertise));
            return;
        }else if (TextUtils.isEmpty(tvYears.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_no_practicing_years));
            return;
        }else if (TextUtils.isEmpty(tvResume.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_no_resume));
            return;
        }
        //启动发布
        FindHttpUtil.doctorEditUser(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is shown whatever the outcome.
                ToastUtil.show(msg);
                // Only a published profile closes the screen; a refusal keeps it open with its message.
                if (code == 0) {
                    // DeleteEvent is posted before the screen finishes, so any subscriber hears of
                    // the published profile.
                    EventBus.getDefault().post(new DeleteEvent());
                    onFinish();
                    finish();
                }
            }
        });
    }



    /**
     * 上传图片
     */
    private void postImage(final List<String> photos) {
        // The loading dialog stays up for the upload and the avatar save that follows.
        if (mDialog != null) {
            mDialog.show();
        }
        if (mUploadStrategy == null) {
            mUploadStrategy = new UploadQnImpl(mContext);
        }
        File file = null;
        List<UploadBean> list = new ArrayList<>();
        // Only the photos just picked are uploaded; the others in the grid (the saved avatar
        // among them) are on the server already.
        for (int i = 0; i < photos.size(); i++) {
            file = new File(photos.get(i));
            list.add(new UploadBean(file));
        }
        // Each success URL is the configured host joined with the remote file name.
        mUploadStrategy.upload(list, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> bean, boolean success) {
                if (success) {
                    if (bean != null && bean.size() > 0) {
                        // upLoadPaths holds this upload's paths only, so the photo just picked
                        // becomes the avatar.
                        upLoadPaths = new ArrayList<>();
                        for (int i = 0; i < bean.size(); i++) {
                            String url = bean.get(i).getRemoteFileName();
                            // A remote name a.jpg under host H becomes Ha.jpg, with nothing
                            // inserted between them.
                            upLoadPaths.add(CommonAppConfig.getInstance().getConfig().getVideoQiNiuHost() + url);
                        }
                        upLoadData(upLoadPaths);
                    }
                } else {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // The avatar was not saved, so the photos just picked leave the grid.
                    mPhotosSnpl.getData().removeAll(photos);
                    // Setting the list to itself redraws the grid after the removal.
                    mPhotosSnpl.setData(mPhotosSnpl.getData());
                    ToastUtil.show("头像上传失败");
                }
            }
        });
    }


    /**
     * 上传数据
     */
    private void upLoadData(List<String> mFile) {
            // Only the first URL is saved as the avatar. If two photos are picked, the second is
            // uploaded but not recorded.
            FindHttpUtil.doctorSetBaseInfo("{\"avatar\":\""+mFile.get(0)+"\"}",callback);
    }

    /*
     *上传图片回调
     * */
    HttpCallback callback=new HttpCallback() {
        @Override
        public void onSuccess(int code,String msg, String[] info) {
            // One shared callback for every avatar save. It ends the loading dialog from postImage
            // and then reports the result.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (code == 0) {
                ToastUtil.show(WordUtil.getString(R.string.tips_image_post_success));
            }else {
                ToastUtil.show(msg);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is RC_CHOOSE_PHOTO. Picked photos are added to the grid and uploaded.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The photos appear in the grid before the upload finishes. postImage removes them
            // again if the upload fails.
            ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            mPhotosSnpl.addMoreData(photos);
            //上传图片
            postImage(photos);
        } else if (requestCode == RC_PHOTO_PREVIEW && data != null) {
            // The preview result replaces the grid contents. Unlike the picker branch above, it
            // does not check resultCode (back also returns the checked photos); a preview that
            // ends with no result changes nothing.
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests under these four tags are cancelled before the screen goes away.
        FindHttpUtil.cancel("Teacher.EditUser");
        FindHttpUtil.cancel("Teacher.SetBaseInfo");
        FindHttpUtil.cancel("Teacher.Introduce");
        FindHttpUtil.cancel("Teacher.CenterPer");
        if (basicInfoDialogFragment != null) {
            // Drops the reference to the last choice dialog.
            basicInfoDialogFragment = null;
        }
        super.onDestroy();
    }
}
