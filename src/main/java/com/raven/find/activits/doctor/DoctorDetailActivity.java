/*
 * Shows one doctor's profile, identified by the "uid" extra, and lets the viewer share it as an
 * image or pay to call. main() binds the views, wires the phone and more icons, and calls
 * getDetailsById(). That response fills both the visible profile views and a parallel share layout
 * (rly_share), and stores mobile, phonepay and putShelves for later steps. Tapping the phone icon
 * first asks doctorIspay, then either dials through callMobile() or shows a pay prompt that leads
 * back to callMobile(). Choosing a platform in the share dialog renders rly_share to a PNG and
 * passes its path to MobShareUtil, and the EventBus registration made in main() is released in
 * onDestroy().
 */
package com.raven.find.activits.doctor;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raven.find.R;
import com.raven.find.dialog.FindShareDialogFragment;
import com.raven.find.event.DeleteEvent;
import com.raven.find.http.FindHttpUtil;
import com.raven.find.interfaces.OnDragTouchListener;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.utils.BitmapUtil;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医生 个人详情
 */
public class DoctorDetailActivity extends AbsActivity implements View.OnClickListener, FindShareDialogFragment.ActionListener {
    /**
     * 跳转界面的静态函数
     *
     * @param context 上下文
     * @param uid     用户id
     */
    public static void forward(Context context, String uid) {
        // The uid extra is read back in main(), which calls uId.equals(...) on it, so callers must
        // pass a non-null uid.
        Intent intent = new Intent(context, DoctorDetailActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Views of the visible profile; they stay empty until getDetailsById() receives a response and
     * fills them.
     */
    private ImageView imgMore;
    private ImageView imgSex;
    private ImageView imgPhone;
    private ImageView imgAvatar;
    private TextView tvAddress;
    private TextView tvName;
    private TextView tvYears;
    private TextView tvSend;
    private TextView tvAgency;
    private TextView tvLawAddress;
    private TextView tvResume;
    private TagFlowLayout tagFlowLayout;

    private String uId;
    /**
     * These stay null until the detail response arrives. callMobile() checks mobile for null or
     * blank, while showPayDialog() and shareDialogShow() use phonepay and putShelves as they are.
     */
    private String mobile;
    private String phonepay;
    private String putShelves;

    /**
     * Share-layout copies of the profile views, filled with the same data so that rly_share can be
     * drawn into the share image.
     */
    private View rly_share;//要分享的布局
    private ImageView share_img_avatar;//头像
    private TextView share_tv_address;//地址
    private TextView share_tv_name;//姓名
    private ImageView share_img_sex;//性别
    private TextView share_tv_years;//从业年限
    private TextView share_tv_agency;//毕业院校
    private TextView share_tv_law_address;//所在地区
    private TagFlowLayout share_character_hobby;//专长领域

    /**
     * The layout is reused, and main() reskins it by setting this screen's title background and
     * header image.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_detail;
    }

    @Override
    protected void main() {
        // Registered here and unregistered in onDestroy(), so onDeleteInfo() receives DeleteEvent
        // only while this screen exists.
        EventBus.getDefault().register(this);
        TextView titleView = findViewById(R.id.title_view);
        titleView.setText(WordUtil.getString(R.string.tips_details));
        tvSend = findViewById(R.id.tv_send);
        // The shared title bar's send action is hidden and the more icon is shown, because the
        // more icon opens the share dialog.
        tvSend.setVisibility(View.GONE);
        imgMore = findViewById(R.id.img_more);
        imgMore.setVisibility(View.VISIBLE);
        imgMore.setImageResource(R.mipmap.icon_more_white);

        RelativeLayout relativeLayout = findViewById(R.id.lay_title);
        relativeLayout.setBackgroundResource(R.mipmap.bg_find_doctor_title);
        ImageView img_bg = findViewById(R.id.img_bg);
        img_bg.setImageResource(R.mipmap.bg_find_lawyer_details);
        // Created in main() before any share click can reach saveBitmapFile(), which needs it to
        // request storage permissions.
        mProcessResultUtil = new ProcessResultUtil(this);
        uId = getIntent().getStringExtra("uid");
        tvAddress = findViewById(R.id.tv_address);
        tvName = findViewById(R.id.tv_name);
        imgSex = findViewById(R.id.img_sex);
        tvYears = findViewById(R.id.tv_years);
        tvAgency = findViewById(R.id.tv_agency);
        tvLawAddress = findViewById(R.id.tv_law_address);
        tvResume = findViewById(R.id.tv_resume);
        imgAvatar = findViewById(R.id.img_avatar);
        tagFlowLayout = findViewById(R.id.character_hobby);
        imgPhone = findViewById(R.id.img_phone);
        //初始化分享View
        initAboutShare();
        // Taps on the phone icon arrive through this listener's onClick. They do not arrive
        // through the activity's onClick(View), which handles only the more icon.
        OnDragTouchListener onDragTouchListener = new OnDragTouchListener();
        onDragTouchListener.setOnDraggableClickListener(new OnDragTouchListener.OnDraggableClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the server about this viewer and this doctor. Codes 0 and 21009 both dial
                // straight away, and any other code shows the pay prompt priced with the stored
                // phonepay.
                FindHttpUtil.doctorIspay(uId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        //code为0或21009时直接拨打
                        if (code == 0 || code == 21009) {
                            callMobile();
                        } else {
                            //dialog弹窗提示
                            showPayDialog();
                        }
                    }
                });
            }

            @Override
            public void onDragged(View view, int x, int y) {
            }
        });
        imgPhone.setOnTouchListener(onDragTouchListener);
        imgPhone.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        getDetailsById();
        // A viewer's own profile hides the call button. This check runs right after the request is
        // sent, so it does not wait for the response.
        if (uId.equals(CommonAppConfig.getInstance().getUid())) {
            imgPhone.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化分享View
     */
    private void initAboutShare() {
        rly_share = findViewById(R.id.rly_share);
        share_img_avatar = findViewById(R.id.share_img_avatar);
        share_tv_address = findViewById(R.id.share_tv_address);
        share_tv_name = findViewById(R.id.share_tv_name);
        share_img_sex = findViewById(R.id.share_img_sex);
        share_tv_years = findViewById(R.id.share_tv_years);
        share_tv_agency = findViewById(R.id.share_tv_agency);
        share_tv_law_address = findViewById(R.id.share_tv_law_address);
        share_character_hobby = findViewById(R.id.share_character_hobby);
    }

    private void getDetailsById() {
        // The first info entry is parsed as a JSON object. A null or empty info array leaves every
        // view unchanged and mobile, phonepay and putShelves null.
        FindHttpUtil.doctorCenterPer(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mobile = obj.getString("mobile");
                    phonepay = obj.getString("phonepay");
                    putShelves = obj.getString("put_shelves");
                    tvName.setText(obj.getString("name"));
                    // A sex value of "1" shows the male icon and "2" the female icon, and any
                    // other value keeps the layout's default image.
                    if ("1".equals(obj.getString("sex"))) {
                        imgSex.setImageResource(R.mipmap.icon_sex_male_1);
                    } else if ("2".equals(obj.getString("sex"))) {
                        imgSex.setImageResource(R.mipmap.icon_sex_female_1);
                    }
                    // Each line is a localized label prefix plus the raw field, and Java string
                    // concatenation turns a missing field into the text "null".
                    tvYears.setText(WordUtil.getString(R.string.tips_physician_years) + obj.getString("doctorsyears"));
                    tvAgency.setText(WordUtil.getString(R.string.tips_graduated_school_1) + obj.getString("school"));
                    tvLawAddress.setText(WordUtil.getString(R.string.edit_profile_city_2) + obj.getString("address"));
                    tvResume.setText(obj.getString("introduce"));
                    ImgLoader.display(mContext, obj.getString("avatar"), imgAvatar);
                    // Tags are rebuilt only when expertise is non-empty; otherwise both tag
                    // layouts keep their current adapter.
                    if (!TextUtils.isEmpty(obj.getString("expertise"))) {
                        setExpertise(obj.getString("expertise"));//专长领域
                    }
                    //取出地址中的城市
                    String str = obj.getString("address");
                    // The address is split on single spaces and its second part is shown as the
                    // city, so "Province City District" shows "City". A one-word address is shown
                    // whole, while the full address still goes to the law-address lines.
                    if (!TextUtils.isEmpty(obj.getString("address"))) {
                        String[] address = str.split(" ");
                        if (address.length > 1) {
                            tvAddress.setText(address[1]);
                            share_tv_address.setText(address[1]);
                        } else {
                            tvAddress.setText(address[0]);
                            share_tv_address.setText(address[0]);
                        }
                    }
                    //分享内容
                    //姓名
                    share_tv_name.setText(obj.getString("name"));
                    //性别
                    if ("1".equals(obj.getString("sex"))) {
                        share_img_sex.setImageResource(R.mipmap.icon_sex_male_1);
                    } else if ("2".equals(obj.getString("sex"))) {
                        share_img_sex.setImageResource(R.mipmap.icon_sex_female_1);
                    }
                    //从业年限
                    share_tv_years.setText(WordUtil.getString(R.string.tips_physician_years) + obj.getString("doctorsyears"));
                    //毕业院校
                    share_tv_agency.setText(WordUtil.getString(R.string.tips_graduated_school_1) + obj.getString("school"));
                    //所在地区

                    share_tv_law_address.setText(WordUtil.getString(R.string.edit_profile_city_2) + obj.getString("address"));
                    ImgLoader.display(mContext, obj.getString("avatar"), share_img_avatar);
                }
            }
        });
    }


    /**
     * 标签展示
     */
    private void setExpertise(String str) {
        // The string is split on commas, so "a,b" gives two tags. Both layouts share the same
        // list, and each inflates its own TextView per tag with its layout as the parent for
        // layout params, without attaching it.
        String[] expertise_arry = str.split(",");
        final List<String> strings = Arrays.asList(expertise_arry);
        LayoutInflater mInflater1 = LayoutInflater.from(mContext);
        tagFlowLayout.setAdapter(new TagAdapter<String>(strings) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater1.inflate(R.layout.view_text, tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        share_character_hobby.setAdapter(new TagAdapter<String>(strings) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater1.inflate(R.layout.view_text, share_character_hobby, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    /**
     * Only the more icon is handled here, because the phone icon's tap is taken by the drag
     * listener set in main().
     */
    @Override
    public void onClick(View view) {
        //电话点击由拖动监听处理
        if (view.getId() == R.id.img_more) {
            shareDialogShow();
        }
    }

    private void shareDialogShow() {
        // The dialog receives entrance "4", this profile's uid and the putShelves value from the
        // detail response, which is null if that response has not arrived yet.
        FindShareDialogFragment fragment = new FindShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entrance", "4");
        bundle.putString("uid", uId);
        bundle.putString("putShelves", putShelves);
        fragment.setArguments(bundle);
        fragment.setActionListener(this);
        fragment.show(getSupportFragmentManager(), "FindShareDialogFragment");
    }

    @Override
    public void onItemClick(String platform) {
        // Each platform choice rebuilds the share image from the current state of rly_share before
        // sharing.
        saveBitmapFile(platform);
    }

    /***********
     * 分享相关
     ****************/
    private ProcessResultUtil mProcessResultUtil;
    private File mShareImageFile;
    private MobShareUtil mMobShareUtil;

    /**
     * Rendering runs only after mProcessResultUtil grants the storage permissions. rly_share is
     * drawn at its current width and height, so it must already be laid out. Every share writes to
     * the same file name, overwriting the previous image, and the copied bitmap is recycled only
     * when saveBitmap reports success.
     */
    private void saveBitmapFile(final String platform) {
        mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new Runnable() {
                    @Override
                    public void run() {
                        if (rly_share == null) {
                            ToastUtil.show("图片生成失败");
                            return;
                        }
                        //开启缓存 刷新bitmap
                        rly_share.setDrawingCacheEnabled(true);
                        Bitmap bitmap = BitmapUtil.viewConversionBitmap(rly_share, rly_share.getWidth(), rly_share.getHeight());
                        Bitmap mybmp = Bitmap.createBitmap(bitmap);
                        rly_share.setDrawingCacheEnabled(false);
                        //在沙盒目录创建个分享图片
                        File rootFile = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
                        if (!rootFile.exists()) {
                            rootFile.mkdirs();
                        }
                        mShareImageFile = new File(rootFile, "shareQrCodeFile" + ".png");
                        if (BitmapUtil.getInstance().saveBitmap(mybmp, mShareImageFile)) {
                            if (mybmp != null && !mybmp.isRecycled()) {
                                mybmp.recycle();
                            }
                        }
                        if (mMobShareUtil == null) {
                            mMobShareUtil = new MobShareUtil();
                        }
                        mMobShareUtil.shareImage(mContext, platform, mShareImageFile.getPath(), null);
                    }
                });
    }

    /**
     * Asks the server to process the call. Code 0 opens the dialer with the stored number, and any
     * other code offers a top-up. ACTION_DIAL only fills in the number for the user and needs no
     * call permission.
     */
    private void callMobile() {
        FindHttpUtil.doctorCallPhone(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (mobile == null || mobile.trim().length() <= 0) {
                        ToastUtil.show("电话号码不能为空");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile.trim()));
                    startActivity(intent);
                } else {
                    insufficientBalanceDialog();
                }
            }
        });
    }

    //dialog 弹窗提示是否支付
    private void showPayDialog() {
        // The prompt shows phonepay and the configured coin name, and confirming retries
        // callMobile(), which is the step that sends the call request.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1),
                "拨打电话需要支付" + phonepay + CommonAppConfig.getInstance().getConfig().getCoinName() + "哟！\n（一元等100" + CommonAppConfig.getInstance().getConfig().getCoinName() + "）",
                WordUtil.getString(R.string.chat_charge_pay),
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // Confirmation is recognised by comparing the returned content with the
                        // pay button's text.
                        if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                            callMobile();
                        }
                    }
                });
    }

    /**
     * 余额不足提示
     */
    private void insufficientBalanceDialog() {
        // Confirming opens the coin top-up screen through RouteUtil.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1),
                "余额不足，是否前往充值？",
                WordUtil.getString(R.string.chat_charge_pay),
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                            RouteUtil.forwardMyCoin(mContext);
                        }
                    }
                });
    }

    /**
     * Any DeleteEvent posted while this screen is registered closes it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteInfo(DeleteEvent deleteEvent) {
        finish();
        finish();
    }


    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and cancels requests under these tags before the base class
        // teardown runs.
        EventBus.getDefault().unregister(this);
        FindHttpUtil.cancel("Teacher.CallPhone");
        FindHttpUtil.cancel("Teacher.Ispay");
        FindHttpUtil.cancel("Teacher.CenterPer");
        super.onDestroy();
    }

}
