/*
 * Lets the user pick, reorder and preview photos in a nine-photo grid and publish them as a
 * resume. Save shows a loading dialog and uploads every local path through UploadQnImpl. It
 * prefixes each returned remote name with the configured video host and sends the URLs with
 * FindHttpUtil.companionUserInfo. A zero response posts a DeleteEvent, which makes subscribed list
 * screens reload, and then closes this screen. Adding photos first checks storage and camera
 * permissions with EasyPermissions; picker and preview results come back through onActivityResult.
 */
package com.raven.find.activits.play;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.raven.find.R;
import com.raven.find.event.DeleteEvent;
import com.raven.find.http.FindHttpUtil;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.upload.UploadCallback;
import com.pelbelia.common.upload.UploadQnImpl;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PlayResumeActivity extends AbsActivity implements View.OnClickListener, BGASortableNinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks {
    private TextView titleView;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    private TextView btnSave;
    /**
     * Remote URLs built from the last successful upload.
     */
    private List<String> upLoadPaths;
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    private static final int PRC_PHOTO_PICKER = 1;
    private Dialog mDialog;
    /**
     * Created on the first save and reused for later saves.
     */
    private UploadQnImpl mUploadStrategy;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, PlayResumeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_resume;
    }

    @Override
    protected void main() {
        mDialog = DialogUitl.loadingDialog(mContext);
        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText(WordUtil.getString(R.string.tips_resume_1));
        btnSave = (TextView) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);
        // Shows the plus tile and allows deleting and drag-reordering; the grid reports taps
        // through the Delegate methods below.
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);

    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_save) {
            // Needs at least one photo. The loading dialog shown here is dismissed by either the
            // upload failure branch or the server callback.
            if (mPhotosSnpl != null && mPhotosSnpl.getData().size() > 0) {
                if (mDialog != null) {
                    mDialog.show();
                }
                if (mUploadStrategy == null) {
                    mUploadStrategy = new UploadQnImpl(mContext);
                }
                save();
            } else {
                ToastUtil.show("请选择一张心仪的图片");
            }
        }
    }

    /**
     * Builds one UploadBean per grid item from its local path. On success each remote name gets
     * the host prefix, so a host h and a name n give hn, and the list is posted. On failure only
     * the dialog is dismissed.
     */
    private void save() {
        List<UploadBean> list = new ArrayList<>();
        for (int i = 0; i < mPhotosSnpl.getItemCount(); i++) {
            String fileName = mPhotosSnpl.getData().get(i);
            File file = new File(fileName);
            UploadBean bean = new UploadBean(file);
            list.add(bean);
        }
        mUploadStrategy.upload(list, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> fileList, boolean success) {
                if (success) {
                    if (fileList != null && fileList.size() > 0) {
                        upLoadPaths = new ArrayList<>();
                        for (int i = 0; i < fileList.size(); i++) {
                            UploadBean bean = fileList.get(i);
                            String remoteFileName = bean.getRemoteFileName();
                            upLoadPaths.add(CommonAppConfig.getInstance().getConfig().getVideoQiNiuHost() + remoteFileName);
                        }
                        upLoadData(upLoadPaths);
                    }
                } else {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            }
        });
    }

    private void upLoadData(List<String> upLoadPaths) {
        FindHttpUtil.companionUserInfo(upLoadPaths, callback);
    }

    /**
     * Dismisses the loading dialog first. Code 0 posts DeleteEvent, shows the success toast and
     * finishes. Any other code shows the server message and keeps the photos for another try.
     */
    HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (code == 0) {
                EventBus.getDefault().post(new DeleteEvent());
                ToastUtil.show(WordUtil.getString(R.string.video_pub_success));
                onFinish();
                PlayResumeActivity.this.finish();
            } else {
                ToastUtil.show(msg);
            }
        }
    };


    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes the tapped photo from the grid's data.
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Previews every photo starting at the tapped one, all preselected and capped at the
        // grid's maximum, so the returned selection can replace the grid.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models)
                .selectedPhotos(models)
                .maxChooseCount(mPhotosSnpl.getMaxItemCount())
                .currentPosition(position)
                .isFromTakePhoto(false)
                .build(), RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        L.e("-----------拖拽的fromPosition = " + fromPosition + ",toPosition=" + toPosition);
    }

    /**
     * Reruns automatically after the PRC_PHOTO_PICKER request is granted. The picker's cap is the
     * grid's remaining room: with a maximum of 9 and 4 photos it allows 5 more. Camera shots go to
     * BGAPhotoPickerTakePhoto in external storage.
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");

            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount())
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build(), RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and the annotated method for this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only the photo permission request is handled; the user is told the permissions were
        // refused.
        if (requestCode == PRC_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result appends the new photos. A preview result that carries data replaces the
        // grid with the photos still selected, so ones deselected in the preview drop out.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        } else if (requestCode == RC_PHOTO_PREVIEW && data != null) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests by their tags as the screen closes.
        FindHttpUtil.cancel("Companion_UserInfo");
        FindHttpUtil.cancel("CompanionGetCode");
        super.onDestroy();
    }
}
