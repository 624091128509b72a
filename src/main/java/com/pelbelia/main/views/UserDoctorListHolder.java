/*
 * Shows one user's profile card inside a TrendActivity and lets the viewer phone or share that
 * profile. init() binds the views, reads the target uid from the host activity and starts
 * getDetailsById(). One response fills both the visible card and a second share layout. A tap on
 * the draggable phone button asks the server whether calling is already paid, then either dials
 * through callMobile() or offers showPayDialog(). Sharing runs from FindShareDialogFragment's
 * onItemClick into saveBitmapFile(), which renders the share layout to a PNG and hands its path to
 * MobShareUtil. mobile, phonepay and putShelves stay null until the detail response arrives.
 */
package com.pelbelia.main.views;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raven.find.dialog.FindShareDialogFragment;
import com.raven.find.http.FindHttpUtil;
import com.raven.find.interfaces.OnDragTouchListener;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.utils.BitmapUtil;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activits.TrendActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The host context must be a TrendActivity, because init() and shareDialogShow() cast mContext to
 * it.
 */
public class UserDoctorListHolder extends AbsMainHomeChildViewHolder implements View.OnClickListener , FindShareDialogFragment.ActionListener {
    /**
     * Target user's id, taken from the host activity; it is sent with every request and compared
     * with the logged-in uid.
     */
    private String uId;
    private ImageView imgAvatar;
    private TextView tvName;
    private TextView tvAddress;
    private ImageView imgSex;
    private TextView tvYears;
    private TextView tvAgency;
    private TagFlowLayout tagFlowLayout;
    private ImageView imgPhone;
    /**
     * mobile, phonepay and putShelves are only set inside the getDetailsById() callback, so
     * anything reading them earlier sees null.
     */
    private String mobile;//手机号
    private String phonepay;//付费
    private String putShelves;//是否予以上架
    private LinearLayout layEmpty;//空布局
    private ProcessResultUtil mProcessResultUtil;
    private MobShareUtil mMobShareUtil;
    /**
     * Overwritten on every share, because the same file name is reused each time.
     */
    private File mShareImageFile;

    private TextView tvLawAddress;// ---  地址
    private TextView tvResume;//简介

    /**
     * Root of the layout that is rendered into the shared image; the share_ views below mirror the
     * visible card so the image carries the same profile data.
     */
    private View rly_share;
    private ImageView share_img_avatar;
    private TextView share_tv_address;
    private TextView share_tv_name;
    private ImageView share_img_sex;
    private TextView share_tv_years;
    private TextView share_tv_agency;
    private TextView share_tv_law_address;
    private TagFlowLayout share_character_hobby;

