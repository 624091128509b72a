/*
 * Lets a signed-in lawyer edit their profile one field at a time, then confirm it with a final
 * send. On start it loads the current profile for the signed-in user and fills the labels and
 * photo grid. Each field is edited on another screen or in a choice dialog, and its result is
 * saved to the server at once, mostly through lawyerSetBaseInfo, which blanks the label again if
 * the server returns a nonzero code. A photo picked into the grid is uploaded right away and its
 * URL is saved as the avatar. The send button only checks that every label and the grid are filled
 * before calling lawyerEditUser, which gets no field values. mImageUtil carries the result
 * callbacks of the edit screens, and mDialog is the loading dialog shared by the avatar upload and
 * its save callback.
 */
package com.raven.find.activits.lawyer;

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
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ProcessImageUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SendLawyerActivity extends AbsActivity implements BasicInfoCallBack, BGASortableNinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks {

    /**
     * Last field code picked in onSendLawyerClick, 1 to 5, and -1 until a text row is tapped;
     * forwardName takes its own copy as a parameter, which hides this field inside that method.
     */
    private  int type=-1;
    /**
     * Used here mainly for its callback form of startActivityForResult, which delivers the edit
     * screens' results; it is not used only for images.
     */
    private ProcessImageUtil mImageUtil;
    /**
     * Loading dialog that postImage shows and that the avatar-save callback or an upload failure
     * dismisses.
     */
    private Dialog mDialog;
    /**
     * Kept only so that onDestroy can drop the reference.
     */
    private BasicInfoDialogFragment basicInfoDialogFragment;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    /**
     * RC_CHOOSE_PHOTO is an activity request code and PRC_PHOTO_PICKER a permission request code;
     * both are 1, so the permission annotation on choicePhotoWrapper names the same request that
     * requestPermissions sends.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int PRC_PHOTO_PICKER = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvPhone;
    private TextView tvPracticeAgency;
    private TextView tvLawAddress;
    private TextView tvAreasExpertise;
    private TextView tvPracticingYears;
    private TextView tvResume;
    private TextView tvSend;
    /**
     * Created on the first upload and reused after that.
     */
    private UploadQnImpl mUploadStrategy;
    /**
     * Remote avatar URLs from the latest successful upload; the list is cleared and refilled each
     * time, so it never mixes batches.
     */
    private List<String> upLoadPaths;

    /**
     * Sends no extras, because the screen loads its own data for the current user id.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, SendLawyerActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_lawyer;
    }

    /**
     * Views are bound before getDetailsById runs, because its callback writes into them.
     */
    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.tips_lawyer_send));
        mDialog = DialogUitl.loadingDialog(mContext);
        tvSend = findViewById(R.id.tv_send);
        tvSend.setText(WordUtil.getString(R.string.trend_send));
        mImageUtil = new ProcessImageUtil(this);
        tvName = findViewById(R.id.tv_name);
        tvSex = findViewById(R.id.tv_sex);
        tvPhone = findViewById(R.id.tv_phone);
        tvPracticeAgency = findViewById(R.id.tv_practice_agency);
        tvLawAddress = findViewById(R.id.tv_law_address);
        tvAreasExpertise = findViewById(R.id.tv_areas_of_expertise);
        tvPracticingYears = findViewById(R.id.tv_practicing_years);
        tvResume = findViewById(R.id.tv_resume);
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);
        // Turns on the add tile, the delete badges and drag sorting; the delegate set next
        // receives those add, delete, click and swap events.
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               send();
            }
        });
        getDetailsById();
    }
    /**
     * Parses only info[0]; a null or empty info array, or a nonzero code with no info, leaves
     * every label empty. Sex is decoded from "1" (male) and "2" (female); any other value leaves
     * the label unchanged, so send() will ask for it. The avatar becomes the grid's only photo,
     * and only when it is non-empty.
     */
    private void getDetailsById() {
        FindHttpUtil.lawyerCenterPer(CommonAppConfig.getInstance().getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    tvPhone.setText(obj.getString("mobile"));
                    tvName.setText(obj.getString("name"));
                    tvPracticingYears.setText(obj.getString("worktime"));
                    tvPracticeAgency.setText(obj.getString("lawfirm"));
                    tvLawAddress.setText(obj.getString("address"));
                    tvResume.setText(obj.getString("introduce"));
                    if (!TextUtils.isEmpty(obj.getString("avatar"))) {
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(obj.getString("avatar"));
                        mPhotosSnpl.setData(paths);
                    }
                    tvAreasExpertise.setText(obj.getString("expertise"));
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
     * Routes taps on the profile rows by view id. Name, phone, agency, address and resume go to
     * EditInfoActivity with the trimmed current text and a code from 1 to 5. Sex and practicing
     * years open the choice dialog with codes 6 and 7, which come back through selectBasicInfo.
     * Expertise goes to AreasExpertiseActivity. An id that matches no row does nothing.
     */
    public void onSendLawyerClick(View view) {
        int id = view.getId();
        if (id == R.id.lay_name) {
            //更换姓名
            type=1;
            forwardName("findSaveName", tvName.getText().toString().trim(),type);
        }else if (id == R.id.lay_sex) {
            //选择性别
            openBasicInfoWindow(6, R.array.basic_info_sex);
        }else if (id == R.id.lay_phone) {
            //更换手机号
            type=2;
            forwardName("findSavePhone", tvPhone.getText().toString().trim(),type);
        }else if (id == R.id.lay_practice_agency) {
            //更换执业机构
            type=3;
            forwardName("findPracticeAgency", tvPracticeAgency.getText().toString().trim(),type);
        }else if (id == R.id.lay_law_address) {
            //更换所在地
            type=4;
            forwardName("findLawAddress", tvLawAddress.getText().toString().trim(),type);
        }else if (id == R.id.lay_areas_of_expertise) {
            //擅长领域
            forawarAreasExpertise(tvAreasExpertise.getText().toString());
        }else if (id == R.id.lay_practicing_years) {
            //执业年限
            openBasicInfoWindow(7, R.array.lawyer_details_practicing_years);
        }else if (id == R.id.lay_resume) {
            //个人简介
            type=5;
            forwardName("findResume", tvResume.getText().toString().trim(),type);
        }
    }
    /**
     * Unlike the other fields, the returned expertise only updates its label; no save request is
     * made in this method. A null result intent leaves the label as it was.
     */
    private void forawarAreasExpertise(String str) {
        Intent intent = new Intent(mContext, AreasExpertiseActivity.class);
        intent.putExtra("findAreasExpertise", str);
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if (intent != null) {
                    String areasExpertise = intent.getStringExtra("findAreasExpertise");
                    tvAreasExpertise.setText(areasExpertise);
                }
            }
        });
    }
    /**
     * The extra key tells EditInfoActivity which field it edits, and the value is the starting
     * text. The result's own "type" extra, defaulting to 0, picks the case, so a 0 or unknown type
     * changes nothing. Each case sends the save request and then sets the label at once, without
     * waiting for the reply; setBaseInfo blanks the label if the server refuses.
     */
    private void forwardName(String findInformation, String str,int type) {
        Intent intent = new Intent(mContext, EditInfoActivity.class);
        intent.putExtra(findInformation, str);
        intent.putExtra("type",type);
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if (intent != null) {
                    int intExtra = intent.getIntExtra("type", 0);
                    String findInformation ;
                    switch (intExtra) {
                        case 1:
                            //修改姓名
                            findInformation = intent.getStringExtra("findSaveName");
                            // JSON.toJSONString quotes and escapes the value, so a name of Li "Jr"
                            // becomes {"name":"Li \"Jr\""}.
                            setBaseInfo("{\"name\":" + JSON.toJSONString(findInformation) + "}",1);
                            tvName.setText(findInformation);
                            break;
                        case 2:
                            //修改手机号
                            findInformation = intent.getStringExtra("findSavePhone");
                            String code = intent.getStringExtra("findSaveCode");
                            // A phone change sends the verification code from "findSaveCode" in
                            // the same JSON object as the number.
                            setBaseInfo("{\"mobile\":" + JSON.toJSONString(findInformation) + ",\"code\":" + JSON.toJSONString(code) + "}",2);
                            tvPhone.setText(findInformation);
                            break;
                        case 3:
                            //修改执业机构
                            findInformation = intent.getStringExtra("findPracticeAgency");
                            setBaseInfo("{\"lawfirm\":" + JSON.toJSONString(findInformation) + "}",3);
                            tvPracticeAgency.setText(findInformation);
                            break;
                        case 4:
                            //修改地址
                            findInformation = intent.getStringExtra("findLawAddress");
                            setBaseInfo("{\"address\":" + JSON.toJSONString(findInformation) + "}",4);
                            tvLawAddress.setText(findInformation);
                            break;
                        case 5:
                            //个人简介
                            findInformation = intent.getStringExtra("findResume");
                           // The resume goes through setIntroduce, not setBaseInfo, so a refused
                           // save keeps the edited text in the label and only shows a toast.
                           setIntroduce(findInformation);
                            tvResume.setText(findInformation);
                            break;
                    }
                }
            }
        });
    }
    /**
     * The type is passed back as-is to selectBasicInfo, and the array resource supplies the
     * choices the dialog lists.
     */
    private void openBasicInfoWindow(int type, int findArraysDateType) {
        basicInfoDialogFragment = new BasicInfoDialogFragment();
        Bundle args = new Bundle();
        args.putInt("basicInfoType", type);
        args.putInt("findArraysDateType", findArraysDateType);
        basicInfoDialogFragment.setArguments(args);
        basicInfoDialogFragment.setBasicInfoCallBack(this);
        basicInfoDialogFragment.show(getSupportFragmentManager(), "BasicInfoDialogFragment");
    }
    /**
     * Reacts only to a nonzero code, showing the server message followed by a prompt to edit
     * again.
     */
    private void setIntroduce(String str) {
        FindHttpUtil.setIntroduce(str, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    //更新失败
                    ToastUtil.show(msg + ",请重新编辑");
                }
            }
        });
    }
    /**
     * The sex label is mapped back to the server codes from getDetailsById: a value equal to the
     * female string gives "2", and any other value gives "1". The years value is written as the
     * JSON string exactly as chosen. Both labels are set before the save, and setBaseInfo blanks
     * them on failure.
     */
    @Override
    public void selectBasicInfo(int type, String value, int index) {
        switch (type) {
            case 6:
                //性别
                tvSex.setText(value);
                setBaseInfo("{\"sex\":\"" + (WordUtil.getString(R.string.sex_female).equals(value) ? "2" : "1") + "\"}", 6);
                break;
            case 7:
                //执业年限
                tvPracticingYears.setText(value);
                setBaseInfo("{\"worktime\":\"" + value + "\"}",7);
                break;

        }
    }

    /**
     * Type says which label to blank when the server returns a nonzero code: 1 name, 2 phone, 3
     * agency, 4 address, 6 sex, 7 years. Any other type only shows the toast. For example, a
     * refused sex save blanks tvSex, so send() stops at the sex check until a new choice is made.
     */
    private void setBaseInfo(String json, final int type) {
        FindHttpUtil.lawyerSetBaseInfo(json, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    //更新失败
                    switch (type) {
                        case 1:
                            tvName.setText("");
                            break;
                        case 6:
                            tvSex.setText("");
                            break;
                        case 2:
                            tvPhone.setText("");
                            break;
                        case 3:
                            tvPracticeAgency.setText("");
                            break;
                        case 4:
                            tvLawAddress.setText("");
                            break;
                        case 7:
                            tvPracticingYears.setText("");
                            break;

                    }
                    ToastUtil.show(msg + ",请重新编辑");
                }
            }
        });
    }
    /**
     * Shared reply handler for the avatar save in upLoadData; it closes the loading dialog that
     * postImage opened, whatever the result.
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
    /**
     * Uploads the photos just picked (the others in the layout are on the server already). Each
     * remote URL is the configured host followed by the remote file name, e.g. host "h/" and name
     * "a.jpg" give "h/a.jpg".
     */
    private void postImage(final List<String> photos) {
        if (mDialog != null) {
            mDialog.show();
        }
        if (mUploadStrategy == null) {
            mUploadStrategy = new UploadQnImpl(mContext);
        }
        List<UploadBean> beans = new ArrayList<>();
        UploadBean bean;
        File file;
        // Each local path is wrapped as a File, in the same order as photos.
        for (int i = 0; i < photos.size(); i++) {
            file = new File(photos.get(i));
            bean = new UploadBean(file);
            beans.add(bean);
        }
        mUploadStrategy.upload(beans, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> beans, boolean uploadSuccess) {
                if (uploadSuccess) {
                    if (beans != null && beans.size() > 0) {
                        String fileName;
                        // The list is reset here so that upLoadData only ever sees this batch's
                        // URLs.
                        if (upLoadPaths == null) {
                            upLoadPaths = new ArrayList<>();
                        } else {
                            upLoadPaths.clear();
                        }
                        for (int i = 0; i < beans.size(); i++) {
                            fileName = beans.get(i).getRemoteFileName();
                            upLoadPaths.add(CommonAppConfig.getInstance().getConfig().getVideoQiNiuHost() + fileName);
                        }
                        //上传信息到服务器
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
     * Only the first URL is saved as the avatar; if three photos were picked together, the other
     * two URLs are dropped. The caller guarantees the list is not empty.
     */
    private void upLoadData(List<String> upLoadPaths) {
        //上传信息到服务器
        FindHttpUtil.lawyerSetBaseInfo("{\"avatar\":\"" +
                upLoadPaths.get(0) + "\"}", callback);
    }

    /**
     * Checks run in screen order, and the first empty one shows its prompt and returns. The grid
     * needs at least one path, whether uploaded or not. Fields are not sent here; each one was
     * saved when it was edited.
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
        if (TextUtils.isEmpty(tvPracticeAgency.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_no_practice_agency));
            return;
        }
        if (TextUtils.isEmpty(tvLawAddress.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_no_law_address));
            return;
        }
        if (TextUtils.isEmpty(tvAreasExpertise.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_no_areas_of_expertise));
            return;
        }
        if (TextUtils.isEmpty(tvPracticingYears.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_no_practicing_years));
            return;
        }
        if (TextUtils.isEmpty(tvResume.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.tips_no_resume));
            return;
        }
        FindHttpUtil.lawyerEditUser(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The toast shows the server message; only code 0 posts DeleteEvent and closes the
                // screen.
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
     * Tapping the add tile goes through the permission check before the picker opens.
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choicePhotoWrapper();
    }
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        // Both storage and camera are needed, because the picker can also take a photo into
        // takePhotoDir.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            // The picker may add only as many photos as the grid has free slots; for example, a
            // grid holding 1 of 9 allowed photos gives a limit of 8. Null selectedPhotos opens it
            // with nothing preselected.
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build(), RC_CHOOSE_PHOTO);
        } else {
            // Without the permissions, a request is sent under PRC_PHOTO_PICKER. Because that
            // value equals RC_CHOOSE_PHOTO, the annotation can run this method again once both are
            // granted.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes the photo from the grid only; no server request is made, so an uploaded avatar
        // stays saved.
        mPhotosSnpl.removeItem(position);
    }
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Opens a preview with every grid photo selected; the selection it returns replaces the
        // grid in onActivityResult.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        // Only logs the drag; the new order is not sent anywhere.
        L.e("-----------拖拽的fromPosition = " + fromPosition + ",toPosition=" + toPosition);
    }
    /**
     * Left empty, since the grant is handled by the annotation on choicePhotoWrapper.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo-picker request shows the refusal toast.
        if (requestCode == PRC_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked photo is added to the layout and uploaded right away as the avatar. Cancelled
        // picks change nothing, nor does a preview that ends with no result.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            mPhotosSnpl.addMoreData(photos);
            postImage(photos);
        } else if (requestCode == RC_PHOTO_PREVIEW && data != null) {
            // The grid is replaced with the preview's selection; a photo deselected there leaves
            // the grid without any server request.
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }
    @Override
    protected void onDestroy() {
        // Cancels pending requests under these names, so that their callbacks do not run against
        // this finished screen.
        FindHttpUtil.cancel("Lawyer.IsPutDel");
        FindHttpUtil.cancel("Lawyer.SetBaseInfo");
        FindHttpUtil.cancel("Lawyer.CenterPer");
        // Drops the dialog fragment reference held since openBasicInfoWindow.
        if (basicInfoDialogFragment != null) {
            basicInfoDialogFragment = null;
        }
        super.onDestroy();
    }

    /**
     * Needs no action here, because each choice is already handled in selectBasicInfo.
     */
    @Override
    public void closeDialog(int dialogType) {

    }
}
