/*
 * Runs an identity-verification form for six kinds of provider sign-up, chosen by the entrance
 * extra (1 to 6). The status extra decides whether the form is read-only or editable. main binds
 * the views and sets the title, agreement label and third-image artwork for the entrance. It then
 * either loads the stored submission from the server or leaves the form open. Tapping an image
 * slot records the slot in pictureIndex and opens the album, and the picked file lands in that
 * slot's File field. Submitting validates the fields, uploads the files, turns each result into a
 * full URL and posts them with name and card number to the entrance's endpoint; a zero code then
 * offers the matching publish screen.
 */
package com.raven.find.activits.mate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raven.find.R;
import com.raven.find.activits.doctor.SendDoctorActivity;
import com.raven.find.activits.housekeeping.SendHouseActivity;
import com.raven.find.activits.lawyer.SendLawyerActivity;
import com.raven.find.activits.play.SendPlayActivity;
import com.raven.find.activits.teacher.SendTeacherActivity;
import com.raven.find.event.DeleteEvent;
import com.raven.find.http.FindHttpUtil;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.activits.WebViewActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.ImageResultCallback;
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

/**
 * One onClick handler serves the three image slots, the submit button, the agreement checkbox and
 * the agreement link, dispatching by view id.
 */
public class MateAuditActivity extends AbsActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView tvSend;
    private EditText edtName;
    private EditText edtCard;
    private ImageView imgCardPositive;
    private ImageView imgCardRear;
    private ImageView imgCardHandheld;
    private TextView tvStatus;
    private TextView btnComment;
    private CheckBox cbAgree;
    private TextView tvPrivacy;
    /**
     * Review state from the launching Intent. 0 and 1 lock the form and load saved data, while 2
     * keeps it editable with a resubmit label. -1 is the default when the extra is absent and
     * matches no case in setStatus.
     */
    private int status = -1;
    /**
     * Sign-up kind, 1 to 6. It picks the titles, agreement text and link, the fetch and submit
     * endpoints, whether a third image is required, and which publish screen follows a submit.
     */
    private int entrance;
    /**
     * Slot that the next album result fills: 1 front, 2 back, 3 third image. onClick sets it just
     * before opening the album so onSuccess knows the target, and it keeps its last value between
     * picks.
     */
    private int pictureIndex = -1;
    /**
     * Album picker helper; its result callback writes the chosen file into the slot named by
     * pictureIndex.
     */
    private ProcessImageUtil mImageUtil;
    /**
     * Agreement state is kept here, not read back from the CheckBox. onClick flips it and mirrors
     * it onto the box's selected state, and getIdentity refuses to submit while it is false.
     */
    private boolean cbIsSelecter = false;
    /**
     * Created lazily on the first submit and reused for later submits from the same screen.
     */
    private UploadQnImpl mUploadStrategy;
    /**
     * Loading dialog built once in main and kept up across both the file upload and the follow-up
     * submit request.
     */
    private Dialog mDialog;
    /**
     * Full URLs of the uploaded files in upload order, rebuilt on each successful upload and
     * handed to upLoadData.
     */
    private List<String> upLoadPaths;

    /**
     * Local files picked for each slot, null until a pick succeeds. getIdentity requires front and
     * back, plus the third one unless entrance is 6.
     */
    private File positiveUrl;
    private File rearUrl;
    private File handheldUrl;


    /**
     * Starts this screen with the status and entrance extras that main reads back; each falls back
     * to -1 there if missing.
     */
    public static void forward(Context context, int status, int entrance) {
        Intent intent = new Intent(context, MateAuditActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("entrance", entrance);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mate_audit;
    }

    /**
     * Reads both extras first, because setTitle and setStatus branch on them. setStatus runs last
     * since it may disable views, start a fetch or show the submitted dialog, and all of these
     * need the views and the image helper already set up.
     */
    @Override
    protected void main() {
        status = getIntent().getIntExtra("status", -1);
        entrance = getIntent().getIntExtra("entrance", -1);
        mDialog = DialogUitl.loadingDialog(mContext);
        titleView = findViewById(R.id.titleView);
        tvSend = findViewById(R.id.tv_send);
        tvSend.setVisibility(View.GONE);
        edtName = findViewById(R.id.edt_name);
        edtCard = findViewById(R.id.edt_card);
        imgCardPositive = findViewById(R.id.img_card_positive);
        imgCardRear = findViewById(R.id.img_card_rear);
        imgCardHandheld = findViewById(R.id.img_card_handheld);
        tvStatus = findViewById(R.id.tv_status);
        btnComment = findViewById(R.id.btn_comment);
        cbAgree = findViewById(R.id.cb_agree);
        tvPrivacy = findViewById(R.id.tv_privacy);
        setTitle();
        imgCardPositive.setOnClickListener(this);
        imgCardRear.setOnClickListener(this);
        imgCardHandheld.setOnClickListener(this);
        btnComment.setOnClickListener(this);
        cbAgree.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {

            @Override
            public void beforeCamera() {

            }

            // Routes the file by pictureIndex. For example, after tapping the back image
            // pictureIndex is 2, so the file is shown in imgCardRear and kept as rearUrl for
            // upload. A null file or an index outside 1 to 3 changes nothing.
            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    if (pictureIndex == 1) {
                        ImgLoader.display(mContext, file, imgCardPositive);
                        positiveUrl = file;
                    }
                    if (pictureIndex == 2) {
                        ImgLoader.display(mContext, file, imgCardRear);
                        rearUrl = file;
                    }
                    if (pictureIndex == 3) {
                        ImgLoader.display(mContext, file, imgCardHandheld);
                        handheldUrl = file;
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
        setStatus();
    }

    /**
     * Sets the page title, agreement label and third-image placeholder per entrance. Entrance 6
     * hides the third image and its heading, so no third photo can be picked there. An entrance
     * outside 1 to 6 leaves the layout's defaults.
     */
    private void setTitle() {
        switch (entrance) {
            // 情侣入驻
            case 1:
                titleView.setText(WordUtil.getString(R.string.tips_lovers_settle));
                tvPrivacy.setText("  对象入驻协议");
                imgCardHandheld.setImageResource(R.mipmap.icon_handheld);
                break;
            // 律师入驻
            case 2:
                titleView.setText(WordUtil.getString(R.string.tips_lawyer_settle));
                imgCardHandheld.setImageResource(R.mipmap.bg_lawyer_licenses);
                tvPrivacy.setText("  律师入驻协议");
                break;
            // 教师入驻
            case 3:
                titleView.setText(WordUtil.getString(R.string.tips_teacher_settle));
                imgCardHandheld.setImageResource(R.mipmap.bg_teacher_licenses);
                tvPrivacy.setText("  教师入驻协议");
                break;
            // 医生入驻
            case 4:
                titleView.setText(WordUtil.getString(R.string.tips_doctor_settle));
                imgCardHandheld.setImageResource(R.mipmap.bg_doctor_licenses);
                tvPrivacy.setText("  医生入驻协议");
                break;
            // 家政入驻
            case 5:
                titleView.setText(WordUtil.getString(R.string.tips_house_keeping_settle));
                imgCardHandheld.setImageResource(R.mipmap.bg_house_licenses);
                tvPrivacy.setText("  家政入驻协议");
                break;
            // 陪玩入驻
            case 6:
                titleView.setText(WordUtil.getString(R.string.tips_play_settle));
                imgCardHandheld.setVisibility(View.GONE);
                findViewById(R.id.tv_photo_third).setVisibility(View.GONE);//证件照的标题随它隐藏
                tvPrivacy.setText("  陪玩入驻协议");
                break;
        }
    }


    /**
     * Status 0 and 1 share one branch: it hides the submit button and agreement box, disables both
     * text fields and all three image views so no new pick can start, then fills the form from the
     * server. Status 0 also shows the submitted dialog at once. Status 2 relabels the button and
     * leaves the form editable.
     */
    private void setStatus() {
        switch (status) {
            // 待审核
            case 0:
            // 审核成功
            case 1:
                if (status == 0) {
                    tvStatus.setText("正在审核中");
                    showSendDialog();
                } else {
                    tvStatus.setText("审核成功");
                }
                btnComment.setVisibility(View.GONE);
                cbAgree.setVisibility(View.GONE);
                edtName.setEnabled(false);
                edtCard.setEnabled(false);
                imgCardPositive.setEnabled(false);
                imgCardRear.setEnabled(false);
                imgCardHandheld.setEnabled(false);
                // The shown values come from the server as URLs. The local File fields stay null,
                // so this read-only view never feeds getIdentity.
                getIdentityInfo();
                break;
            // 审核失败
            case 2:
                tvStatus.setText("审核失败");
                btnComment.setText("重新提交");
                cbAgree.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Calls the fetch endpoint for the current entrance and, on success, parses the first element
     * of info as a JSON object. Name, card number and the image views are filled from it. Every
     * branch reads real_name, cer_no, front_view and back_view; only the key of the third image
     * differs per entrance. A null or empty info leaves the form blank.
     */
    private void getIdentityInfo() {
        if (entrance == 1) {
            // 情侣 带手持
            FindHttpUtil.getIdentityInfo(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (info != null && info.length > 0) {
                        JSONObject object = JSON.parseObject(info[0]);
                        edtName.setText(object.getString("real_name"));
                        edtCard.setText(object.getString("cer_no"));
                        ImgLoader.display(mContext, object.getString("front_view"), imgCardPositive);
                        ImgLoader.display(mContext, object.getString("back_view"), imgCardRear);
                        ImgLoader.display(mContext, object.getString("handset_view"), imgCardHandheld);
                    }
                }
            });
        } else if (entrance == 2) {
            // 律师
            FindHttpUtil.lawyerGetIdentityInfo(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (info != null && info.length > 0) {
                        JSONObject object = JSON.parseObject(info[0]);
                        edtName.setText(object.getString("real_name"));
                        edtCard.setText(object.getString("cer_no"));
                        ImgLoader.display(mContext, object.getString("front_view"), imgCardPositive);
                        ImgLoader.display(mContext, object.getString("back_view"), imgCardRear);
                        ImgLoader.display(mContext, object.getString("Lawyer_view"), imgCardHandheld);
                    }
                }
            });
        } else if (entrance == 3) {
            // 教师
            FindHttpUtil.teacherGetIdentityInfo(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (info != null && info.length > 0) {
                        JSONObject object = JSON.parseObject(info[0]);
                        edtName.setText(object.getString("real_name"));
                        edtCard.setText(object.getString("cer_no"));
                        ImgLoader.display(mContext, object.getString("front_view"), imgCardPositive);
                        ImgLoader.display(mContext, object.getString("back_view"), imgCardRear);
                        ImgLoader.display(mContext, object.getString("teacher_view"), imgCardHandheld);
                    }
                }
            });
        } else if (entrance == 4) {
            // 医生
            FindHttpUtil.doctorGetIdentityInfo(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (info != null && info.length > 0) {
                        JSONObject object = JSON.parseObject(info[0]);
                        edtName.setText(object.getString("real_name"));
                        edtCard.setText(object.getString("cer_no"));
                        ImgLoader.display(mContext, object.getString("front_view"), imgCardPositive);
                        ImgLoader.display(mContext, object.getString("back_view"), imgCardRear);
                        ImgLoader.display(mContext, object.getString("doctors_view"), imgCardHandheld);
                    }
                }
            });
        } else if (entrance == 5) {
            // 家政
            FindHttpUtil.houseGetIdentityInfo(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (info != null && info.length > 0) {
                        JSONObject object = JSON.parseObject(info[0]);
                        edtName.setText(object.getString("real_name"));
                        edtCard.setText(object.getString("cer_no"));
                        ImgLoader.display(mContext, object.getString("front_view"), imgCardPositive);
                        ImgLoader.display(mContext, object.getString("back_view"), imgCardRear);
                        ImgLoader.display(mContext, object.getString("house_view"), imgCardHandheld);
                    }
                }
            });
        } else if (entrance == 6) {
            // 陪玩
            FindHttpUtil.playGetIdentityInfo(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (info != null && info.length > 0) {
                        JSONObject object = JSON.parseObject(info[0]);
                        edtName.setText(object.getString("real_name"));
                        edtCard.setText(object.getString("cer_no"));
                        ImgLoader.display(mContext, object.getString("front_view"), imgCardPositive);
                        ImgLoader.display(mContext, object.getString("back_view"), imgCardRear);
                    }
                }
            });
        }
    }

    /**
     * The three image taps set pictureIndex before opening the album. That order matters because
     * onSuccess reads the index when the picked file comes back.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_card_positive) {
            pictureIndex = 1;
            openAlumb();
        } else if (id == R.id.img_card_rear) {
            pictureIndex = 2;
            openAlumb();
        } else if (id == R.id.img_card_handheld) {
            pictureIndex = 3;
            openAlumb();
        } else if (id == R.id.btn_comment) {
            getIdentity();
        } else if (id == R.id.cb_agree) {
            // Flips the flag, so false becomes true and true becomes false. The box's selected
            // state then follows it.
            cbIsSelecter = cbIsSelecter == false;
            cbAgree.setSelected(cbIsSelecter);
        } else if (id == R.id.tv_privacy) {
            if (entrance == 1) {
                WebViewActivity.forward(mContext, "http://www.portal-site.example/index.php?g=portal&m=page&a=index&id=29");
            } else if (entrance == 2) {
                WebViewActivity.forward(mContext, "http://www.portal-site.example/index.php?g=portal&m=page&a=index&id=30");
            } else if (entrance == 3) {
                WebViewActivity.forward(mContext, "http://www.portal-site.example/index.php?g=portal&m=page&a=index&id=31");
            } else if (entrance == 4) {
                WebViewActivity.forward(mContext, "http://www.portal-site.example/index.php?g=portal&m=page&a=index&id=32");
            } else if (entrance == 5) {
                WebViewActivity.forward(mContext, "http://www.portal-site.example/index.php?g=portal&m=page&a=index&id=33");
            } else if (entrance == 6) {
                WebViewActivity.forward(mContext, "http://www.portal-site.example/index.php?g=portal&m=page&a=index&id=34");
            }
        }
    }

    /**
     * Starts an album pick through the helper; the result arrives in the callback registered in
     * main.
     */
    private void openAlumb() {
        mImageUtil.getImageByAlumb();
    }

    /**
     * Checks, in this order: trimmed name, trimmed card number, front photo, back photo, third
     * photo unless entrance is 6, then agreement. The first failing check shows its toast and
     * returns, so one tap yields at most one message. For a missing third photo, the toast text
     * depends on the entrance.
     */
    private void getIdentity() {
        // Input made only of spaces trims to length 0, so it counts as missing.
        if (edtName.getText().toString().trim().length() <= 0) {
            ToastUtil.show(WordUtil.getString(R.string.hint_actual_name));
            return;
        }
        if (edtCard.getText().toString().trim().length() <= 0) {
            ToastUtil.show(WordUtil.getString(R.string.hint_id_card));
            return;
        }
        if (positiveUrl == null) {
            ToastUtil.show(WordUtil.getString(R.string.select_front_photo_ID_card));
            return;
        }
        if (rearUrl == null) {
            ToastUtil.show(WordUtil.getString(R.string.select_photo_back_ID_card));
            return;
        }
        // 陪玩的不需要手持
        if (entrance != 6 && handheldUrl == null) {
            if (entrance == 1) {
                ToastUtil.show(WordUtil.getString(R.string.select_photo_ID_card));
            } else if (entrance == 2) {
                ToastUtil.show(WordUtil.getString(R.string.tips_please_select_lawyer_license_photo));
            } else if (entrance == 3) {
                ToastUtil.show(WordUtil.getString(R.string.tips_please_select_teacher_license_photo));
            } else if (entrance == 4) {
                ToastUtil.show(WordUtil.getString(R.string.tips_please_select_doctor_license_photo));
            } else if (entrance == 5) {
                ToastUtil.show(WordUtil.getString(R.string.tips_please_select_house_keeping_license_photo));
            }
            return;
        }
        if (cbIsSelecter == false) {
            ToastUtil.show(WordUtil.getString(R.string.reg_register_error));
            return;
        }
        // The dialog is dismissed either when the upload reports failure or inside the submit
        // request's callback in upLoadData.
        if (mDialog != null) {
            mDialog.show();
        }
        if (mUploadStrategy == null) {
            mUploadStrategy = new UploadQnImpl(mContext);
        }
        List<UploadBean> mUploadFileList = new ArrayList<>();

        // Add order fixes the indexes that upLoadData reads: 0 front, 1 back, 2 third image (none for entrance 6).
        mUploadFileList.add(new UploadBean(positiveUrl));

        mUploadFileList.add(new UploadBean(rearUrl));

        // Leaving out the third file for entrance 6 keeps the list at two entries, so the URL list
        // passed on also has two.
        if (entrance != 6) {
            mUploadFileList.add(new UploadBean(handheldUrl));
        }

        mUploadStrategy.upload(mUploadFileList, false, new UploadCallback() {
            // On success, each remote file name gets the host from getVideoQiNiuHost prepended;
            // host "H/" and name "a.jpg" give "H/a.jpg". Entries are read in the order the upload
            // returns them, and upLoadData relies on that order matching the add order above. On
            // failure, only the loading dialog is closed.
            @Override
            public void onFinish(List<UploadBean> list, boolean ok) {
                if (ok) {
                    if (list != null && list.size() > 0) {
                        upLoadPaths = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            String remoteFileName = list.get(i).getRemoteFileName();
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

    /**
     * Sends the trimmed name, card number and uploaded URLs to the submit endpoint for the
     * entrance. Entrances 1 to 5 read indexes 0, 1 and 2, while entrance 6 reads only 0 and 1,
     * matching its two-file upload. Each callback dismisses the loading dialog first, then shows
     * the submitted dialog only when code is 0.
     */
    private void upLoadData(List<String> mList) {
        if (entrance == 1) {
            // 情侣
            FindHttpUtil.getIdentity(edtName.getText().toString().trim(), edtCard.getText().toString().trim(),
                    mList.get(0), mList.get(1), mList.get(2), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            // A non-zero code only closes the loading dialog, leaving the filled
                            // form in place for another try.
                            if (code == 0) {
                                showSendDialog();
                            }
                        }
                    });
        } else if (entrance == 2) {
            // 律师
            FindHttpUtil.lawyerGetIdentity(edtName.getText().toString().trim(), edtCard.getText().toString().trim(),
                    mList.get(0), mList.get(1), mList.get(2), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            if (code == 0) {
                                showSendDialog();
                            }
                        }
                    });
        } else if (entrance == 3) {
            // 教师
            FindHttpUtil.teacherGetIdentity(edtName.getText().toString().trim(), edtCard.getText().toString().trim(),
                    mList.get(0), mList.get(1), mList.get(2), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            if (code == 0) {
                                showSendDialog();
                            }
                        }
                    });
        } else if (entrance == 4) {
            // 医生
            FindHttpUtil.doctorGetIdentity(edtName.getText().toString().trim(), edtCard.getText().toString().trim(),
                    mList.get(0), mList.get(1), mList.get(2), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            if (code == 0) {
                                showSendDialog();
                            }
                        }
                    });
        } else if (entrance == 5) {
            // 家政
            FindHttpUtil.houseGetIdentity(edtName.getText().toString().trim(), edtCard.getText().toString().trim(),
                    mList.get(0), mList.get(1), mList.get(2), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            if (code == 0) {
                                showSendDialog();
                            }
                        }
                    });
        } else if (entrance == 6) {
            // 陪玩不需要手持，只传正反面
            FindHttpUtil.playGetIdentity(edtName.getText().toString().trim(), edtCard.getText().toString().trim(),
                    mList.get(0), mList.get(1), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            if (code == 0) {
                                showSendDialog();
                            }
                        }
                    });
        }
    }

    /**
     * Asks whether to go and publish now. It is reached both after a successful submit and from
     * setStatus when status is 0. On confirm it may open the publish screen for the entrance, then
     * posts a DeleteEvent and finishes this screen.
     */
    private void showSendDialog() {
        DialogUitl.showSimpleTipDialog(mContext,
                WordUtil.getString(R.string.dialog_tip_1),
                "已提交审核，是否先去发布信息？",
                WordUtil.getString(R.string.confirm),
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // The publish screen opens only when content equals the confirm label; the
                        // event post and finish below run whether or not it matches.
                        if (content.equals(WordUtil.getString(R.string.confirm))) {
                            if (entrance == 6) {
                                SendPlayActivity.forward(mContext);
                            }
                            if (entrance == 5) {
                                SendHouseActivity.forward(mContext);
                            }
                            if (entrance == 4) {
                                SendDoctorActivity.forward(mContext);
                            }
                            if (entrance == 3) {
                                SendTeacherActivity.forward(mContext);
                            }
                            if (entrance == 2) {
                                SendLawyerActivity.forward(mContext);
                            }
                            if (entrance == 1) {
                                SendFindActivity.forward(mContext);
                            }
                        }
                        // 发送DeleteEvent并关闭当前页
                        EventBus.getDefault().post(new DeleteEvent());
                        // Finishing right after posting the event means this form does not stay on
                        // the back stack behind the publish screen.
                        finish();
                    }
                });
    }
}
