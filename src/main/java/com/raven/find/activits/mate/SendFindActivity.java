/*
 * A form screen for entering a phone number, a verification code, a text of up to 500 characters
 * and at least one photo, then submitting them. In edit mode it loads the saved record, disables
 * the phone field and hides the code row. Photos come from the BGA picker into a sortable
 * nine-photo layout. On submit, local files are uploaded through UploadQnImpl, turned into URLs by
 * prefixing the configured host, and sent with the fields through FindHttpUtil. A main-looper
 * Handler runs a countdown on the get-code button, and the text watchers read the shared mCount to
 * decide when that button may be enabled.
 */
package com.raven.find.activits.mate;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.pelbelia.common.utils.ValidatePhoneUtil;
import com.pelbelia.common.utils.WordUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener, photo-layout delegate and EasyPermissions callback target, so
 * every UI event on this screen lands in one of the methods below.
 */
public class SendFindActivity extends AbsActivity implements View.OnClickListener, BGASortableNinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks {

    private TextView titleView;
    private TextView tvSend;
    private EditText edtLove;
    private TextView mBtnCode;
    private EditText tvCode;
    private EditText tvPhone;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    private RelativeLayout lay_code;
    /**
     * Created on the first submit that passes the photo and text checks, then reused by later
     * submits.
     */
    private UploadQnImpl mUploadStrategy;
    /**
     * Loading dialog shown on submit; it is dismissed when an upload fails or when the server
     * answers the final request.
     */
    private Dialog mDialog;
    private Handler mHandler;
    private static final String EXTRA_MOMENT = "EXTRA_MOMENT";
    private static final int PRC_PHOTO_PICKER = 1;
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    private String mGetCode;
    private int editNum = 0;
    /**
     * Upper bound on edtLove's length, enforced in its afterTextChanged.
     */
    public int mMaxNum = 500;
    private String mGetCodeAgain;
    private static final int TOTAL = 60;
    /**
     * mCount equals TOTAL only while no countdown is running; the text watchers use that equality
     * to allow enabling the code button.
     */
    private int mCount = TOTAL;
    /**
     * Remote image URLs that are submitted with the form. In edit mode, kept http entries come
     * first and newly uploaded ones are appended after them.
     */
    private List<String> upLoadPaths;
    private boolean isEdit = false;

    public static void forward(Context context) {
        Intent intent = new Intent(context, SendFindActivity.class);
        context.startActivity(intent);
    }

    public static void forward(Context context, boolean isEdit) {
        Intent intent = new Intent(context, SendFindActivity.class);
        // The "isEdit" key must match the one read in main().
        intent.putExtra("isEdit", isEdit);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find;
    }

