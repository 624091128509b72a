/*
 * Shows one teacher's profile, loaded by the uid passed in, and lets the viewer share it or phone
 * the teacher. getDetailsById fills two sets of views from the same response: the visible profile
 * and the rly_share container, which saveBitmapFile later draws into a PNG for sharing. The phone
 * button first asks the server whether the call is already paid for. It then either dials or
 * offers a pay dialog, and a failed call request leads to a recharge prompt. main registers with
 * EventBus and onDestroy unregisters and cancels the three request tags, so a DeleteEvent closes
 * the screen only while it is alive.
 */
package com.raven.find.activits.teacher;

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
 * 教师端-教师详情界面
 */

public class TeacherDetailActivity extends AbsActivity implements View.OnClickListener, FindShareDialogFragment.ActionListener {

    private TextView tvSend;
    private ImageView imgMore;
    private ImageView imgPhone;
    /**
     * Read from the "uid" extra in main. Every request is keyed by it, and it is compared with the
     * logged-in uid, so it must not be null.
     */
    private String uId;
    private TagFlowLayout tagFlowLayout;

    private TextView tvAddress;
    private TextView tvName;
    private ImageView imgSex;
    private TextView tvYears;
    private TextView tvAgency;
    private TextView tvLawAddress;
    private TextView tvResume;
    private ImageView imgAvatar;

    /**
     * Holds duplicate profile views filled alongside the visible ones, so the bitmap rendered from
     * it matches the screen.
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

    private File mShareImageFile;
    /**
     * These stay null until the detail request succeeds. callMobile, showPayDialog and
     * shareDialogShow read whatever value they hold at that moment.
     */
    private String mobile, phonepay, putShelves;

    private ProcessResultUtil mProcessResultUtil;
    private MobShareUtil mMobShareUtil;

