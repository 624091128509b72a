/*
 * Shows one person's profile, loaded by the uid passed to forward(), and lets the viewer pay to
 * call them or share a profile card. getDetailsById fills the visible views and a parallel set of
 * share views, and also stores mobile, phonepay and putShelves. The call flow, the pay prompt and
 * the share dialog read those fields later, so they see null until that request has succeeded. The
 * phone button runs a pay-status check, then either dials or asks for payment. Choosing a platform
 * in the share dialog renders rly_share to a PNG and passes it to MobShareUtil. EventBus is
 * registered in main and unregistered in onDestroy, and a DeleteEvent closes the screen.
 */
package com.raven.find.activits.play;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raven.find.R;
import com.raven.find.adapter.PlayResumeAdapter;
import com.raven.find.dialog.FindShareDialogFragment;
import com.raven.find.event.DeleteEvent;
import com.raven.find.http.FindHttpUtil;
import com.raven.find.interfaces.OnDragTouchListener;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.bean.StringBean;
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
 * Acts as the click listener for the more button and as the share dialog's ActionListener, so
 * platform choices come back through onItemClick.
 */
public class PlayDetailActivity extends AbsActivity implements View.OnClickListener, FindShareDialogFragment.ActionListener {
    private ImageView imgPhone;
    private ImageView imgMore;
    private TextView tvSend;
    private TextView tvAddress;
    private TextView tvName;
    private ImageView imgSex;
    private RecyclerView rvResume;
    private ImageView imgAvatar;
    private TagFlowLayout tagFlowLayout;

    /**
     * Read from the "uid" extra and sent with every request; main also compares it with the
     * logged-in uid, so it must be non-null.
     */
    private String uId;
    /**
     * Set only by the detail response and read by callMobile when building the tel: URI.
     */
    private String mobile;
    /**
     * Price text from the detail response, inserted into the pay prompt.
     */
    private String phonepay;
    private String putShelves;//上下架

    /**
     * The extra key "uid" must match the key main reads back.
     */
    public static void forward(Context context, String uid) {
        Intent intent = new Intent(context, PlayDetailActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_detail;
    }
    /**
     * Created in main before any listener can fire, because saveBitmapFile needs it to request
     * storage permissions.
     */
    private ProcessResultUtil mProcessResultUtil;
    @Override
    protected void main() {
        // Must stay paired with the unregister in onDestroy for onDeleteInfo to receive events.
        EventBus.getDefault().register(this);
        ((TextView)findViewById(R.id.title_view)).setText(WordUtil.getString(R.string.tips_details));
        tvSend = findViewById(R.id.tv_send);
        tvSend.setVisibility(View.GONE);
        imgMore = findViewById(R.id.img_more);
        imgMore.setVisibility(View.VISIBLE);
        imgMore.setImageResource(R.mipmap.icon_more_white);
        ((RelativeLayout) findViewById(R.id.lay_title)).setBackgroundResource(R.mipmap.bg_find_doctor_title);
        ((ImageView) findViewById(R.id.img_bg)).setImageResource(R.mipmap.bg_find_lawyer_details);
        mProcessResultUtil = new ProcessResultUtil(this);
        uId = getIntent().getStringExtra("uid");

        tvAddress = findViewById(R.id.tv_address);
        tvName = findViewById(R.id.tv_name);
        imgSex = findViewById(R.id.img_sex);
        rvResume = findViewById(R.id.rv_resume);
        rvResume.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        imgAvatar = findViewById(R.id.img_avatar);
        tagFlowLayout = findViewById(R.id.character_hobby);
        imgPhone = findViewById(R.id.img_phone);

        // Runs before getDetailsById so the share views exist when the response fills them.
        initAboutShare();

        // The phone button is both draggable and tappable; taps arrive through this listener's
        // onClick callback rather than the activity's onClick.
        OnDragTouchListener onDragTouchListener = new OnDragTouchListener();
        onDragTouchListener.setOnDraggableClickListener(new OnDragTouchListener.OnDraggableClickListener() {
            @Override
            public void onClick(View v) {
                FindHttpUtil.playIspay(uId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Result code 0 or 21009 goes straight to callMobile; any other code, for
                        // example 1, shows the pay prompt first.
                        if (code == 0 || code == 21009) {
                            callMobile();
                        } else {
                            showPayDialog();
                        }
                    }
                });
            }

            @Override
            public void onDragged(View v, int left, int top) {
            }
        });
        imgPhone.setOnTouchListener(onDragTouchListener);
        imgPhone.setOnClickListener(this);
        imgMore.setOnClickListener(this);

