/*
 * Lets the user write a post made of text, one or more photos and an optional city, then publishes
 * it in two steps. Photos are picked through the BGA picker behind a storage and camera permission
 * check. They are shown and reordered in a sortable nine-cell layout, and preview or picker
 * results are written back in onActivityResult. On send, confirm uploads each photo path through
 * UploadQnImpl and builds each public URL from the configured host plus the remote file name.
 * upLoadData then posts the text, URLs and location text, and the shared callback closes the
 * loading dialog and, on code 0, finishes the page.
 */
package com.pelbelia.main.activits;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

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
import com.pelbelia.main.R;
import com.pelbelia.main.event.DeleteTrendBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * -- 发布动态
 */
public class SendTrendActivity extends AbsActivity implements View.OnClickListener, BGASortableNinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks {
    /**
     * Created on the first send and reused for later sends from this page.
     */
    private UploadQnImpl mUploadStrategy;
    /**
     * Built once in main, shown when an upload starts, and dismissed on upload failure or on any
     * publish reply or error.
     */
    private Dialog mDialog;

    private EditText edtDes;
    private TextView tvDesNotes;
    private TextView tvSend;
    /**
     * Stays 0 in the shown code, so the counter equals the current text length.
     */
    private int editNum = 0;
    // 限制最大的输入字数的长度
    public int mMaxNum = 500;

    private BGASortableNinePhotoLayout mPhotosSnpl;
    private static final int PRC_PHOTO_PICKER = 1;
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    // 上传后的图片地址
    private List<String> upLoadPaths;
    private TextView mLocation;
    /**
     * Its checked state decides what mLocation shows, and so what location text is posted.
     */
    private CheckBox mCheckBox;

    private static final String EXTRA_MOMENT = "EXTRA_MOMENT";

    public static void forward(Context context) {
        Intent intent = new Intent(context, SendTrendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_trend;
    }

    @Override
    protected void main() {
        // 初始化dialog dialog加载
        mDialog = DialogUitl.loadingDialog(mContext);

        tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        tvSend.setText(WordUtil.getString(R.string.trend_send));
        tvDesNotes = findViewById(R.id.tv_des_notes);
        edtDes = findViewById(R.id.edt_des);
        mLocation = findViewById(R.id.location);
        mCheckBox = findViewById(R.id.checkbox);
        mCheckBox.setOnClickListener(this);
        // 初始化九宫格图片
        mPhotosSnpl = findViewById(R.id.snpl_moment_add_photos);
        // Turns on the plus cell, deleting and drag sorting; the delegate methods below receive
        // add, delete, preview and exchange events.
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);

        edtDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                latestText = charSequence;
            }

            private CharSequence latestText;
            private int selectionStart;
            private int selectionEnd;