    @Override
    protected void main() {
        // Without the extra, the screen opens in create mode.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        mDialog = DialogUitl.loadingDialog(mContext);

        titleView = findViewById(R.id.titleView);
        titleView.setText(WordUtil.getString(R.string.info_send));
        tvSend = findViewById(R.id.tv_send);

        tvSend.setText(WordUtil.getString(R.string.video_report_submit));

        edtLove = findViewById(R.id.edt_love);
        tvPhone = findViewById(R.id.tv_phone);
        tvCode = findViewById(R.id.tv_code);
        mBtnCode = findViewById(R.id.btn_code);
        lay_code = findViewById(R.id.lay_code);

        // Edit mode fetches the saved record asynchronously; the fields are filled when its
        // callback runs.
        if (isEdit) {
            editShow();
        }
        findViewById(R.id.lay_basic_info).setOnClickListener(this);
        findViewById(R.id.btn_code).setOnClickListener(this);
        findViewById(R.id.lay_details).setOnClickListener(this);
        findViewById(R.id.lay_hobby).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);

        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);
        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);
        // Each message decrements mCount. While mCount stays above zero, the handler shows the
        // seconds left and schedules another tick one second later. At zero it restores the label,
        // resets mCount to TOTAL and re-enables the button. Example: the first message drops
        // mCount from 60 to 59 and shows "(59s)". After 58 more ticks mCount reaches 0 and the
        // button resets.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    mBtnCode.setText(mGetCodeAgain + "(" + mCount + "s)");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    mBtnCode.setText(mGetCode);
                    mCount = TOTAL;
                    if (mBtnCode != null) {
                        mBtnCode.setEnabled(true);
                    }
                }

            }
        };
        // tvPhone also gets the shared watcher further down, so changeEnable runs twice on each
        // phone edit.
        tvPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Getting a code is allowed only when the phone field holds exactly 11 characters
                // and no countdown runs (the countdown enables it when it ends).
                if (!TextUtils.isEmpty(s) && s.length() == 11 && mCount == TOTAL) {
                    mBtnCode.setEnabled(true);
                } else {
                    mBtnCode.setEnabled(false);
                }
                changeEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Like the phone field, tvCode has this watcher and the shared one.
        tvCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button follows the phone field and the countdown, not the code typed.
                if (tvPhone.length() == 11 && mCount == TOTAL) {
                    mBtnCode.setEnabled(true);
                } else {
                    mBtnCode.setEnabled(false);
                }
                changeEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Caps edtLove at mMaxNum characters by removing the character just before the caret
        // whenever the text grows past the limit.
        edtLove.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum = s;//实时记录输入的字数
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = edtLove.getSelectionStart();
                selectionEnd = edtLove.getSelectionEnd();
                // Example: typing a 501st character with the caret at 501 deletes the range from
                // 500 to 501, leaving 500 characters, and then shows the limit toast.
                if (wordNum.length() > mMaxNum) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    edtLove.setText(s);
                    // setText moves the caret, so the caret position saved before the deletion is
                    // applied again.
                    edtLove.setSelection(tempSelection);
                    ToastUtil.show("最多输入500字");
                }

            }
        });


        // Shared watcher on all three fields, so the send button's state is recomputed after any
        // edit.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        tvCode.addTextChangedListener(watcher);
        tvPhone.addTextChangedListener(watcher);
        edtLove.addTextChangedListener(watcher);

    }

    /**
     * Edit mode needs no code, so the phone is locked and the code row hidden. The first info
     * element is parsed as JSON with "mobile", "declaration_love" and "image", where "image" holds
     * a JSON array of URL strings. Those URLs start with "http", which is how editConfirm knows to
     * keep them instead of uploading them again.
     */
    private void editShow() {
        tvPhone.setEnabled(false);
        lay_code.setVisibility(View.GONE);
        FindHttpUtil.editShow(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    tvPhone.setText(obj.getString("mobile"));
                    edtLove.setText(obj.getString("declaration_love"));
                    List<String> paths = JSON.parseArray(obj.getString("image"), String.class);
                    mPhotosSnpl.setData((ArrayList<String>) paths);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_basic_info) {
            BasicInfoActivity.forward(mContext);
        } else if (id == R.id.btn_code) {
            getCode();
        } else if (id == R.id.lay_details) {
            FindDetailsActivity.forward(mContext);
        } else if (id == R.id.lay_hobby) {
            HobbyActivity.forward(mContext);
        } else if (id == R.id.tv_send) {
            // Checks the photos first and the text second, stopping at the first failure with a
            // toast. Phone and code are not checked here; they only control tvSend's enabled state
            // through changeEnable.
            if (mPhotosSnpl != null && mPhotosSnpl.getData().size() > 0) {
                if (edtLove.getText() != null
                        && edtLove.getText().toString().trim().length() > 0) {
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    if (mUploadStrategy == null) {
                        mUploadStrategy = new UploadQnImpl(mContext);
                    }
                    L.e("是否在编辑状态" + isEdit);
                    // isEdit decides whether existing URLs are kept and whether a code is sent.
                    if (isEdit) {
                        editConfirm();
                    } else {
                        confirm();
                    }
                } else {
                    ToastUtil.show("请发表您的爱情宣言");
                }
            } else {
                ToastUtil.show("请选择一张心仪的图片");
            }
        }
    }

    /**
     * Sets the send button's state from the fields. An empty or invalid phone returns early, after
     * a field error on the phone (and a toast while the phone is being typed; typing in another
     * field keeps its focus), and leaves the button as it was. These checks run on every text
     * change in any watched field.
     */
    private void changeEnable() {
        String phone = tvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            if (tvPhone.hasFocus()) {//typing in another field is not interrupted
                ToastUtil.show(WordUtil.getString(R.string.reg_input_phone));
                tvPhone.requestFocus();
            }
            tvPhone.setError(WordUtil.getString(R.string.reg_input_phone));
            return;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            if (tvPhone.hasFocus()) {//typing in another field is not interrupted
                ToastUtil.show(WordUtil.getString(R.string.login_phone_error));
                tvPhone.requestFocus();
            }
            tvPhone.setError(WordUtil.getString(R.string.login_phone_error));
            return;
        }
        // These emptiness checks use the untrimmed text, unlike the phone check above.
        String tvPhoneStr = tvPhone.getText().toString();
        String tvCodeStr = tvCode.getText().toString();
        String edtLoveStr = edtLove.getText().toString();
        // Create mode needs phone, code and text to be non-empty. Edit mode ignores the code
        // because its row is hidden. Example: phone valid, text filled and code empty gives a
        // disabled button in create mode and an enabled one in edit mode.
        if (!isEdit) {
            if (TextUtils.isEmpty(tvPhoneStr) || TextUtils.isEmpty(tvCodeStr) || TextUtils.isEmpty(edtLoveStr)) {
                tvSend.setEnabled(false);
            } else {
                tvSend.setEnabled(true);
            }

        } else {
            if (TextUtils.isEmpty(tvPhoneStr) || TextUtils.isEmpty(edtLoveStr)) {
                tvSend.setEnabled(false);
            } else {
                tvSend.setEnabled(true);
            }

        }

    }

    /**
     * A code of 0 means the code was sent: the button is disabled and the countdown starts with an
     * immediate message. The server's msg is shown only if it is non-empty. Any other code shows
     * msg as an error.
     */
    private HttpCallback mGetCodeCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                mBtnCode.setEnabled(false);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg);
                }
            } else {
                ToastUtil.show(msg);
            }
        }
    };

    /**
     * Applies the same phone rules as changeEnable, but always moves focus back to the phone field
     * on failure. On success it moves focus to the code field before requesting a code.
     */
    private void getCode() {
        String phone = tvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            tvPhone.setError(WordUtil.getString(R.string.reg_input_phone));
            tvPhone.requestFocus();
            return;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            tvPhone.setError(WordUtil.getString(R.string.login_phone_error));
            tvPhone.requestFocus();
            return;
        }
        tvCode.requestFocus();
        FindHttpUtil.getRegisterCode(phone, mGetCodeCallback);
    }

    /**
     * Keeps entries whose first four characters are "http" as remote URLs and uploads the rest as
     * local files. Example: entries [http A, local B, http C] give upLoadPaths [A, C] and one
     * upload; after the upload it becomes [A, C, host+B].
     */
    private void editConfirm() {


        List<UploadBean> beans = new ArrayList<>();
        upLoadPaths = new ArrayList<>();
        for (int i = 0; i < mPhotosSnpl.getItemCount(); i++) {
            String substring = mPhotosSnpl.getData().get(i).substring(0, 4);
            if ("http".equals(substring)) {
                upLoadPaths.add(mPhotosSnpl.getData().get(i));
            } else {
                File file1 = new File(mPhotosSnpl.getData().get(i));
                UploadBean bean = new UploadBean(file1);
                beans.add(bean);
            }
        }
        // With no local files, the form is submitted at once without an upload.
        if (beans.size() <= 0) {
            editUpLoadData(upLoadPaths);
        } else {
            mUploadStrategy.upload(beans, false, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> filesArray, boolean success) {
                    if (success) {
                        if (filesArray != null && filesArray.size() > 0) {
                            for (int i = 0; i < filesArray.size(); i++) {
                                String path = filesArray.get(i).getRemoteFileName();
                                // The remote URL is the configured host joined directly to the
                                // uploaded file's remote name.
                                upLoadPaths.add(CommonAppConfig.getInstance().getConfig().getVideoQiNiuHost() + path);
                            }
                            editUpLoadData(upLoadPaths);
                        }
                    } else {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }

                }
            });
        }

    }


    /**
     * Create mode treats every entry as a local file. Here the photo list is filled only by the
     * picker and the preview screen, never by editShow.
     */
    private void confirm() {
        List<UploadBean> beans = new ArrayList<>();
        for (int i = 0; i < mPhotosSnpl.getItemCount(); i++) {
            File file1 = new File(mPhotosSnpl.getData().get(i));
            UploadBean bean = new UploadBean(file1);
            beans.add(bean);
        }
        mUploadStrategy.upload(beans, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> filesArray, boolean success) {
                if (success) {
                    if (filesArray != null && filesArray.size() > 0) {
                        // Rebuilt on each successful upload, so a retry does not carry URLs from
                        // an earlier attempt.
                        upLoadPaths = new ArrayList<>();
                        for (int i = 0; i < filesArray.size(); i++) {
                            String path = filesArray.get(i).getRemoteFileName();
                            upLoadPaths.add(CommonAppConfig.getInstance().getConfig().getVideoQiNiuHost() + path);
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

    /**
     * The edit request sends the trimmed phone, the text and the URLs, with no code.
     */
    private void editUpLoadData(List<String> paths) {
        String phone = tvPhone.getText().toString().trim();
        String EdtLoveStr = edtLove.getText().toString().trim();
        FindHttpUtil.editUser(phone, EdtLoveStr, paths, callback);
    }

    /**
     * The create request also sends the trimmed verification code.
     */
    private void upLoadData(List<String> paths) {
        String phone = tvPhone.getText().toString().trim();
        String EdtLoveStr = edtLove.getText().toString().trim();
        String getCode = tvCode.getText().toString().trim();
        FindHttpUtil.companionUserInfo(phone, EdtLoveStr, paths, getCode, callback);
    }

    /**
     * Shared by both submit paths, so it dismisses the dialog before anything else. A code of 0
     * posts DeleteEvent, shows the success toast and closes the screen. Any other code shows the
     * server message and leaves the form open for another try.
     */
    HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (code == 0) {
                EventBus.getDefault().post(new DeleteEvent());
                ToastUtil.show(WordUtil.getString(R.string.video_pub_success_2));
                onFinish();
                finish();
            } else {
                ToastUtil.show(msg);
            }
        }
    };


    /**
     * The plus tile opens the picker through the permission check.
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        mPhotosSnpl.removeItem(position);
    }

    /**
     * The current list is passed as both the preview set and the selected set. Whatever comes back
     * replaces the whole list in onActivityResult.
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }

    /**
     * Only logs the move.
     */
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        L.e("-----------" + "拖拽的" + "fromPosition = " + fromPosition + ",toPosition=" + toPosition);
    }

    /**
     * EasyPermissions calls this method again once both permissions are granted, so the picker
     * opens without another tap.
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");

            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否不显示图片
                    .build(), RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to EasyPermissions, which calls the callbacks below and the annotated
        // method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the annotated choicePhotoWrapper already runs after the grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        if (requestCode == RC_CHOOSE_PHOTO) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended only when resultCode is RESULT_OK. A preview result replaces
        // the whole list whenever data is present, whatever resultCode is.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        } else if (requestCode == RC_PHOTO_PREVIEW && data != null) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }

    }
    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        // Cancels the requests under these two tags before the activity is torn down.
        FindHttpUtil.cancel("Companion_UserInfo");
        FindHttpUtil.cancel("CompanionGetCode");
        super.onDestroy();
    }
}
