/*
 * Shows one lawyer's profile inside a TrendActivity page and lets the viewer call or share it.
 * init reads the target uid from the activity and binds two sets of views: the on-screen profile
 * and a share card under rly_share. getDetailsById then loads the profile once, fills both sets
 * and keeps mobile, phonepay and putShelves for later clicks. A tap on the phone icon calls
 * lawyerIspay and then either dials through callMobile or shows a pay prompt first. A share target
 * chosen in FindShareDialogFragment comes back through onItemClick, which renders the share card
 * to a PNG and passes its path to MobShareUtil.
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

/**
 * Acts as its own click listener and as the action listener of the share dialog, so the platform
 * picked there flows back into saveBitmapFile.
 */
public class UserLawyerListHolder extends AbsMainHomeChildViewHolder implements View.OnClickListener,
        FindShareDialogFragment.ActionListener {

    private TextView tvAddress;
    private TextView tvName;
    private ImageView imgSex;
    private TextView tvYears;
    private TextView tvAgency;
    private TextView tvLawAddress;
    private TextView tvResume;
    private ImageView imgAvatar;
    private TagFlowLayout tagFlowLayout;

    /**
     * Copy of the profile views inside rly_share; they receive the same data as the visible views
     * so the card can be captured as an image when sharing.
     */
    private TextView share_tv_address;
    private TextView share_tv_name;
    private ImageView share_img_sex;
    private TextView share_tv_years;
    private TextView share_tv_agency;
    private TextView share_tv_law_address;
    private TagFlowLayout share_character_hobby;
    private ImageView share_img_avatar;
    private View rly_share;

    private ImageView imgPhone;//电话
    private String uId;
    /**
     * mobile and phonepay stay null until getDetailsById succeeds; callMobile and showPayDialog
     * read whatever value is held at click time.
     */
    private String mobile;
    private String phonepay;
    private MobShareUtil mMobShareUtil;
    private ProcessResultUtil mProcessResultUtil;
    /**
     * Each share writes over the same shareQrCodeFile.png under CAMERA_IMAGE_PATH.
     */
    private File mShareImageFile;
    private String putShelves;//是否上架
    private LinearLayout layEmpty;

    public UserLawyerListHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_lawyer_list_holder;
    }

    @Override
    public void init() {
        // The cast ties this holder to a TrendActivity context, and uId is used unchecked below in
        // equals and in every request.
        uId=((TrendActivity) mContext).getmToUid();
        mProcessResultUtil = new ProcessResultUtil((TrendActivity) mContext);
        tvAddress=findViewById(com.raven.find.R.id.tv_address);
        tvName=findViewById(com.raven.find.R.id.tv_name);
        imgSex=findViewById(com.raven.find.R.id.img_sex);
        tvYears=findViewById(com.raven.find.R.id.tv_years);
        tvAgency=findViewById(com.raven.find.R.id.tv_agency);
        tvLawAddress=findViewById(com.raven.find.R.id.tv_law_address);
        tvResume=findViewById(com.raven.find.R.id.tv_resume);
        imgAvatar=findViewById(com.raven.find.R.id.img_avatar);
        tagFlowLayout=findViewById(com.raven.find.R.id.character_hobby);
        imgPhone=findViewById(com.raven.find.R.id.img_phone);
        layEmpty=findViewById(R.id.lay_empty);

        // Phone taps arrive through the drag listener's click callback; onDragged does nothing
        // here.
        OnDragTouchListener dragTouchListener=new OnDragTouchListener();
        dragTouchListener.setOnDraggableClickListener(new OnDragTouchListener.OnDraggableClickListener() {
            @Override
            public void onClick(View v) {
                FindHttpUtil.lawyerIspay(uId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Codes 0 and 21009 both go straight to callMobile; any other code shows
                        // the pay prompt, whose confirm also ends in callMobile.
                        if(code == 0||code == 21009){
                            callMobile();
                        }else {
                            showPayDialog();
                        }
                    }
                });
            }
            @Override
            public void onDragged(View view, int x, int y) {

            }
        });
        imgPhone.setOnTouchListener(dragTouchListener);
        imgPhone.setOnClickListener(this);
        // initAboutShare must run before getDetailsById, because the response callback writes into
        // the share_ views.
        initAboutShare();
        getDetailsById();

        // When the shown uid equals the uid held by CommonAppConfig, the phone icon is removed, so
        // no call flow can start.
        if(uId.equals(CommonAppConfig.getInstance().getUid())){
            imgPhone.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the share-card views; they get text only from getDetailsById.
     */
    private void initAboutShare() {
        rly_share=findViewById(com.raven.find.R.id.rly_share);
        share_img_avatar=findViewById(com.raven.find.R.id.share_img_avatar);
        share_tv_address=findViewById(com.raven.find.R.id.share_tv_address);
        share_tv_name=findViewById(com.raven.find.R.id.share_tv_name);
        share_img_sex=findViewById(com.raven.find.R.id.share_img_sex);
        share_tv_years=findViewById(com.raven.find.R.id.share_tv_years);
        share_tv_agency=findViewById(com.raven.find.R.id.share_tv_agency);
        share_tv_law_address=findViewById(com.raven.find.R.id.share_tv_law_address);
        share_character_hobby=findViewById(com.raven.find.R.id.share_character_hobby);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.raven.find.R.id.img_phone) {

        } else if (id == com.raven.find.R.id.img_more) {
            // Opens the share picker; the chosen platform returns later through onItemClick.
            shareDialogShow();
        }
    }

    @Override
    public void onItemClick(String type) {
        // type is the platform string from the dialog, passed through unchanged to
        // MobShareUtil.shareImage.
        saveBitmapFile(type);
    }

    private void callMobile(){
        // A code of 0 leads to the dialer; any other code shows insufficientBalanceDialog instead.
        FindHttpUtil.lawyerCallPhone(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Needs at least one non-space character; the trimmed number goes into a tel:
                    // URI, and ACTION_DIAL only opens the dialer with it filled in.
                    if (mobile!=null&&1 <= mobile.trim().length()) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile.trim()));
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.show("电话号码不能为空");
                    }
                } else {
                    insufficientBalanceDialog();
                }
            }
        });
    }


    private void showPayDialog() {
        // The message joins phonepay with the configured coin name; for example, a phonepay of 50
        // is shown as a price of 50 coins.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(com.raven.find.R.string.dialog_tip_1), "拨打电话需要支付" + phonepay + CommonAppConfig.getInstance().getConfig().getCoinName() + "哟！\n（一元等100" + CommonAppConfig.getInstance().getConfig().getCoinName() + "）", WordUtil.getString(com.raven.find.R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // Only a confirm whose content equals the pay label retries callMobile, which can
                // still end in the balance dialog.
                if (content.equals(WordUtil.getString(com.raven.find.R.string.chat_charge_pay))) {
                    callMobile();
                }
            }
        });
    }


    private void insufficientBalanceDialog() {
        // Confirming with the pay label opens the coin screen through RouteUtil; other content
        // does nothing.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(com.raven.find.R.string.dialog_tip_1), "余额不足，是否前往充值？", WordUtil.getString(com.raven.find.R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (content.equals(WordUtil.getString(com.raven.find.R.string.chat_charge_pay))) {
                    RouteUtil.forwardMyCoin(mContext);
                }
            }
        });
    }

    private void getDetailsById() {
        FindHttpUtil.lawyerCenterPer(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 1000 only shows the empty layout and leaves every view and stored field
                // unchanged.
                if(code==1000){
                    layEmpty.setVisibility(View.VISIBLE);
                }else {
                    // Only info[0] is parsed; an empty or missing array shows the server message
                    // and the empty layout.
                    if (null != info && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        mobile=obj.getString("mobile");
                        phonepay=obj.getString("phonepay");
                        putShelves=obj.getString("put_shelves");

                        tvName.setText(obj.getString("name"));
                        // Sex "1" sets the male icon and "2" the female icon; any other value
                        // leaves the layout's default image.
                        if("1".equals(obj.getString("sex"))){
                            imgSex.setImageResource(com.raven.find.R.mipmap.icon_sex_male_1);
                        }else if("2".equals(obj.getString("sex"))){
                            imgSex.setImageResource(com.raven.find.R.mipmap.icon_sex_female_1);
                        }
                        tvYears.setText(WordUtil.getString(com.raven.find.R.string.tips_practicing_years_2)+obj.getString("worktime"));
                        tvAgency.setText(WordUtil.getString(com.raven.find.R.string.tips_practice_agency)+"："+obj.getString("lawfirm"));
                        tvLawAddress.setText(WordUtil.getString(com.raven.find.R.string.tips_law_address)+"："+obj.getString("address"));
                        tvResume.setText(obj.getString("introduce"));
                        ImgLoader.display(mContext, obj.getString("avatar"), imgAvatar);
                        setExpertise(obj.getString("expertise"));

                        // The city is taken from a space-separated address: "A B C" gives "B",
                        // while a single token "A" is used whole.
                        if(!TextUtils.isEmpty(obj.getString("address"))){
                            String[] str=obj.getString("address").split(" ");
                            if(str.length>1){
                                tvAddress.setText(str[1]);
                                share_tv_address.setText(str[1]);
                            }else{
                                tvAddress.setText(str[0]);
                                share_tv_address.setText(str[0]);
                            }
                        }

                        // The share card repeats name, sex, years and avatar so the saved image
                        // matches the screen.
                        share_tv_name.setText(obj.getString("name"));
                        if("1".equals(obj.getString("sex"))){
                            share_img_sex.setImageResource(com.raven.find.R.mipmap.icon_sex_male_1);
                        }else if("2".equals(obj.getString("sex"))){
                            share_img_sex.setImageResource(com.raven.find.R.mipmap.icon_sex_female_1);
                        }
                        share_tv_years.setText(WordUtil.getString(com.raven.find.R.string.tips_practicing_years_2)+obj.getString("worktime"));
                        // Unlike the main views, firm and address on the card carry no label
                        // prefix.
                        share_tv_agency.setText(obj.getString("lawfirm"));
                        share_tv_law_address.setText(obj.getString("address"));
                        ImgLoader.display(mContext, obj.getString("avatar"), share_img_avatar);
                    }else {
                        ToastUtil.show(msg);
                        layEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void setExpertise(String data) {
        // Tags are split on commas, so "a,b" gives two tags and a string with no comma gives one.
        List<String> tags = Arrays.asList(data.split(","));
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Each adapter inflates view_text for every tag; both adapters use the same tags list, so
        // screen and card show the same tags.
        tagFlowLayout.setAdapter(new TagAdapter<String>(tags) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(
                        com.raven.find.R.layout.view_text,
                        tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        share_character_hobby.setAdapter(new TagAdapter<String>(tags) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(
                        com.raven.find.R.layout.view_text,
                        share_character_hobby, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    public void shareDialogShow() {
        FindShareDialogFragment fragment=new FindShareDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putString("entrance","2");
        bundle.putString("uid",uId);
        bundle.putString("putShelves",putShelves);
        fragment.setArguments(bundle);
        fragment.setActionListener(this);
        fragment.show(((TrendActivity)mContext).getSupportFragmentManager(), "FindShareDialogFragment");
    }

    private void saveBitmapFile(String type) {
        // The capture runs inside the Runnable passed with the storage permission request to
        // ProcessResultUtil.
        mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                new Runnable() {
                    @Override
                    public void run() {
                        // Without the share card there is nothing to render, so a failure toast is
                        // shown and nothing is shared.
                        if (rly_share == null) {
                            ToastUtil.show("图片生成失败");
                            return;
                        }
                        rly_share.setDrawingCacheEnabled(true);
                        // The bitmap takes the current width and height of rly_share, so the card
                        // has to be laid out for the image to have content.
                        Bitmap bitmap = Bitmap.createBitmap(BitmapUtil.viewConversionBitmap(rly_share, rly_share.getWidth(), rly_share.getHeight()));
                        rly_share.setDrawingCacheEnabled(false);
                        // The folder is created on demand before the PNG is written into it.
                        File HeadFile = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
                        if (!HeadFile.exists()) {
                            HeadFile.mkdirs();
                        }
                        mShareImageFile = new File(HeadFile, "shareQrCodeFile.png");
                        boolean saved = BitmapUtil.getInstance().saveBitmap(bitmap, mShareImageFile);
                        // The bitmap is recycled only after a successful save; the file on disk is
                        // what gets shared.
                        if (saved) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }

                        // MobShareUtil is created on first share and reused afterwards.
                        if (mMobShareUtil == null) {
                            mMobShareUtil = new MobShareUtil();
                        }
                        // The path is passed even if saving failed, since mShareImageFile is
                        // always set just above.
                        mMobShareUtil.shareImage(mContext, type, mShareImageFile.getPath(), null);
                    }
                });

    }

    @Override
    public void onDestroy() {
        // Pending lawyer requests are cancelled by tag before the parent teardown, so their
        // callbacks cannot reach views of a destroyed holder.
        FindHttpUtil.cancel("Lawyer.CenterPer");
        FindHttpUtil.cancel("Lawyer.CallPhone");
        FindHttpUtil.cancel("Lawyer.Ispay");
        super.onDestroy();
    }
}
