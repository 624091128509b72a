/*
 * Shows one teacher's profile card, whose id comes from the hosting TrendActivity, and lets the
 * viewer call the teacher or share the card. init binds the views and starts getDetailsById, which
 * fills both the visible card and a second share card (rly_share) from the same JSON, and stores
 * mobile, phonepay and putShelves for later calls. Tapping the phone icon checks payment with
 * teacherIspay, then either goes straight to callMobile or first shows a pay prompt. callMobile
 * charges through teacherCallPhone, then opens the dialer or offers a top-up. Choosing a platform
 * in the share dialog renders rly_share to a PNG and hands its path to MobShareUtil.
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
 * 教师用户详情
 */
public class UserTeacherListHolder extends AbsMainHomeChildViewHolder implements View.OnClickListener, FindShareDialogFragment.ActionListener {

    /**
     * Views with the share_ prefix belong to the share card and mirror the visible card's fields,
     * so a field added to one card must be filled in both places in getDetailsById.
     */
    private TextView tvAddress, tvName, tvYears, tvAgency, tvLawAddress, tvResume,share_tv_address,share_tv_name,share_tv_years,share_tv_agency,share_tv_law_address;
    private ImageView imgSex,share_img_sex,share_img_avatar, imgAvatar, imgPhone;
    private TagFlowLayout tagFlowLayout, share_character_hobby;
    private LinearLayout layEmpty;
    /**
     * mobile, phonepay and putShelves are set only in getDetailsById's callback and stay null
     * until it returns data; callMobile checks mobile for null or blank before dialing.
     */
    private String uId, mobile, phonepay, putShelves;
    /**
     * Root of the share card; saveBitmapFile draws it at its current width and height into the
     * image that gets shared.
     */
    private View rly_share;
    private MobShareUtil mMobShareUtil;
    /**
     * Points to the last saved share image; its path is what MobShareUtil receives.
     */
    private File mShareImageFile;
    private ProcessResultUtil mProcessResultUtil;