        getDetailsById();

        // On the viewer's own profile the call button is hidden, so no one pays to call
        // themselves.
        if (uId.equals(CommonAppConfig.getInstance().getUid()))
            imgPhone.setVisibility(View.GONE);
    }

    private View rly_share;
    private ImageView share_img_avatar;
    private TextView share_tv_address;
    private TextView share_tv_name;
    private ImageView share_img_sex;
    private TagFlowLayout share_character_hobby;
    /**
     * These views duplicate the visible profile fields so rly_share can be captured as a
     * standalone share card.
     */
    private void initAboutShare(){
        rly_share = findViewById(R.id.rly_share);
        share_img_avatar = findViewById(R.id.share_img_avatar);
        share_tv_address = findViewById(R.id.share_tv_address);
        share_tv_name = findViewById(R.id.share_tv_name);
        share_img_sex = findViewById(R.id.share_img_sex);
        share_character_hobby = findViewById(R.id.share_character_hobby);
    }

    private void getDetailsById() {
        FindHttpUtil.playCenterPer(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The result code is not checked; any non-empty info array is parsed from its
                // first element only.
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mobile = obj.getString("mobile");
                    phonepay = obj.getString("phonepay");
                    putShelves = obj.getString("put_shelves");
                    // "image" holds a JSON array string, which is parsed into a StringBean list
                    // for the resume adapter.
                    rvResume.setAdapter(new PlayResumeAdapter(mContext, JSON.parseArray(obj.getString("image"), StringBean.class)));
                    tvName.setText(obj.getString("name"));
                    // Sex "1" selects the male icon and "2" the female icon; any other value
                    // leaves the icon unchanged.
                    if ("1".equals(obj.getString("sex"))) {
                        imgSex.setImageResource(R.mipmap.icon_sex_male_1);
                    } else if ("2".equals(obj.getString("sex"))) {
                        imgSex.setImageResource(R.mipmap.icon_sex_female_1);
                    }
                    ImgLoader.display(mContext, obj.getString("avatar"), imgAvatar);
                    // "game" is a comma-separated list that becomes tags in both flow layouts.
                    if (!TextUtils.isEmpty(obj.getString("game")))
                        setExpertise(obj.getString("game"));

                    if (!TextUtils.isEmpty(obj.getString("address"))){
                        // Only one space-separated part is shown: "A B C" gives "B", while "A"
                        // gives "A".
                        String[] str = obj.getString("address").split(" ");
                        if (str.length > 1) {
                            tvAddress.setText(str[1]);
                            share_tv_address.setText(str[1]);
                        }else {
                            tvAddress.setText(str[0]);
                            share_tv_address.setText(str[0]);
                        }
                    }

                    share_tv_name.setText(obj.getString("name"));
                    if ("1".equals(obj.getString("sex"))) {
                        share_img_sex.setImageResource(R.mipmap.icon_sex_male_1);
                    } else if ("2".equals(obj.getString("sex"))) {
                        share_img_sex.setImageResource(R.mipmap.icon_sex_female_1);
                    }
                    ImgLoader.display(mContext, obj.getString("avatar"), share_img_avatar);
                }
            }
        });
    }

    /**
     * Splitting "x,y" gives two tags. Trailing empty pieces are dropped by split, but "x,,y" still
     * yields an empty middle tag. The same list backs both layouts.
     */
    private void setExpertise(String expertise) {
        List<String> expertiseList = Arrays.asList(expertise.split(","));
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        tagFlowLayout.setAdapter(new TagAdapter<String>(expertiseList) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                // The parent is passed only for layout params; attachToRoot false lets
                // TagFlowLayout add the view itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.view_text, tagFlowLayout, false);
                tv.setText(tag);
                return tv;
            }
        });
        share_character_hobby.setAdapter(new TagAdapter<String>(expertiseList) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView tv = (TextView) mInflater.inflate(R.layout.view_text, share_character_hobby, false);
                tv.setText(tag);
                return tv;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // img_phone clicks are handled by the drag touch listener
        if (v.getId() == R.id.img_more) {
            shareDialogShow();
        }
    }

    /**
     * 更多弹窗
     */
    private void shareDialogShow() {
        // The arguments carry entrance "6", the profile uid and putShelves; putShelves is null if
        // the details have not loaded yet.
        FindShareDialogFragment mDialogFragment=new FindShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entrance", "6");
        bundle.putString("uid", uId);
        bundle.putString("putShelves", putShelves);
        mDialogFragment.setArguments(bundle);
        mDialogFragment.setActionListener(this);
        mDialogFragment.show(getSupportFragmentManager(), "FindShareDialogFragment");
    }

    @Override
    public void onItemClick(String id) {
        saveBitmapFile(id);
    }

    private MobShareUtil mMobShareUtil;

    /**
     * 存储分享图到本地路径中
     */
    private void saveBitmapFile(final String platform) {
        // The runnable, which does the capture and the share, is handed to ProcessResultUtil
        // together with both storage permissions.
        final String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        mProcessResultUtil.requestPermissions(permission, new Runnable() {
            @Override
            public void run() {
                if (rly_share == null) {
                    ToastUtil.show("图片生成失败");
                    return;
                }
                // The drawing cache is enabled only for the capture and turned off again
                // immediately afterwards.
                rly_share.setDrawingCacheEnabled(true);
                // The view is rendered at its current laid-out width and height, then copied into
                // a new Bitmap.
                Bitmap bitmap = Bitmap.createBitmap(BitmapUtil.viewConversionBitmap(rly_share, rly_share.getWidth(), rly_share.getHeight()));
                rly_share.setDrawingCacheEnabled(false);
                // Creates CAMERA_IMAGE_PATH if it is missing so the save has a directory to write
                // into.
                File file = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The fixed name means each share overwrites the previous image file.
                mShareImageFile = new File(file, "shareQrCodeFile.png");
                boolean success = BitmapUtil.getInstance().saveBitmap(bitmap, mShareImageFile);
                // The bitmap is recycled only after a successful save; the share then uses the
                // file path, not the bitmap.
                if (success) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                // Created lazily once and reused for later shares.
                if (mMobShareUtil == null) {
                    mMobShareUtil = new MobShareUtil();
                }
                mMobShareUtil.shareImage(mContext, platform, mShareImageFile.getPath(), null);
            }
        });
    }

    private File mShareImageFile;


    /**
     * 打电话
     */
    private void callMobile() {
        FindHttpUtil.playCallPhone(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 leads to dialing; any other code is treated as a balance problem and
                // offers a recharge.
                if (code == 0) {
                    if (mobile != null && mobile.trim().length() > 0) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed; the number is trimmed first.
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
        // The prompt combines phonepay with the configured coin name; its text states that one
        // yuan equals 100 coins.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1)
                , "拨打电话需要支付" + phonepay +
                        CommonAppConfig.getInstance().getConfig().getCoinName() + "哟！\n（一元等100" + CommonAppConfig.getInstance().getConfig().getCoinName() + "）"
                , WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // The dialog acts only when the returned content equals the pay label; it
                        // then repeats the call request, and the server code again decides between
                        // dialing and the balance prompt.
                        if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                            callMobile();
                        }
                    }
                });
    }

    /**
     * 余额不足弹窗
     */
    private void insufficientBalanceDialog() {
        // Shown when the call request returns a non-zero code.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1)
                , "余额不足，是否前往充值？"
                , WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                            // Confirming leaves this screen for the coin page; nothing is retried
                            // on return.
                            RouteUtil.forwardMyCoin(mContext);
                        }
                    }
                });
    }
    /**
     * Delivered on the main thread, so finish can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteInfo(DeleteEvent testEvent) {
        finish();
        finish();
    }
    @Override
    protected void onDestroy() {
        // Unregistering here matches the register in main.
        EventBus.getDefault().unregister(this);
        // Cancels pending requests under these three tags so their callbacks do not update a
        // destroyed activity.
        FindHttpUtil.cancel("Teacher.CallPhone");
        FindHttpUtil.cancel("Teacher.Ispay");
        FindHttpUtil.cancel("Teacher.CenterPer");
        super.onDestroy();
    }
}