    /**
     * Puts the uid under the "uid" key that main reads back with getStringExtra.
     */
    public static void forward(Context context, String uid) {
        Intent intent = new Intent(context, TeacherDetailActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_detail;
    }

    @Override
    protected void main() {
        // Pairs with the unregister in onDestroy. onDeleteInfo receives events only between the
        // two calls.
        EventBus.getDefault().register(this);
        TextView titleView = findViewById(R.id.title_view);
        titleView.setText(WordUtil.getString(R.string.tips_details));
        tvSend = findViewById(R.id.tv_send);
        tvSend.setVisibility(View.GONE);
        imgMore = findViewById(R.id.img_more);

        imgMore.setVisibility(View.VISIBLE);
        imgMore.setImageResource(R.mipmap.icon_more_white);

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

        initAboutShare();

        OnDragTouchListener onDragTouchListener = new OnDragTouchListener();
        // The phone tap arrives here through the drag listener, not through onClick(View). The pay
        // check runs first: code 0 or 21009 goes straight to callMobile, and any other code shows
        // the pay dialog.
        onDragTouchListener.setOnDraggableClickListener(new OnDragTouchListener.OnDraggableClickListener() {
            @Override
            public void onClick(View v) {
                FindHttpUtil.teacherIspay(uId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 || code == 21009) {
                            callMobile();
                        } else {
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

        // Also registered for clicks, but onClick(View) acts only on img_more.
        imgPhone.setOnClickListener(this);
        imgMore.setOnClickListener(this);

        // Asynchronous, so the profile views stay at their layout defaults until the callback
        // runs.
        getDetailsById();

        // A user viewing their own profile gets no phone button.
        if (uId.equals(CommonAppConfig.getInstance().getUid())) {
            imgPhone.setVisibility(View.GONE);
        }
    }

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

    // 根据教师id获取信息
    private void getDetailsById() {
        FindHttpUtil.teacherCenterPer(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only info[0] is parsed. With a null or empty info nothing is updated, and
                // mobile, phonepay and putShelves stay null.
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mobile = obj.getString("mobile");
                    phonepay = obj.getString("phonepay");
                    putShelves = obj.getString("put_shelves");
                    tvName.setText(obj.getString("name"));
                    // "1" picks the male icon and "2" the female icon. Any other value keeps
                    // whatever icon the layout already shows.
                    if ("1".equals(obj.getString("sex"))) {
                        imgSex.setImageResource(R.mipmap.icon_sex_male_1);
                    } else if ("2".equals(obj.getString("sex"))) {
                        imgSex.setImageResource(R.mipmap.icon_sex_female_1);
                    }

                    tvYears.setText(WordUtil.getString(R.string.tips_years_of_teaching) + obj.getString("teacheryears"));

                    tvAgency.setText(WordUtil.getString(R.string.tips_graduated_school_1) + obj.getString("school"));

                    tvLawAddress.setText(WordUtil.getString(R.string.tips_intention_to_apply_for_a_job) + obj.getString("jobtarget"));

                    tvResume.setText(obj.getString("introduce"));

                    ImgLoader.display(mContext, obj.getString("avatar"), imgAvatar);


                    // expertise is a comma-separated list. When it is empty neither tag layout
                    // gets an adapter.
                    if (!TextUtils.isEmpty(obj.getString("expertise"))) {
                        setExpertise(obj.getString("expertise"));
                    }


                    if (!TextUtils.isEmpty(obj.getString("address"))) {
                        // Splits on single spaces and shows the second token when there are
                        // several. For example, "Guangdong Shenzhen Nanshan" shows "Shenzhen",
                        // while "Shenzhen" alone is shown whole.
                        String[] split = obj.getString("address").split(" ");
                        if (split.length > 1) {
                            tvAddress.setText(split[1]);
                            share_tv_address.setText(split[1]);
                        } else {
                            tvAddress.setText(split[0]);
                            share_tv_address.setText(split[0]);
                        }
                    }

                    // Mirrors the visible fields onto the share layout. The introduction is not
                    // copied.
                    share_tv_name.setText(obj.getString("name"));
                    if ("1".equals(obj.getString("sex"))) {
                        share_img_sex.setImageResource(R.mipmap.icon_sex_male_1);
                    } else if ("2".equals(obj.getString("sex"))) {
                        share_img_sex.setImageResource(R.mipmap.icon_sex_female_1);
                    }
                    share_tv_years.setText(WordUtil.getString(R.string.tips_years_of_teaching) + obj.getString("teacheryears"));
                    share_tv_agency.setText(WordUtil.getString(R.string.tips_graduated_school_1) + obj.getString("school"));
                    share_tv_law_address.setText(WordUtil.getString(R.string.tips_intention_to_apply_for_a_job) + obj.getString("jobtarget"));
                    ImgLoader.display(mContext, obj.getString("avatar"), share_img_avatar);
                }
            }
        });
    }

    // 设置专业领域
    private void setExpertise(String expertise) {
        // "Math,English,Art" yields three tags. The one fixed-size list backs both adapters, which
        // only read it.
        List<String> stringList = Arrays.asList(expertise.split(","));
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        tagFlowLayout.setAdapter(new TagAdapter<String>(stringList) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                // Inflated without attaching, because the flow layout adds the returned view
                // itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.view_text, tagFlowLayout, false);
                tv.setText(bean);
                return tv;
            }
        });

        share_character_hobby.setAdapter(new TagAdapter<String>(stringList) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                TextView tv = (TextView) mInflater.inflate(R.layout.view_text, share_character_hobby, false);
                tv.setText(bean);
                return tv;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // 拨打电话由拖拽监听处理
        int id = v.getId();
        if (id == R.id.img_more) {
            shareDialogShow();
        }
    }

    // 底部分享弹窗
    private void shareDialogShow() {
        // putShelves is passed as it stands, so it is null if the share dialog opens before the
        // details have loaded.
        FindShareDialogFragment findShareDialogFragment = new FindShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entrance", "3");
        bundle.putString("uid", uId);
        bundle.putString("putShelves", putShelves);
        findShareDialogFragment.setArguments(bundle);
        findShareDialogFragment.setActionListener(this);
        findShareDialogFragment.show(getSupportFragmentManager(), "FindShareDialogFragment");

    }

    @Override
    public void onItemClick(String shareMedia) {

        // The dialog reports the chosen share target, and the image is built and shared for it.
        saveBitmapFile(shareMedia);

    }

    private void saveBitmapFile(final String shareMedia) {
        // Rendering, saving and sharing all sit inside the Runnable handed to ProcessResultUtil
        // together with the storage permissions it requests.
        mProcessResultUtil.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new Runnable() {
            @Override
            public void run() {
                // Guards the case where the layout has no rly_share view, so nothing is drawn or
                // shared.
                if (rly_share == null) {
                    ToastUtil.show("图片生成失败");
                    return;
                }

                rly_share.setDrawingCacheEnabled(true);
                // Draws the container at its current laid-out width and height. It therefore has
                // to have been measured by the time sharing is chosen.
                Bitmap bgBitmap = BitmapUtil.viewConversionBitmap(rly_share, rly_share.getWidth(), rly_share.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(bgBitmap);
                rly_share.setDrawingCacheEnabled(false);
                String fileDir = CommonAppConfig.CAMERA_IMAGE_PATH;
                File dirFile = new File(fileDir);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // A fixed file name, so each share overwrites the previous image in the same
                // directory.
                mShareImageFile = new File(dirFile, "shareQrCodeFile.png");
                // The copy is recycled only after a successful save. Sharing then works from the
                // file path, not from the bitmap.
                if (BitmapUtil.getInstance().saveBitmap(bitmap, mShareImageFile)) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                // Created on the first share and reused for later ones.
                if (mMobShareUtil == null) {
                    mMobShareUtil = new MobShareUtil();
                }

                mMobShareUtil.shareImage(mContext, shareMedia, mShareImageFile.getPath(), null);

            }
        });

    }

    /**
     * 拨打电话
     */
    private void callMobile() {
        // The server decides whether the call may go ahead. On code 0 the number saved from the
        // detail response is dialed, and any other code leads to the recharge prompt.
        FindHttpUtil.teacherCallPhone(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (mobile != null && mobile.trim().length() > 0) {
                        // ACTION_DIAL opens the dialer with the number filled in. The user still
                        // places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile.trim()));
                        startActivity(intent);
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
        // The prompt quotes phonepay and the configured coin name. Confirming with the pay label
        // goes back through callMobile, so the server check runs again.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "拨打电话需要支付" + phonepay + CommonAppConfig.getInstance().getConfig().getCoinName() + "哟！\n（一元等" + 100 + CommonAppConfig.getInstance().getConfig().getCoinName() + "）", WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                    callMobile();
                }
            }
        });
    }

    private void insufficientBalanceDialog() {
        // Confirming with the pay label opens the coin page. This dialog makes no further request.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "余额不足，是否前往充值？", WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                    RouteUtil.forwardMyCoin(mContext);
                }
            }
        });
    }



    /**
     * Delivered on the main thread, so calling finish here is done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteInfo(DeleteEvent event) {
        finish();
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels any outstanding call, pay-check and detail requests by their tags as the screen
        // is destroyed.
        FindHttpUtil.cancel("Teacher.CallPhone");
        FindHttpUtil.cancel("Teacher.Ispay");
        FindHttpUtil.cancel("Teacher.CenterPer");
        super.onDestroy();
    }
}