    public UserTeacherListHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_teacher_list_holder;
    }

    @Override
    public void init() {
        // Both the permission helper and the uid need the host context to be a TrendActivity; any
        // other context throws ClassCastException here.
        mProcessResultUtil = new ProcessResultUtil((TrendActivity) mContext);
        uId = ((TrendActivity) mContext).getmToUid();
        tvAddress = (TextView) findViewById(com.raven.find.R.id.tv_address);
        tvName = (TextView) findViewById(com.raven.find.R.id.tv_name);
        imgSex = (ImageView) findViewById(com.raven.find.R.id.img_sex);
        tvYears = (TextView) findViewById(com.raven.find.R.id.tv_years);
        tvAgency = (TextView) findViewById(com.raven.find.R.id.tv_agency);
        tvLawAddress = (TextView) findViewById(com.raven.find.R.id.tv_law_address);
        tvResume = (TextView) findViewById(com.raven.find.R.id.tv_resume);
        imgAvatar = (ImageView) findViewById(com.raven.find.R.id.img_avatar);
        tagFlowLayout = (TagFlowLayout) findViewById(com.raven.find.R.id.character_hobby);
        imgPhone = (ImageView) findViewById(com.raven.find.R.id.img_phone);
        layEmpty = (LinearLayout) findViewById(R.id.lay_empty);

        initAboutShare();

        // Taps on the phone icon are handled through this drag listener's onClick; onDragged is
        // left empty, so a drag sends no request.
        OnDragTouchListener listener = new OnDragTouchListener();
        listener.setOnDraggableClickListener(new OnDragTouchListener.OnDraggableClickListener() {
            @Override
            public void onClick(View v) {
                // 拨打是否付过费
                FindHttpUtil.teacherIspay(uId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Codes 0 and 21009 both lead straight to the charged call; any other
                        // code, e.g. 1, first shows the pay prompt with the phonepay price.
                        if (code == 0 || code == 21009){
                            // 直接拨打手机号码
                            callMobile();
                        } else {
                            // 付费 先提示拨打付费
                            showPayDialog();
                        }
                    }
                });
            }
            @Override
            public void onDragged(View v, int lastX, int lastY) {
            }
        });
        imgPhone.setOnTouchListener(listener);
        imgPhone.setOnClickListener(this);
        // 教师详情数据
        getDetailsById();
        // Viewing one's own profile hides the phone icon, so the pay and call path cannot start
        // for oneself.
        if (uId.equals(CommonAppConfig.getInstance().getUid())) {
            imgPhone.setVisibility(View.GONE);
        }
    }

    private void initAboutShare() {
        rly_share = findViewById(com.raven.find.R.id.rly_share);
        share_img_avatar = (ImageView) findViewById(com.raven.find.R.id.share_img_avatar);
        share_tv_address = (TextView) findViewById(com.raven.find.R.id.share_tv_address);
        share_tv_name = (TextView) findViewById(com.raven.find.R.id.share_tv_name);
        share_img_sex = (ImageView) findViewById(com.raven.find.R.id.share_img_sex);
        share_tv_years = (TextView) findViewById(com.raven.find.R.id.share_tv_years);
        share_tv_agency = (TextView) findViewById(com.raven.find.R.id.share_tv_agency);
        share_tv_law_address = (TextView) findViewById(com.raven.find.R.id.share_tv_law_address);
        share_character_hobby = (TagFlowLayout) findViewById(com.raven.find.R.id.share_character_hobby) ;
    }




    // 教师名片
    private void getDetailsById() {
        FindHttpUtil.teacherCenterPer(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A null or empty info array shows the empty layout and leaves every field unset;
                // otherwise only the first element is parsed.
                if (info == null || info.length <= 0) {
                    layEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                mobile = obj.getString("mobile");
                phonepay = obj.getString("phonepay");
                putShelves = obj.getString("put_shelves");
                tvName.setText(obj.getString("name"));
                // Sex "1" picks the male icon and "2" the female; any other value leaves the
                // layout's default image.
                if ("1".equals(obj.getString("sex"))){
                    imgSex.setImageResource(com.raven.find.R.mipmap.icon_sex_male_1);
                } else if ("2".equals(obj.getString("sex"))){
                    imgSex.setImageResource(com.raven.find.R.mipmap.icon_sex_female_1);
                }
                tvYears.setText(WordUtil.getString(com.raven.find.R.string.tips_years_of_teaching) + obj.getString("teacheryears")); //教龄
                tvAgency.setText(WordUtil.getString(com.raven.find.R.string.tips_graduated_school_1) + obj.getString("school")); //毕业学校
                tvLawAddress.setText(WordUtil.getString(com.raven.find.R.string.tips_intention_to_apply_for_a_job) + obj.getString("jobtarget")); //求职意向
                tvResume.setText(obj.getString("introduce"));
                ImgLoader.display(mContext, obj.getString("avatar"), imgAvatar);
                // Tags are built only for a non-empty expertise string; otherwise neither tag
                // layout gets an adapter here.
                if (!TextUtils.isEmpty(obj.getString("expertise"))){
                    setExpertise(obj.getString("expertise"));
                }

                if (!TextUtils.isEmpty(obj.getString("address"))) {
                    // The address is split on single spaces and the second token is shown when
                    // there are two or more, e.g. "ProvinceA CityB DistrictC" gives "CityB", while
                    // a single word is shown whole.
                    String address[] = obj.getString("address").split(" ");
                    if (address.length > 1) {
                        tvAddress.setText(address[1]);
                        share_tv_address.setText(address[1]);
                    } else {
                        tvAddress.setText(address[0]);
                        share_tv_address.setText(address[0]);
                    }
                }







                // Fills the share card with the same values as the visible card, except the resume
                // text, which is not copied to it.
                share_tv_name.setText(obj.getString("name"));
                if ("1".equals(obj.getString("sex"))){
                    share_img_sex.setImageResource(com.raven.find.R.mipmap.icon_sex_male_1);
                } else if ("2".equals(obj.getString("sex"))){
                    share_img_sex.setImageResource(com.raven.find.R.mipmap.icon_sex_female_1);
                }
                share_tv_years.setText(WordUtil.getString(com.raven.find.R.string.tips_years_of_teaching) + obj.getString("teacheryears")); //教龄
                share_tv_agency.setText(WordUtil.getString(com.raven.find.R.string.tips_graduated_school_1) + obj.getString("school")); //毕业学校
                share_tv_law_address.setText(WordUtil.getString(com.raven.find.R.string.tips_intention_to_apply_for_a_job) + obj.getString("jobtarget")); //求职意向
                ImgLoader.display(mContext, obj.getString("avatar"), share_img_avatar);
            }
        });
    }


    // 擅长标签
    private void setExpertise(String strs) {
        // Splitting on commas gives one tag per item, e.g. "math,physics" yields two tags; the
        // same list backs both the visible and the share tag layouts.
        List<String> strList = Arrays.asList(strs.split(","));
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        tagFlowLayout.setAdapter(new TagAdapter<String>(strList) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                // Each tag is inflated from view_text against its own layout with attachToRoot
                // false, and the unattached view is returned to the layout.
                TextView tv = (TextView) mInflater.inflate(com.raven.find.R.layout.view_text, tagFlowLayout, false);
                tv.setText(t);
                return tv;
            }
        });


        share_character_hobby.setAdapter(new TagAdapter<String>(strList) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView tv = (TextView) mInflater.inflate(com.raven.find.R.layout.view_text, share_character_hobby, false);
                tv.setText(t);
                return tv;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only a click on the img_more view opens the share dialog.
        if (v.getId() != com.raven.find.R.id.img_phone && v.getId() == com.raven.find.R.id.img_more) {
            shareDialogShow();
        }
    }


    public void shareDialogShow() {
        // The dialog receives entrance "3", the teacher's uid and putShelves, which is still null
        // if the details have not loaded; the platform chosen in it comes back through
        // onItemClick.
        FindShareDialogFragment dialog = new FindShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entrance", "3");
        bundle.putString("uid", uId);
        bundle.putString("putShelves", putShelves);
        dialog.setArguments(bundle);
        dialog.setActionListener(UserTeacherListHolder.this);
        dialog.show(((TrendActivity) mContext).getSupportFragmentManager(), "FindShareDialogFragment");
    }

    // 点击分享平台
    @Override
    public void onItemClick(String text) {
        // The chosen platform text is passed unchanged to MobShareUtil.shareImage once the image
        // is saved.
        saveBitmapFile(text);
    }


    //保存图片到sd卡上
    private void saveBitmapFile(final String text) {

        // Storage read and write permissions are requested first; the capture and share run in the
        // Runnable handed to ProcessResultUtil.
        mProcessResultUtil.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {

                if (rly_share == null) {
                    ToastUtil.show("图片生成失败");
                    return;
                }
                // The drawing cache is switched on only around the capture and off again
                // afterwards; viewConversionBitmap renders rly_share at its current size.
                rly_share.setDrawingCacheEnabled(true);
                Bitmap b = Bitmap.createBitmap(BitmapUtil.viewConversionBitmap(rly_share, rly_share.getWidth(), rly_share.getHeight()));
                rly_share.setDrawingCacheEnabled(false);
                File cameraFile = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
                if (!cameraFile.exists()) {
                    cameraFile.mkdirs();
                }
                // Every share writes to the same file name under CAMERA_IMAGE_PATH, so each share
                // reuses one file instead of adding new ones.
                mShareImageFile = new File(cameraFile, "shareQrCodeFile.png");
                boolean isSuccess = BitmapUtil.getInstance().saveBitmap(b, mShareImageFile);
                // The bitmap is recycled only when saving succeeded; on failure it is kept, and
                // sharing still goes ahead with the file path.
                if (isSuccess && b != null && !b.isRecycled()) {
                    b.recycle();
                }
                // The share helper is created on first use and reused for later shares.
                if (mMobShareUtil == null) {
                    mMobShareUtil = new MobShareUtil();
                }
                mMobShareUtil.shareImage(mContext, text, mShareImageFile.getPath(), null);
            }
        });
    }

    private void callMobile() {
        // 拨打电话扣费
        FindHttpUtil.teacherCallPhone(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 counts as a completed charge; any other code leads to the top-up
                // prompt.
                if (code == 0) {
                    // A blank number shows a toast instead of opening the dialer; the number is
                    // trimmed before it goes into the tel: URI, so " 12345 " dials "12345".
                    if (mobile != null && mobile.trim().length() > 0) {
                        //打开拨号界面
                        Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile.trim()));
                        mContext.startActivity(intentPhone);
                    } else {
                        ToastUtil.show("电话号码不能为空");
                    }
                } else {
                    insufficientBalanceDialog();
                }
            }
        });
    }

    // 未付费弹窗
    private void showPayDialog() {
        // The message quotes phonepay in the app's coin name and states that one yuan equals 100
        // coins; confirming calls callMobile, which performs the charge.
        DialogUitl.showSimpleTipDialog(mContext,
                WordUtil.getString(com.raven.find.R.string.dialog_tip_1),
                "拨打电话需要支付" + phonepay + CommonAppConfig.getInstance().getConfig().getCoinName() + "哟！\n（一元等100" + CommonAppConfig.getInstance().getConfig().getCoinName() + "）",
                WordUtil.getString(com.raven.find.R.string.chat_charge_pay),
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // callMobile runs only if the content handed back equals the
                        // chat_charge_pay text, which is also passed above as the button label.
                        if (content.equals(WordUtil.getString(com.raven.find.R.string.chat_charge_pay))) {
                            // 拨打电话
                            callMobile();
                        }
                    }
                });
    }

    // 余额不足弹窗提示
    private void insufficientBalanceDialog() {
        DialogUitl.showSimpleTipDialog(mContext,
                WordUtil.getString(com.raven.find.R.string.dialog_tip_1),
                "余额不足，是否前往充值？",
                WordUtil.getString(com.raven.find.R.string.chat_charge_pay),
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // Same label check as in showPayDialog; a match opens the coin page via
                        // RouteUtil.forwardMyCoin.
                        if (content.equals(WordUtil.getString(com.raven.find.R.string.chat_charge_pay))) {
                            // 充值
                            RouteUtil.forwardMyCoin(mContext);
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels pending requests by the tags of the call, pay-check and detail requests this
        // holder starts.
        FindHttpUtil.cancel("Teacher.CallPhone"); //拨打电话
        FindHttpUtil.cancel("Teacher.Ispay"); //查询是否已付费
        FindHttpUtil.cancel("Teacher.CenterPer"); //获取教师详情
        super.onDestroy();
    }
}
