/*
 * Shows the profile of the user whose id the hosting TrendActivity supplies, and lets the viewer
 * call that user or share the profile as an image. init looks up the views and starts the detail
 * request, whose callback fills the visible card and the share card (rly_share) with the same
 * values and stores mobile, phonepay and putShelves for later use. A tap on the draggable phone
 * icon checks payment, then either dials through callMobile or shows a pay prompt that loops back
 * into callMobile. The share dialog reports the chosen target to onItemClick, which renders
 * rly_share to a PNG and hands its path to MobShareUtil. Every path casts mContext to
 * TrendActivity, so the holder only works inside that activity.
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
 * Implements FindShareDialogFragment.ActionListener so the share dialog opened in shareDialogShow
 * can call back onItemClick with the chosen share type.
 */
public class UserHouseListHolder extends AbsMainHomeChildViewHolder implements View.OnClickListener, FindShareDialogFragment.ActionListener{
    private TextView tvAddress;
    private TextView tvName;
    private ImageView imgSex;
    private TextView tvYears;
    private TextView tvResume;
    private ImageView imgAvatar;
    private TagFlowLayout tagFlowLayout;
    /**
     * Id of the profile owner, read from the activity in init and used by every request this
     * holder sends.
     */
    private String uId;
    /**
     * Filled only by the detail response; null until it arrives, so callMobile shows the
     * empty-number toast if reached before then.
     */
    private String mobile;
    /**
     * Price text from the detail response, inserted into the pay prompt; still null if the prompt
     * opens before the response.
     */
    private String phonepay;
    /**
     * Forwarded to the share dialog as an argument; null if the details have not loaded yet.
     */
    private String putShelves;
    private ImageView imgPhone;
    private LinearLayout layEmpty;
    private ProcessResultUtil mProcessResultUtil;
    private MobShareUtil mMobShareUtil;
    /**
     * Points at the same file name on every share, so each share overwrites the previous image.
     */
    private File mShareImageFile;

    /**
     * Views of the share card; they mirror the main card so the rendered image shows the same
     * profile.
     */
    private View rly_share;
    private ImageView share_img_avatar;
    private TextView share_tv_address;
    private TextView share_tv_name;
    private ImageView share_img_sex;
    private TextView share_tv_years;
    private TagFlowLayout share_character_hobby;