            // Updates the counter, e.g. "120/500". Past the limit it deletes the characters over it
            // before the cursor (a paste may add several) and puts the cursor where they began. The
            // delete and setText calls re-enter this watcher, so the cursor is kept before them.
            @Override
            public void afterTextChanged(Editable editable) {
                // Because editNum is 0, temp is the text length; %S prints both numbers as text,
                // e.g. "120/500".
                int temp = editNum + editable.length();
                tvDesNotes.setText(String.format("%1$S/%2$S", temp, mMaxNum));
                selectionStart = edtDes.getSelectionStart();
                selectionEnd = edtDes.getSelectionEnd();
                if (latestText.length() > mMaxNum) {
                    // Example: pasting 5 characters into 498 gives 503, with the cursor at 503.
                    // tempSelection = 503 - (503 - 500) = 500, so delete(500, 503) drops the last
                    // three pasted characters and the cursor returns to 500.
                    int tempSelection = selectionStart - (latestText.length() - mMaxNum);
                    editable.delete(tempSelection, selectionEnd);
                    // setText re-enters afterTextChanged with 500 characters, which no longer
                    // exceeds mMaxNum. The re-entry therefore only refreshes the counter and stops
                    // there.
                    edtDes.setText(editable);
                    edtDes.setSelection(tempSelection);
                    ToastUtil.show("最多输入500字");
                }
            }
        });
    }

    /**
     * -- 是否选中定位
     */
    private void clickCheckBox() {
        if (mCheckBox != null && mLocation != null) {
            if (mCheckBox.isChecked()) {
                mLocation.setEnabled(true);
                // When checked, the label is enabled and shows the city held in CommonAppConfig,
                // and that text is what gets posted.
                String city = CommonAppConfig.getInstance().getCity();
                mLocation.setText(city);
            } else {
                mLocation.setEnabled(false);
                // When unchecked, the label is disabled and shows a string from the video module.
                // upLoadData still sends whatever the label shows, so the server receives this
                // string.
                mLocation.setText(WordUtil.getString(com.pelbelia.video.R.string.mars));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.checkbox) {
            clickCheckBox();
        } else if (id == R.id.tv_send) {
            // Sending needs at least one photo and text that is not blank after trimming. Each
            // failed check shows its own toast, and nothing is uploaded.
            if (mPhotosSnpl == null || mPhotosSnpl.getData().size() <= 0) {
                ToastUtil.show("请选择一张心仪的图片");
                return;
            }
            if (edtDes.getText().toString().trim().length() > 0) {
                confirm(v);
            } else {
                ToastUtil.show("请输入您此时的想法");
            }
        }
    }

    /**
     * 发布动态
     */
    private void confirm(View v) {
        // Dialog加载
        if (mDialog != null) {
            // Shown before the upload so that it covers both the upload and the publish request
            // that follows.
            mDialog.show();
        }
        if (mUploadStrategy == null) {
            mUploadStrategy = new UploadQnImpl(mContext);
        }
        List<UploadBean> uploadList = new ArrayList<>();
        // Paths are taken in the layout's current order, so the URLs are sent in the order the
        // photos are arranged.
        for (int i = 0; i < mPhotosSnpl.getItemCount(); i++) {
            File file = new File(mPhotosSnpl.getData().get(i));
            uploadList.add(new UploadBean(file));
        }
        mUploadStrategy.upload(uploadList, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> uploaded, boolean success) {
                // On success with a non-empty list, the URL list is rebuilt from scratch, each
                // entry being the configured host followed by the remote file name. The dialog
                // stays open until the publish reply arrives.
                if (success) {
                    if (uploaded != null && uploaded.size() > 0) {
                        upLoadPaths = new ArrayList<>();
                        for (int i = 0; i < uploaded.size(); i++) {
                            String remoteFileName = uploaded.get(i).getRemoteFileName();
                            upLoadPaths.add(CommonAppConfig.getInstance().getConfig().getVideoQiNiuHost() + remoteFileName);
                        }
                        upLoadData(upLoadPaths);
                    }
                } else {
                    // 上传失败之后
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * -- 上传数据到服务器
     */
    private void upLoadData(List<String> upLoadPaths) {

        // Posts the full untrimmed text, the photo URLs and the location label's current text; the
        // reply goes to the callback field.
        MainHttpUtil.addCommentLikey(edtDes.getText().toString(), upLoadPaths, mLocation.getText().toString(), callback);
    }

    /**
     * Dismisses the dialog on any reply and on a network error. Only code 0 closes the page and
     * posts the refresh event.
     */
    HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // On any other code the page keeps its text and photos, so send can be pressed again.
            if (code == 0) {
                ToastUtil.show(WordUtil.getString(R.string.video_pub_success));
                onFinish();
                finish();
                // 刷新页面
                EventBus.getDefault().post(new DeleteTrendBean(-1));
            }
        }

        @Override
        public void onError() {
            // The base error handling runs first, and then the dialog is closed.
            super.onError();
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The plus cell goes through the permission wrapper instead of opening the picker
        // directly.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes only the tapped cell; the other picked paths stay in place.
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The preview opens with every current photo both shown and selected, starting at the
        // tapped index. Its result replaces the layout's data in onActivityResult.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        L.e("-----------拖拽的fromPosition = " + fromPosition + ",toPosition=" + toPosition);
    }

    /**
     * 选择相册
     * 需要开启文件读取和相机
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        // Both write-storage and camera must be granted. Otherwise EasyPermissions asks for them
        // with the rationale text under RC_CHOOSE_PHOTO, and after a grant the annotation runs
        // this method again.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // 需要相机和读写权限
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            // The picker may fill only the free cells: if the layout allows 9 and already holds 3,
            // maxChooseCount is 6. Photos taken with the camera go into a directory on external
            // storage.
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)// 拍照后照片的存放目录
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build();
            startActivityForResult(photoPickerIntent, PRC_PHOTO_PICKER);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what fires onPermissionsGranted or onPermissionsDenied
        // and the @AfterPermissionGranted re-run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo permission request shows the denial toast.
        if (requestCode == RC_CHOOSE_PHOTO) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are added only with RESULT_OK. A preview result replaces all the data
        // whenever an intent comes back, whatever the result code, so photos unchecked in the
        // preview are dropped.
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            // The picker was started with PRC_PHOTO_PICKER; it is matched here only because that
            // value equals RC_CHOOSE_PHOTO.
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        } else if (requestCode == RC_PHOTO_PREVIEW && data != null) {
            // 图片预览页面回调
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels HTTP work under this tag before the base teardown runs.
        MainHttpUtil.cancel("Video.AddCommentLikey");
        super.onDestroy();
    }
}
