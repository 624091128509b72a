/*
 * Lets the signed-in user edit and submit a housekeeping profile. On start it loads the saved
 * profile and fills the text fields and the photo grid. Tapping a row opens an editor screen or a
 * choice dialog. Most returned values are saved to the server one field at a time, and a rejected
 * save blanks that field. Picking photos adds them to the grid and uploads them, then stores the
 * first uploaded URL as the avatar. The send button checks that every field is filled in, then
 * calls houseEditUser and closes the screen on code 0.
 */
package com.raven.find.activits.housekeeping;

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
 * @Describe 发送家政
 */

public class SendHouseActivity extends AbsActivity implements BasicInfoCallBack, BGASortableNinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks {

    private static final int PRC_PHOTO_PICKER = 1;
    private static final int RC_CHOOSE_PHOTO = 1;
    /**
     * Request code for the preview screen; onActivityResult replaces the grid's contents with the
     * photos the preview returns.
     */
    private static final int RC_PHOTO_PREVIEW = 2;

    private BGASortableNinePhotoLayout mPhotosSnpl;
    private TextView tvSend;
    private TextView tvName, tvSex, tvPhone, tvAddress, tvExpertise, tvYears, tvResume;

    /**
     * In the shown code this only launches the editor screens and delivers their results to an
     * ActivityResultCallback.
     */
    private ProcessImageUtil mImageUtil;
    /**
     * Created on the first upload and reused for later ones.
     */
    private UploadQnImpl mUploadStrategy;
    private BasicInfoDialogFragment basicInfoDialogFragment;
    /**
     * Remote URLs from the last successful upload, each with the configured host prefix; only the
     * first entry is saved as the avatar.
     */
    private List<String> upLoadPaths;
    /**
     * Shown while an avatar uploads; dismissed when the upload fails or when the avatar save
     * replies.
     */
    private Dialog mDialog;
    /**
     * Row code last chosen for the text editor: 1 name, 2 phone, 4 address, 5 resume, 9 school.
     * The same value is also sent to the editor as the "type" extra.
     */
    private int type = -1;