    public UserHouseListHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_house_list_holder;
    }

    @Override
    public void init() {
        // The cast throws ClassCastException unless the holder is hosted by a TrendActivity.
        mProcessResultUtil = new ProcessResultUtil((TrendActivity) mContext);
        uId = ((TrendActivity) mContext).getmToUid();
        tvAddress = findViewById(com.raven.find.R.id.tv_address);
        tvName = findViewById(com.raven.find.R.id.tv_name);
        imgSex = findViewById(com.raven.find.R.id.img_sex);
        tvYears = findViewById(com.raven.find.R.id.tv_years);
        tvResume = findViewById(com.raven.find.R.id.tv_resume);
        imgAvatar = findViewById(com.raven.find.R.id.img_avatar);
        tagFlowLayout = findViewById(com.raven.find.R.id.character_hobby);
        imgPhone = findViewById(com.raven.find.R.id.img_phone);
        layEmpty = findViewById(R.id.lay_empty);
        initAboutShare();
        //拖动事件
        OnDragTouchListener onDragTouchListener = new OnDragTouchListener();
        // The phone icon's tap arrives through the drag listener's click callback, which runs the
        // payment check; drags are ignored.
        onDragTouchListener.setOnDraggableClickListener(new OnDragTouchListener.OnDraggableClickListener() {
            @Override
            public void onClick(View v) {
                FindHttpUtil.houseIspay(uId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Only codes 0 and 21009 count as already paid and go straight to dialing;
                        // any other code opens the pay prompt.
                        if (code == 0 || code == 21009) {
                            //已经支付了
                            callMobile();
                        } else {
                            //还没有支付
                            showPayDialog();
                        }
                    }
                });
            }

            @Override
            public void onDragged(View v, int x, int y) {

            }
        });
        imgPhone.setOnTouchListener(onDragTouchListener);
        imgPhone.setOnClickListener(this);
        getDetailsById();
        // The phone icon is hidden when the profile belongs to the logged-in user, so nobody pays
        // to call themselves.
        if (uId.equals(CommonAppConfig.getInstance().getUid())){
            imgPhone.setVisibility(View.GONE);
        }
    }

    private void initAboutShare() {
        rly_share = findViewById(com.raven.find.R.id.rly_share);
        share_img_avatar = findViewById(com.raven.find.R.id.share_img_avatar);
        share_tv_address = findViewById(com.raven.find.R.id.share_tv_address);
        share_tv_name = findViewById(com.raven.find.R.id.share_tv_name);
        share_img_sex = findViewById(com.raven.find.R.id.share_img_sex);
        share_tv_years = findViewById(com.raven.find.R.id.share_tv_years);
        share_character_hobby = findViewById(com.raven.find.R.id.share_character_hobby);
    }

    private void getDetailsById() {
        FindHttpUtil.houseCenterPer(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the first element of info is parsed; a null or empty array shows the
                // empty-state layout and leaves every field null.
                if (info != null && info.length>0){
                    JSONObject obj = JSON.parseObject(info[0]);
                    mobile = obj.getString("mobile");
                    phonepay = obj.getString("phonepay");
                    putShelves = obj.getString("put_shelves");
                    tvName.setText(obj.getString("name"));
                    // Only "1" and "2" set an icon; any other sex value leaves the image as the
                    // layout defines it.
                    if("1".equals(obj.getString("sex"))){
                        imgSex.setImageResource(com.raven.find.R.mipmap.icon_sex_male_1);
                    }else if("2".equals(obj.getString("sex"))){
                        imgSex.setImageResource(com.raven.find.R.mipmap.icon_sex_female_1);
                    }
                    tvYears.setText(WordUtil.getString(com.raven.find.R.string.tips_working_years)+obj.getString("houseyears"));
                    tvResume.setText(obj.getString("introduce"));
                    ImgLoader.display(mContext,obj.getString("avatar"),imgAvatar);
                    // Tags are built only for a non-empty project string, so an empty one leaves
                    // both tag layouts without an adapter.
                    if (!TextUtils.isEmpty(obj.getString("project"))) {
                        setExpertise(obj.getString("project"));
                    }
                    if (!TextUtils.isEmpty(obj.getString("address"))) {
                        // With more than one space-separated part the second is shown, so "A B C"
                        // displays "B"; a single part is shown whole.
                        String[] split = obj.getString("address").split(" ");
                        if (split.length>1){
                            tvAddress.setText(split[1]);
                            share_tv_address.setText(split[1]);
                        }else {
                            tvAddress.setText(split[0]);
                            share_tv_address.setText(split[0]);
                        }
                    }
                    // The share card gets the same name, sex, years and avatar so the captured
                    // image matches the visible profile.
                    share_tv_name.setText(obj.getString("name"));
                    if("1".equals(obj.getString("sex"))){
                        share_img_sex.setImageResource(com.raven.find.R.mipmap.icon_sex_male_1);
                    }else if("2".equals(obj.getString("sex"))){
                        share_img_sex.setImageResource(com.raven.find.R.mipmap.icon_sex_female_1);
                    }
                    share_tv_years.setText(WordUtil.getString(com.raven.find.R.string.tips_working_years)+obj.getString("houseyears"));
                    ImgLoader.display(mContext,obj.getString("avatar"),share_img_avatar);
                }else {
                    layEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    //设置专业技能标签
    private void setExpertise(String expertise) {
        // Comma-split, so "a,b,c" yields three tags; both adapters share this one list.
        List<String> list = Arrays.asList(expertise.split(","));
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        tagFlowLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Inflated with attachToRoot false because TagFlowLayout adds the returned view
                // itself.
                TextView tv = (TextView) mInflater.inflate(com.raven.find.R.layout.view_text, tagFlowLayout, false);
                tv.setText(o);
                return tv;
            }
        });
        share_character_hobby.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(com.raven.find.R.layout.view_text, share_character_hobby, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.raven.find.R.id.img_phone) {

        } else if (v.getId() == com.raven.find.R.id.img_more) {
            shareDialogShow();
        }
    }
    /**
     * Arguments: entrance fixed at "5", the profile uid and putShelves, which is null until the
     * details load.
     */
    public void shareDialogShow() {
        FindShareDialogFragment shareDialogFragment = new FindShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entrance", "5");
        bundle.putString("uid", uId);
        bundle.putString("putShelves",putShelves);
        shareDialogFragment.setArguments(bundle);
        shareDialogFragment.setActionListener(this);
        // Shown through the activity's support fragment manager, so this also requires a
        // TrendActivity context.
        shareDialogFragment.show(((TrendActivity)mContext).getSupportFragmentManager(), "FindShareDialogFragment");
    }
    @Override
    public void onItemClick(String type) {
        // The type chosen in the share dialog is passed unchanged to MobShareUtil as the share
        // target.
        saveBitmapFile(type);
    }
    /**
     * 储存要分享的图片并分享
     */
    private void saveBitmapFile(final String type) {
        // The capture and share run inside the Runnable given to ProcessResultUtil along with the
        // two storage permissions.
        mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                if (rly_share == null) {
                    ToastUtil.show("图片生成失败");
                    return;
                }
                // The drawing cache is switched on only for the capture and off again right after.
                rly_share.setDrawingCacheEnabled(true);
                // The bitmap uses rly_share's current width and height, so it reflects the card as
                // laid out at that moment.
                Bitmap bitmap = Bitmap.createBitmap(BitmapUtil.viewConversionBitmap(rly_share, rly_share.getWidth(), rly_share.getHeight()));
                rly_share.setDrawingCacheEnabled(false);
                File appDir = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
                // Creates the image directory on first use.
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                mShareImageFile = new File(appDir, "shareQrCodeFile.png");
                boolean result = BitmapUtil.getInstance().saveBitmap(bitmap, mShareImageFile);
                if (result) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                // Created lazily on the first share and reused for later ones.
                if (mMobShareUtil == null) {
                    mMobShareUtil = new MobShareUtil();
                }
                mMobShareUtil.shareImage(mContext, type, mShareImageFile.getPath(), null);
            }
        });
    }

    private void callMobile() {
        FindHttpUtil.houseCallPhone(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 opens the dialer with the trimmed number, which the user still has to
                // place; any other code leads to the recharge prompt.
                if (code == 0) {
                    if (mobile != null && mobile.trim().length() > 0) {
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
    /**
     * 未支付
     * */
    private void showPayDialog() {
        // The message embeds phonepay and the configured coin name; confirming calls callMobile,
        // whose response chooses between dialing and the recharge prompt.
        DialogUitl.showSimpleTipDialog(mContext,
                WordUtil.getString(com.raven.find.R.string.dialog_tip_1),
                "拨打电话需要支付"+phonepay+CommonAppConfig.getInstance().getConfig().getCoinName()+"哟！\n（一元等100"+CommonAppConfig.getInstance().getConfig().getCoinName()+"）",
                WordUtil.getString(com.raven.find.R.string.chat_charge_pay),
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // The callback acts only when the returned content equals the pay button
                        // label.
                        if (content.equals(WordUtil.getString(com.raven.find.R.string.chat_charge_pay))) {
                            callMobile();
                        }
                    }
                });
    }
    //余额不足
    private void insufficientBalanceDialog() {
        DialogUitl.showSimpleTipDialog(mContext,
                WordUtil.getString(com.raven.find.R.string.dialog_tip_1),
                "余额不足，是否前往充值？",
                WordUtil.getString(com.raven.find.R.string.chat_charge_pay),
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        if (content.equals(WordUtil.getString(com.raven.find.R.string.chat_charge_pay))) {
                            // Confirming opens the coin (recharge) page through RouteUtil.
                            RouteUtil.forwardMyCoin(mContext);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Requests under the three tags are cancelled before super.onDestroy, so late responses do
        // not update this holder's views.
        EventBus.getDefault().unregister(this);
        FindHttpUtil.cancel("Teacher.CallPhone");
        FindHttpUtil.cancel("Teacher.Ispay");
        FindHttpUtil.cancel("Teacher.CenterPer");
        super.onDestroy();
    }
}