    public UserDoctorListHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_teacher_list_holder;
    }

    @Override
    public void init() {
        // The cast fails with a ClassCastException if this holder is attached to any other
        // activity.
        mProcessResultUtil = new ProcessResultUtil((TrendActivity)mContext);
        // uId must be non-null, since the check at the end of init() calls equals on it.
        uId = ((TrendActivity) mContext).getmToUid();
        tvAddress = findViewById(com.raven.find.R.id.tv_address);
        tvName = findViewById(com.raven.find.R.id.tv_name);
        imgSex = findViewById(com.raven.find.R.id.img_sex);
        tvYears = findViewById(com.raven.find.R.id.tv_years);
        tvAgency = findViewById(com.raven.find.R.id.tv_agency);
        tvLawAddress = findViewById(com.raven.find.R.id.tv_law_address);
        tvResume = findViewById(com.raven.find.R.id.tv_resume);
        imgAvatar = findViewById(com.raven.find.R.id.img_avatar);
        tagFlowLayout = findViewById(com.raven.find.R.id.character_hobby);
        imgPhone = findViewById(com.raven.find.R.id.img_phone);
        layEmpty = findViewById(R.id.lay_empty);
        initAboutShare();
        // The listener separates drags from taps; only the tap callback does work, and onDragged
        // is left empty.
        OnDragTouchListener onDragTouchListener = new OnDragTouchListener();
        onDragTouchListener.setOnDraggableClickListener(new OnDragTouchListener.OnDraggableClickListener() {
            @Override
            public void onDragged(View v, int x, int y) {

            }

            @Override
            public void onClick(View v) {
                // 拨打电话
                FindHttpUtil.doctorIspay(uId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Codes 0 and 21009 both lead straight to the call step; any other code
                        // shows the pay prompt instead.
                        if (code == 0 || code == 21009){
                            callMobile();
                        }else {
                            showPayDialog();
                        }
                    }
                });
            }
        });
        // The holder's own onClick reacts only to the img_more id, so the phone tap is handled
        // through the drag listener's onClick.
        imgPhone.setOnTouchListener(onDragTouchListener);
        imgPhone.setOnClickListener(this);

        // The request is asynchronous, so the views and the mobile, phonepay and putShelves fields
        // are filled later, in its callback.
        getDetailsById();

        // Hides the phone button when the profile being viewed is the logged-in user's own.
        if (uId.equals(CommonAppConfig.getInstance().getUid())){
            imgPhone.setVisibility(View.GONE);
        }
    }

    private void initAboutShare(){

        rly_share = findViewById(com.raven.find.R.id.rly_share);
        share_img_avatar = findViewById(com.raven.find.R.id.share_img_avatar);
        share_tv_address = findViewById(com.raven.find.R.id.share_tv_address);
        share_tv_name = findViewById(com.raven.find.R.id.share_tv_name);
        share_img_sex = findViewById(com.raven.find.R.id.share_img_sex);
        share_tv_years = findViewById(com.raven.find.R.id.share_tv_years);
        share_tv_agency = findViewById(com.raven.find.R.id.share_tv_agency);
        share_tv_law_address = findViewById(com.raven.find.R.id.share_tv_law_address);
        share_character_hobby = findViewById(com.raven.find.R.id.share_character_hobby);

    }

    //获取医生信息
    private void getDetailsById(){
        // Only info[0] is parsed; a null or empty info array shows the empty layout and leaves
        // every field unset. A sex value of "1" picks the male icon and "2" the female icon; any
        // other value leaves the image as it was.
        FindHttpUtil.doctorCenterPer(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    JSONObject data = JSON.parseObject(info[0]);
                    mobile = data.getString("mobile");
                    phonepay = data.getString("phonepay");
                    putShelves = data.getString("put_shelves");
                    tvName.setText(data.getString("name"));
                    if ("1".equals( data.getString("sex"))) {
                        imgSex.setImageResource(com.raven.find.R.mipmap.icon_sex_male_1);
                    } else if ( "2".equals( data.getString("sex"))) {
                        imgSex.setImageResource(com.raven.find.R.mipmap.icon_sex_female_1);
                    }
                    tvYears.setText(WordUtil.getString(com.raven.find.R.string.tips_physician_years) + data.getString("doctorsyears"));
                    tvAgency.setText(WordUtil.getString(com.raven.find.R.string.tips_graduated_school_1) + data.getString("school")); //school
                    tvLawAddress.setText(WordUtil.getString(com.raven.find.R.string.edit_profile_city_2) + data.getString("address")); //tv_law_address
                    tvResume.setText(data.getString("introduce"));
                    ImgLoader.display(mContext, data.getString("avatar"), imgAvatar);
                    if(!TextUtils.isEmpty(data.getString("expertise"))){
                        setExpertise(data.getString("expertise"));
                    }

                    //tv_address
                    if(!TextUtils.isEmpty(data.getString("address"))){
                        // The address is split on single spaces and the second part is shown when
                        // there is one. For example, "A B C" gives "B", while "A" with no space is
                        // shown whole.
                        String[] s = data.getString("address").split(" ");
                        if(s.length > 1){
                            tvAddress.setText(s[1]);
                            share_tv_address.setText(s[1]);
                        }else {
                            tvAddress.setText(s[0]);
                            share_tv_address.setText(s[0]);
                        }
                    }

                    share_tv_name.setText(data.getString("name"));
                    if ("1".equals( data.getString("sex"))) {
                        share_img_sex.setImageResource(com.raven.find.R.mipmap.icon_sex_male_1);
                    } else if ( "2".equals( data.getString("sex"))) {
                        share_img_sex.setImageResource(com.raven.find.R.mipmap.icon_sex_female_1);
                    }
                    share_tv_years.setText(WordUtil.getString(com.raven.find.R.string.tips_physician_years) + data.getString("doctorsyears"));
                    share_tv_agency.setText(WordUtil.getString(com.raven.find.R.string.tips_graduated_school_1) + data.getString("school")); //school
                    share_tv_law_address.setText(WordUtil.getString(com.raven.find.R.string.edit_profile_city_2) + data.getString("address")); //tv_law_address
                    ImgLoader.display(mContext, data.getString("avatar"), share_img_avatar);

                }else {
                    layEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Splits the comma list into tags, so "a,b,c" gives three tags. Each TagFlowLayout gets its
     * own adapter because each inflates its tag views into its own parent, while both adapters
     * read the same list.
     */
    private void setExpertise(String s){
        List<String> list = Arrays.asList(s.split(","));
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        tagFlowLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) mInflater.inflate(com.raven.find.R.layout.view_text, tagFlowLayout, false);
                tv.setText(o);
                return tv;
            }
        });
        share_character_hobby.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) mInflater.inflate(com.raven.find.R.layout.view_text, share_character_hobby, false);
                tv.setText(o);
                return tv;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only a view with the img_more id opens the share dialog; clicks from any other view do
        // nothing here.
        if (v.getId() == com.raven.find.R.id.img_more) {
            // 分享
            shareDialogShow();
        }
    }

    /**
     * Passes entrance "4", the uid and putShelves to the dialog. putShelves is null if the detail
     * request has not finished yet.
     */
    public void shareDialogShow(){
        FindShareDialogFragment fragment = new FindShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("entrance" , "4");
        args.putString("uid" , uId);
        args.putString("putShelves" , putShelves);
        fragment.setArguments(args);
        fragment.setActionListener(this);
        fragment.show(((TrendActivity) mContext).getSupportFragmentManager(), "FindShareDialogFragment");
    }

    @Override
    public void onItemClick(String platform) {
        // Called back by FindShareDialogFragment with the chosen platform, which is passed through
        // to the share call.
        saveBitmapFile( platform);
    }

    private void saveBitmapFile(final String platform){
        // All rendering, saving and sharing is wrapped in the Runnable given to
        // requestPermissions, together with the two storage permissions it asks for.
        mProcessResultUtil.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new Runnable() {
            @Override
            public void run() {
                if (rly_share == null) {
                    ToastUtil.show("图片生成失败");
                    return;
                }
                //允许构图缓存
                rly_share.setDrawingCacheEnabled(true);
                // Renders rly_share at its current measured size, so a layout that has not been
                // laid out yet yields a zero-sized image.
                Bitmap bitmap = Bitmap.createBitmap(BitmapUtil.viewConversionBitmap(rly_share, rly_share.getWidth(), rly_share.getHeight()));
                //禁止构图缓存
                rly_share.setDrawingCacheEnabled(false);
                // 保存图片
                File dir = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
                if (!dir.exists()) {
                    // Creates any missing parent folders of the image path before the file is
                    // written.
                    dir.mkdirs();
                }
                // A fixed file name, so each share replaces the previous image file.
                mShareImageFile = new File(dir, "shareQrCodeFile.png");
                boolean success = BitmapUtil.getInstance().saveBitmap(bitmap, mShareImageFile);
                // The bitmap is recycled only after a successful save; the saved file, not the
                // bitmap, is what gets shared.
                if (success && bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // Created on first share and reused afterwards.
                if (mMobShareUtil == null) {
                    mMobShareUtil = new MobShareUtil();
                }
                mMobShareUtil.shareImage(mContext, platform, mShareImageFile.getPath(), null);
            }
        });
    }

    //拨打电话
    private void callMobile(){
        // The server must answer code 0 before dialing. ACTION_DIAL only opens the dialer with the
        // trimmed number filled in; a blank number shows a toast instead. Any non-zero code leads
        // to the low-balance prompt.
        FindHttpUtil.doctorCallPhone(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0){
                    if (mobile != null && mobile.trim().length() > 0){
                        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile.trim()));
                        mContext.startActivity(call);
                    } else {
                        ToastUtil.show("电话号码不能为空");
                    }
                }else {
                    insufficientBalanceDialog();
                }
            }
        });
    }


    //付费弹窗
    private void showPayDialog(){
        // The message combines phonepay with the configured coin name. The callback compares the
        // returned text with the chat_charge_pay string and calls callMobile() only when they
        // match.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(com.raven.find.R.string.dialog_tip_1), "拨打电话需要支付" + phonepay + CommonAppConfig.getInstance().getConfig().getCoinName() + "哟！\n（一元等100" + CommonAppConfig.getInstance().getConfig().getCoinName() + "）", WordUtil.getString(com.raven.find.R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (content.equals(WordUtil.getString(com.raven.find.R.string.chat_charge_pay))) {
                    callMobile();
                }
            }
        });
    }

    //余额不足
    private void insufficientBalanceDialog(){
        // Uses the same button-text match as the pay prompt; on a match it opens the coin page
        // through RouteUtil.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(com.raven.find.R.string.dialog_tip_1), "余额不足，是否前往充值？", WordUtil.getString(com.raven.find.R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (content.equals(WordUtil.getString(com.raven.find.R.string.chat_charge_pay))) {
                    RouteUtil.forwardMyCoin(mContext);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the three requests by tag name before teardown, so their callbacks do not touch
        // views after the holder is destroyed.
        EventBus.getDefault().unregister(this);
        FindHttpUtil.cancel("Teacher.CallPhone");
        FindHttpUtil.cancel("Teacher.Ispay");
        FindHttpUtil.cancel("Teacher.CenterPer");
        super.onDestroy();
    }

}