    /**
     * Opens the screen with no extras; all data is fetched in main().
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, SendHouseActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_house;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.tips_house_keeping_send));
        mDialog = DialogUitl.loadingDialog(mContext);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setText(WordUtil.getString(R.string.trend_send));
        mImageUtil = new ProcessImageUtil(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_law_address);
        tvExpertise = (TextView) findViewById(R.id.tv_areas_of_expertise);
        tvYears = (TextView) findViewById(R.id.tv_practicing_years);
        tvResume = (TextView) findViewById(R.id.tv_resume);

        // Grid shows a plus button and lets photos be deleted but not dragged; this activity is
        // its delegate, so the add, delete and click callbacks below handle it.
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);
        mPhotosSnpl.setPlusEnable(true); // 设置是否显示加号
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setSortable(false);
        mPhotosSnpl.setDelegate(this);

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        // Runs at once so saved values prefill the fields; send() later only checks that these
        // views are not empty.
        getDetailsById();
    }

    /**
     * Only the first element of info is parsed; a null or empty info leaves every field blank.
     */
    private void getDetailsById() {
        FindHttpUtil.houseCenterPer(CommonAppConfig.getInstance().getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    tvPhone.setText(jsonObject.getString("mobile"));
                    tvName.setText(jsonObject.getString("name"));
                    tvYears.setText(jsonObject.getString("houseyears"));
                    tvAddress.setText(jsonObject.getString("address"));
                    tvResume.setText(jsonObject.getString("introduce"));
                    // The saved avatar becomes the grid's only photo, replacing whatever the grid
                    // held.
                    if (!TextUtils.isEmpty(jsonObject.getString("avatar"))) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(jsonObject.getString("avatar"));
                        mPhotosSnpl.setData(list);
                    }
                    String project = jsonObject.getString("project");
                    tvExpertise.setText(project);
                    // Sex codes "1" and "2" map to male and female; any other value leaves the sex
                    // label untouched.
                    if ("1".equals(jsonObject.getString("sex"))) {
                        tvSex.setText(WordUtil.getString(R.string.sex_male));
                    } else if ("2".equals(jsonObject.getString("sex"))) {
                        tvSex.setText(WordUtil.getString(R.string.sex_female));
                    }
                }
            }
        });
    }

    /**
     * Dispatches a row tap by view id. Text rows open the editor, passing the current value under
     * a key that names the row. Sex and years open the choice dialog with types 6 and 7 and their
     * string-array options. Expertise opens its own picker.
     */
    public void onSendTeacherClick(View view) {
        int id = view.getId();
        if (id == R.id.lay_name) {
            type = 1;
            forwardName("findSaveName", tvName.getText().toString().trim(), type);
        } else if (id == R.id.lay_sex) {
            openBasicInfoWindow(6, R.array.basic_info_sex);
        } else if (id == R.id.lay_phone) {
            type = 2;
            forwardName("findSavePhone", tvPhone.getText().toString().trim(), type);
        } else if (id == R.id.lay_law_address) {
            type = 4;
            forwardName("findLawAddress", tvAddress.getText().toString().trim(), type);
        } else if (id == R.id.lay_areas_of_expertise) {
            forawarAreasExpertise(tvExpertise.getText().toString());
        } else if (id == R.id.lay_practicing_years) {
            openBasicInfoWindow(7, R.array.lawyer_details_practicing_years);
        } else if (id == R.id.lay_resume) {
            type = 5;
            forwardName("findResume", tvResume.getText().toString().trim(), type);
        } else if (id == R.id.lay_graduated_school) {
            type = 9;
            forwardName("findSaveSCHOOL", tvResume.getText().toString().trim(), type);
        }

    }

    /**
     * The returned value only updates the label; unlike the other rows, no save request is sent
     * from here.
     */
    private void forawarAreasExpertise(String areas) {
        Intent intent = new Intent(mContext, DoctorExpertiseActivity.class);
        intent.putExtra("findAreasExpertise", areas);
        intent.putExtra("fromActivity", "fromHouse");
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {

            @Override
            public void onSuccess(Intent intent) {
                // A null intent leaves the label as it was.
                if (intent == null) return;
                String areasExpertise = intent.getStringExtra("findAreasExpertise");
                tvExpertise.setText(areasExpertise);
            }


        });
    }

    /**
     * The editor reports the row back in its "type" extra. The switch reads that returned value,
     * not the field or parameter of the same name.
     */
    private void forwardName(String stringExtra, String text, int type) {
        Intent intent = new Intent(mContext, EditInfoActivity.class);
        intent.putExtra("fromActivity", "fromHouse");
        intent.putExtra(stringExtra, text);
        intent.putExtra("type", type);
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {

            @Override
            public void onSuccess(Intent intent) {
                if (intent == null) return;
                int type = intent.getIntExtra("type", 0);
                switch (type) {
                    case 1:
                        String name = intent.getStringExtra("findSaveName");
                        // JSON.toJSONString quotes and escapes the value, so a"b becomes
                        // {"name":"a\"b"}. String.valueOf turns a null extra into the text "null".
                        setBaseInfo("{\"name\":" + JSON.toJSONString(String.valueOf(name)) + "}", type);
                        // The label changes at once; setBaseInfo blanks it again if the server
                        // replies with a nonzero code.
                        tvName.setText(name);
                        break;
                    case 2:
                        String phone = intent.getStringExtra("findSavePhone");
                        // The verification code from the editor travels in the same JSON object as
                        // the phone number.
                        String code = intent.getStringExtra("findSaveCode");
                        setBaseInfo("{\"mobile\":" + JSON.toJSONString(String.valueOf(phone)) + ",\"code\":"
                                + JSON.toJSONString(String.valueOf(code)) + "}", type);
                        tvPhone.setText(phone);
                        break;
                    case 4:
                        String address = intent.getStringExtra("findLawAddress");
                        setBaseInfo("{\"address\":" + JSON.toJSONString(String.valueOf(address)) + "}", type);
                        tvAddress.setText(address);
                        break;
                    case 5:
                        String resume = intent.getStringExtra("findResume");
                        // The resume goes to its own endpoint; a failure there only shows a toast
                        // and keeps the edited text.
                        setIntroduce(resume);
                        tvResume.setText(resume);
                        break;
                }
            }


        });
    }

    private void setIntroduce(String introduce) {
        FindHttpUtil.setHouseIntroduce(introduce, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg + ",请重新编辑");
                }
            }
        });
    }

    /**
     * type picks the dialog's mode and comes back in selectBasicInfo; dateType is the string-array
     * resource listing the options. The fragment is kept so onDestroy can drop it.
     */
    private void openBasicInfoWindow(int type, int dateType) {
        BasicInfoDialogFragment fragment = new BasicInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("basicInfoType", type);
        bundle.putInt("findArraysDateType", dateType);
        fragment.setArguments(bundle);
        fragment.setBasicInfoCallBack(this);
        basicInfoDialogFragment = fragment;
        fragment.show(getSupportFragmentManager(), "BasicInfoDialogFragment");
    }

    /**
     * Nothing to do when the dialog closes; the chosen value arrives through selectBasicInfo.
     */
    @Override
    public void closeDialog(int dialogType) {

    }

    // 为 mPhotosSnpl 添加回调
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Tapping the plus button goes through the permission check before the picker opens.
        choicePhotoWrapper();
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
    }

    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //拍照之后存放照片的地方 *
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");

            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)//拍照保存的地址，不传则不显示拍照按钮
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount())   // 图片选择张数的最大值
                    .selectedPhotos(null)//当前已选中的图片路径集合
                    .pauseOnScroll(false) //滚动列表时是否暂停加载图片
                    .build();
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes the photo from the grid only; no server request is made.
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The preview opens with the grid's photos as both shown and selected; its result, under
        // RC_PHOTO_PREVIEW, replaces the grid.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this).previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }

    /**
     * For sex, the option text is compared with the localized female string: female sends "2",
     * anything else sends "1", matching the codes read in getDetailsById. Years are sent as the
     * option text inside quotes.
     */
    @Override
    public void selectBasicInfo(int type, String info, int position) {
        switch (type) {
            case 6:
                tvSex.setText(info);
                setBaseInfo(("{\"sex\":\"" + (WordUtil.getString(R.string.sex_female).equals(info) ? "2" : "1")) + "\"}", type);
                break;
            case 7:
                tvYears.setText(info);
                setBaseInfo("{\"houseyears\":\"" + info + "\"}", type);
                break;
        }
    }

    /**
     * Only a nonzero code triggers a rollback. The field named by type is blanked, so send()
     * refuses until it is edited again, and the server message is shown with a retry hint. The
     * avatar save uses its own callback and does not pass through here.
     */
    private void setBaseInfo(String baseInfo, int type) {
        FindHttpUtil.houseSetBaseInfo(baseInfo, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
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
                        case 7:
                            tvYears.setText("");
                            break;
                    }

                    ToastUtil.show(msg + ",请重新编辑");
                }
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the picker's request reports a denial; the user must tap the plus button again to
        // retry.
        if (requestCode == RC_CHOOSE_PHOTO) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first gap with its own hint: photo,
     * name, sex, phone, address, expertise, years, resume. The request carries no field values,
     * only the callback.
     */
    private void send() {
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
        if (TextUtils.isEmpty(tvYears.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_no_practicing_years));
            return;
        }
        if (TextUtils.isEmpty(tvResume.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_no_resume));
            return;
        }
        FindHttpUtil.houseEditUser(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is shown for every code; on code 0 a DeleteEvent is posted to
                // EventBus subscribers, then onFinish and finish close the screen.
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
     * Uploads the given local paths as files. On success each remote name gets the configured host
     * prefix and the list goes to upLoadData. The loading dialog stays up until that save replies.
     */
    private void postImage(final List<String> photos) {
        if (mDialog != null) mDialog.show();
        if (mUploadStrategy == null) {
            mUploadStrategy = new UploadQnImpl(mContext);
        }
        List<UploadBean> datas = new ArrayList<>();
        // One upload entry per photo just picked; the others in the grid (the saved avatar among
        // them) are on the server already.
        for (int i = 0; i < photos.size(); i++) {
            File file = new File(photos.get(i));
            datas.add(new UploadBean(file));
        }
        mUploadStrategy.upload(datas, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> list, boolean success) {
                if (success) {
                    if (list != null && list.size() > 0) {
                        // This upload's paths only, so the photo just picked becomes the avatar.
                        upLoadPaths = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            String path = list.get(i).getRemoteFileName();
                            upLoadPaths.add(CommonAppConfig.getInstance().getConfig().getVideoQiNiuHost() + path);
                        }
                        upLoadData(upLoadPaths);
                    }
                } else {
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    // The avatar was not saved, so the photos just picked leave the grid.
                    mPhotosSnpl.getData().removeAll(photos);
                    // Passes the edited list back so the grid shows the removal.
                    mPhotosSnpl.setData(mPhotosSnpl.getData());
                    ToastUtil.show("头像上传失败");
                }
            }
        });
    }

    /**
     * Only index 0 is used, so picking three photos stores just the first as the avatar; the URL
     * is placed between quotes as it is.
     */
    private void upLoadData(List<String> uploadInfos) {
        FindHttpUtil.houseSetBaseInfo("{\"avatar\":\"" + uploadInfos.get(0) + "\"}", callback);
    }

    /**
     * Shared reply handler for the avatar save; it dismisses the loading dialog whatever the code,
     * then shows a success hint on 0 or the server message otherwise.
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
        // Only a successful pick starts an upload, and it uploads the photos just picked.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            // 获取选择返回的图片
            ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            // The photos appear in the grid before uploading; postImage removes them again if the
            // upload fails.
            mPhotosSnpl.addMoreData(photos);
            postImage(photos);
        } else if (requestCode == RC_PHOTO_PREVIEW && data != null) {
            // 获取预览中点击返回返回的图片
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }

    @Override
    protected void onDestroy() {
        // Asks FindHttpUtil to cancel requests under each of these tags before the activity is
        // torn down.
        FindHttpUtil.cancel("Teacher.EditUser");
        FindHttpUtil.cancel("Teacher.SetBaseInfo");
        FindHttpUtil.cancel("Teacher.Introduce");
        FindHttpUtil.cancel("Teacher.CenterPer");
        // Drops the dialog reference kept by openBasicInfoWindow.
        if (basicInfoDialogFragment != null) basicInfoDialogFragment = null;
        super.onDestroy();
    }
}
