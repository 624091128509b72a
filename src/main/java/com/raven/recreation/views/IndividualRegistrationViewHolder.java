/*
 * Drives an individual sign-up form: name, phone with SMS code, music style, workplace or school,
 * ID number, sex and signed choices, agreement, and up to four photos. Tapping a photo sets
 * imgType, then picks an image from the camera or album, displays it and uploads it; the upload
 * callback stores the remote URL in the imgTypeUrl field that matches imgType. The code button
 * asks the server for an SMS code and, on success, starts a 60-second countdown driven by messages
 * to mHandler. Submit checks the fields, requires at least one uploaded photo, and sends
 * everything through RecreationHttpUtil.SetSingInfo.
 */
package com.raven.recreation.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raven.recreation.R;
import com.raven.recreation.activity.EnterNameActivity;
import com.raven.recreation.http.RecreationHttpUtil;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.ImageResultCallback;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.upload.UploadCallback;
import com.pelbelia.common.upload.UploadQnImpl;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ProcessImageUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ValidatePhoneUtil;
import com.pelbelia.common.utils.WordUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IndividualRegistrationViewHolder extends AbsRecreationViewHolder implements View.OnClickListener {
    private Dialog mDialog;
    private EditText mEditCode;//验证码
    private EditText mEditPhone;//验证码手机号
    private TextView mBtnCode;//获取验证码按钮
    private ImageView btnComment;
    private TextView editAddress;//地址类型
    /**
     * Button labels loaded in init; mGetCodeAgain is shown with the seconds left during the
     * countdown, and mGetCode is restored when it ends.
     */
    private String mGetCode;
    private String mGetCodeAgain;
    /**
     * Countdown length in seconds; mCount equals TOTAL exactly when no countdown is running, which
     * the phone watcher relies on.
     */
    private static final int TOTAL = 60;
    private int mCount = TOTAL;
    private Handler mHandler;
    private EditText editName;//名字
    private String name;//名字
    private String address;//地址
    private EditText editSong;//曲风
    private EditText editSchool;//工作单位或学校
    private EditText editCard;//身份证号码
    /**
     * "1" for man and "2" for woman, set in onClick; the default matches cbMan being selected in
     * init.
     */
    private String sex = "1";
    /**
     * Sent as-is in SetSingInfo; nothing in this class changes it.
     */
    protected String group_num = "0";
    /**
     * "1" when signed and "2" when not; the default matches cbCompanyTrue being selected in init.
     */
    private String company = "1";
    private String mobile;//手机号
    private String code;//验证码
    private String song;//曲风
    private String school;//学校
    private String cer_no;//证件
    private CheckBox cbMan, cbWoman;
    private CheckBox cbCompanyTrue, cbCompanyFalse;
    private CheckBox cbAgree;
    /**
     * Flipped on each tap of cbAgree and mirrored into its selected state; submit is refused while
     * it is false.
     */
    private boolean agreeFlag;

    //图片上传
    private ImageView mAvatar;//头像
    private ImageView mCardPositive;//身份证正面
    private ImageView mCardRear;//身份证反面
    private ImageView mCardHandheld;//手持照片
    private String picture;
    /**
     * Selects the photo slot: 1 avatar, 2 ID front, 3 ID back, 4 handheld. The image and upload
     * callbacks read it when they fire, so it reflects the slot tapped last.
     */
    private int imgType = 1;
    /**
     * Remote URLs of the uploaded photos, one per imgType value; each stays null until its upload
     * succeeds.
     */
    private String imgTypeUrl1;
    private String imgTypeUrl2;
    private String imgTypeUrl3;
    private String imgTypeUrl4;
    private ProcessImageUtil mImageUtil;

    private UploadQnImpl mUploadStrategy;

    public IndividualRegistrationViewHolder(Context context, ViewGroup parentView, String address) {
        super(context, parentView, address);
    }

    @Override
    protected void processArguments(Object... args) {
        // args[0] is the address passed to the constructor; String.valueOf turns a null address
        // into the text "null".
        address = String.valueOf(args[0]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_individual_holder;
    }

    @Override
    public void init() {
        mDialog = DialogUitl.loadingDialog(mContext);
        editName = findViewById(R.id.edit_name);
        editSong = findViewById(R.id.edit_song);
        editSchool = findViewById(R.id.edit_school);
        editAddress = findViewById(R.id.edit_address);
        editCard = findViewById(R.id.edit_card);

        cbMan = findViewById(R.id.cb_man);
        cbWoman = findViewById(R.id.cb_woman);

        cbCompanyTrue = findViewById(R.id.cb_company_true);
        cbCompanyFalse = findViewById(R.id.cb_company_false);
        // The cast requires the holder's context to be an EnterNameActivity; any other context
        // throws ClassCastException here.
        mImageUtil = new ProcessImageUtil((EnterNameActivity) mContext);
        //头像上传
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mCardPositive = (ImageView) findViewById(R.id.img_card_positive);
        mCardRear = (ImageView) findViewById(R.id.img_card_rear);
        mCardHandheld = (ImageView) findViewById(R.id.img_card_handheld);


        //验证码手机号
        mEditPhone = (EditText) findViewById(R.id.tv_phone);//手机号
        mEditCode = (EditText) findViewById(R.id.edit_code);//验证码
        mBtnCode = (TextView) findViewById(R.id.btn_code);//验证码
        btnComment = (ImageView) findViewById(R.id.btn_comment);//提交
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);//同意活动协议

        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);

        // Shows the address received through processArguments in the address field.
        editAddress.setText(address);
        mAvatar.setOnClickListener(this);//头像
        findViewById(R.id.img_card_positive).setOnClickListener(this);//身份证正面
        findViewById(R.id.img_card_rear).setOnClickListener(this);//身份证反面
        findViewById(R.id.img_card_handheld).setOnClickListener(this);//手持照片
        findViewById(R.id.btn_code).setOnClickListener(this);//获取验证码

        findViewById(R.id.btn_comment).setOnClickListener(this);//提交
        cbMan.setOnClickListener(this);
        cbWoman.setOnClickListener(this);
        cbCompanyTrue.setOnClickListener(this);
        cbCompanyFalse.setOnClickListener(this);
        cbAgree.setOnClickListener(this);
        // Selection is tracked through the selected state, not the checked state, and onClick
        // keeps each pair mutually exclusive.
        cbMan.setSelected(true);
        cbCompanyTrue.setSelected(true);

        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void onSuccess(File file) {
                // The loading dialog appears before the upload starts and is dismissed in the
                // upload callback.
                if (mDialog != null) {
                    mDialog.show();
                }
                if (file != null) {
                    if (imgType == 1)
                        ImgLoader.display(mContext, file, mAvatar);
                    if (imgType == 2)
                        ImgLoader.display(mContext, file, mCardPositive);
                    if (imgType == 3)
                        ImgLoader.display(mContext, file, mCardRear);
                    if (imgType == 4)
                        ImgLoader.display(mContext, file, mCardHandheld);

                    // Wraps the picked file in a one-element list for the uploader.
                    List<UploadBean> list = new ArrayList<>();
                    list.add(new UploadBean(file));
                    upLoad(list);
                }
            }

            @Override
            public void beforeCamera() {

            }

            @Override
            public void onFailure() {

            }
        });
        initTextChangeListener();
    }


    private void upLoad(List<UploadBean> list) {
        // Created on first upload and reused for later ones.
        if (mUploadStrategy == null) {
            mUploadStrategy = new UploadQnImpl(mContext);
        }
        mUploadStrategy.upload(list, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> list, boolean success) {
                if (success) {
                    // Each item overwrites the same URL field, so with more than one item the last
                    // one wins. The URL is the configured host followed by the remote file name,
                    // so host "h/" and name "a.jpg" give "h/a.jpg".
                    if (list != null && list.size() > 0) {
                        if (imgType == 1) {
                            for (int i = 0; i < list.size(); i++) {
                                String fileName = list.get(i).getRemoteFileName();
                                imgTypeUrl1 = CommonAppConfig.getInstance().getConfig().getVideoQiNiuHost() + fileName;
                            }

                        }
                        if (imgType == 2) {
                            for (int i = 0; i < list.size(); i++) {
                                String fileName = list.get(i).getRemoteFileName();
                                imgTypeUrl2 = CommonAppConfig.getInstance().getConfig().getVideoQiNiuHost() + fileName;
                            }
                        }
                        if (imgType == 3) {
                            for (int i = 0; i < list.size(); i++) {
                                String fileName = list.get(i).getRemoteFileName();
                                imgTypeUrl3 = CommonAppConfig.getInstance().getConfig().getVideoQiNiuHost() + fileName;
                            }
                        }
                        if (imgType == 4) {
                            for (int i = 0; i < list.size(); i++) {
                                String fileName = list.get(i).getRemoteFileName();
                                imgTypeUrl4 = CommonAppConfig.getInstance().getConfig().getVideoQiNiuHost() + fileName;
                            }
                        }
                    }
                }
                // Runs whether or not the upload succeeded; on failure the slot's previous URL is
                // left as it was.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }


    private void initTextChangeListener() {


        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button is enabled only at exactly 11 characters and while no countdown
                // runs (the countdown enables it when it ends). Their content is checked later, in
                // getCode.
                if (TextUtils.isEmpty(s) || s.length() != 11 || mCount < TOTAL) {
                    mBtnCode.setEnabled(false);
                } else {
                    mBtnCode.setEnabled(true);
                }
                // Rechecks the submit button because the phone text is one of its two conditions.
                changeEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Shared watcher for the code field; it only refreshes the submit button.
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
        mEditCode.addTextChangedListener(watcher);
        // Bound to the main looper so that each tick can update mBtnCode directly.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // First tick: mCount goes 60 to 59, the label shows 59 s, and the next tick is
                // queued one second later. On the tick that brings it to 0, the label resets,
                // mCount returns to 60 and the button is enabled again.
                mCount--;
                if (mCount > 0) {
                    mBtnCode.setText(mGetCodeAgain + "(" + mCount + "s)");
                    // The null check stops rescheduling once onDestroy has cleared the handler.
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
    }

    /**
     * Enables submit only when both phone and code are non-empty; the other fields are checked
     * only in SetSingInfo.
     */
    private void changeEnable() {
        String phone = mEditPhone.getText().toString();
        String code = mEditCode.getText().toString();
        boolean enable = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code);
        btnComment.setEnabled(enable);
    }

    private void editAvatar() {
        // The tag is the string resource id of the chosen item; any item other than the camera
        // opens the album.
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {
                    mImageUtil.getImageByCamera();
                } else {
                    mImageUtil.getImageByAlumb();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The branches are independent ifs, but only the one whose id matches the clicked view
        // runs.
        int i = v.getId();
        if (i == R.id.avatar) {
            imgType = 1;
            editAvatar();
        }
        if (i == R.id.img_card_positive) {
            imgType = 2;
            editAvatar();
        }
        if (i == R.id.img_card_rear) {
            imgType = 3;
            editAvatar();
        }
        if (i == R.id.img_card_handheld) {
            imgType = 4;
            editAvatar();
        }

        if (i == R.id.btn_code) {
            getCode();
        }

        if (i == R.id.btn_comment) {
            SetSingInfo();
        }
        if (i == R.id.cb_man) {
            // A toast confirms each choice in the sex and signed pairs.
            ToastUtil.show("选了男");
            cbMan.setSelected(true);
            cbWoman.setSelected(false);
            sex = "1";
        }
        if (i == R.id.cb_woman) {
            ToastUtil.show("选了女");
            cbMan.setSelected(false);
            cbWoman.setSelected(true);
            sex = "2";
        }
        if (i == R.id.cb_company_true) {
            ToastUtil.show("选了签约");
            cbCompanyTrue.setSelected(true);
            cbCompanyFalse.setSelected(false);
            company = "1";
        }
        if (i == R.id.cb_company_false) {
            ToastUtil.show("选了没签约");
            cbCompanyFalse.setSelected(true);
            cbCompanyTrue.setSelected(false);
            company = "2";
        }
        if (i == R.id.cb_agree) {
            // The toggle follows its own flag rather than the checkbox's checked state.
            agreeFlag = !agreeFlag;
            cbAgree.setSelected(agreeFlag);
        }
    }

    private void SetSingInfo() {
        // Fields are checked in order, and the first empty one shows a toast and stops the submit.
        if (TextUtils.isEmpty(editName.getText().toString().trim())) {
            ToastUtil.show("请输入名字");
            return;
        }
        if (TextUtils.isEmpty(mEditPhone.getText().toString().trim())) {
            ToastUtil.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mEditCode.getText().toString().trim())) {
            ToastUtil.show("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(editSong.getText().toString().trim())) {
            ToastUtil.show("请输入曲风");
            return;
        }
        if (TextUtils.isEmpty(editSchool.getText().toString().trim())) {
            ToastUtil.show("请输入请输入工作单位或学校");
            return;
        }
        if (TextUtils.isEmpty(editCard.getText().toString().trim())) {
            ToastUtil.show("请输入身份证号码");
            return;
        }
        if (!agreeFlag) {
            ToastUtil.show("请同意活动协议");
            return;
        }

        // Trimmed values are stored in fields only after every text check and the agreement check
        // have passed.
        name = editName.getText().toString().trim();
        mobile = mEditPhone.getText().toString().trim();
        code = mEditCode.getText().toString().trim();
        song = editSong.getText().toString().trim();
        school = editSchool.getText().toString().trim();
        cer_no = editCard.getText().toString().trim();


        // Passes if any one of the four photos has been uploaded; slots never uploaded are sent as
        // null.
        if (TextUtils.isEmpty(imgTypeUrl1) && TextUtils.isEmpty(imgTypeUrl2) && TextUtils.isEmpty(imgTypeUrl3) && TextUtils.isEmpty(imgTypeUrl4)) {
            ToastUtil.show("请上传相应图片");
            return;
        }

        // Arguments are positional, so the four photo URLs must stay in the order the request
        // expects: avatar, then ID front, ID back and handheld.
        RecreationHttpUtil.SetSingInfo(name, sex, mobile, song, imgTypeUrl1, group_num, school, company, cer_no, imgTypeUrl2, imgTypeUrl3, imgTypeUrl4, address, code, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 closes the page through finishAcitivty; any other code shows the server's
                // message and keeps the form open.
                if (code == 0) {
                    finishAcitivty();
                } else {
                    ToastUtil.show(msg);
                }
            }

        });

    }


    /**
     * On code 0 it disables the code button and sends the first tick immediately, which starts the
     * countdown and makes mCount drop below TOTAL.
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
     * 获取验证码
     */
    private void getCode() {
        // Checks for an empty phone first, then the format through ValidatePhoneUtil; either
        // failure marks the phone field with an error and focuses it.
        String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mEditPhone.setError(WordUtil.getString(R.string.reg_input_phone));
            mEditPhone.requestFocus();
            return;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            mEditPhone.setError(WordUtil.getString(R.string.login_phone_error));
            mEditPhone.requestFocus();
            return;
        }
        // Focus moves to the code field before the request, ready for the SMS code.
        mEditCode.requestFocus();
        RecreationHttpUtil.GetSingCode(phone, mGetCodeCallback);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending code request by its tag, then drops queued ticks and clears the
        // handler so a running countdown cannot reschedule itself.
        RecreationHttpUtil.cancel("Sing.GetSingCode");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}
