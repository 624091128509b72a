/*
 * Shows one lawyer's profile, fetched by uid, and lets the viewer call the lawyer or share a
 * rendered image of the profile. main() binds the visible views and a second set inside rly_share.
 * getDetailsById then fills both sets from the same JSON response and keeps mobile, phonepay and
 * putShelves for later steps. A tap on the phone button checks payment status and leads either to
 * a pay prompt or to callMobile, which has the server charge the call before the dialer opens. A
 * platform picked in the share dialog goes to saveBitmapFile, and a DeleteEvent closes the screen.
 */
package com.raven.find.activits.lawyer;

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

public class LawyerDetailsActivity extends AbsActivity implements View.OnClickListener, FindShareDialogFragment.ActionListener {
    private TextView tvSend;
    private TextView tvName, tvYears, tvAgency, tvLawAddress, tvResume, tvAddress;
    private ImageView imgSex, imgAvatar, imgPhone, imgMore;
    private TagFlowLayout tagFlowLayout;
    /**
     * Both are filled only by the details response: mobile is dialed by callMobile and phonepay is
     * shown in the pay prompt, so both stay null until that response arrives.
     */
    private String mobile,phonepay;

    /**
     * The uid must not be null, because main() reads it back under the same "uid" key and calls
     * equals on it.
     */
    public static void forward(Context context, String uid) {
        Intent intent = new Intent(context, LawyerDetailsActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lawyer_details;
    }
    /**
     * uId identifies the lawyer in every request; putShelves comes from the details response and
     * is passed on to the share dialog.
     */
    private String uId,putShelves;
    /**
     * Container of the share card; saveBitmapFile draws it, at its current width and height, into
     * the image that is shared.
     */
    private View rly_share;
    private ImageView share_img_avatar,share_img_sex;
    private TextView share_tv_address,share_tv_name,share_tv_years,share_tv_agency,share_tv_law_address;
    private TagFlowLayout share_character_hobby;
    private MobShareUtil mMobShareUtil;
    /**
     * Assigned in the permission callback of saveBitmapFile before the bitmap is written; sharing
     * is skipped while it is still null.
     */
    private File mShareImageFile;
    private ProcessResultUtil mProcessResultUtil;
    @Override
    protected void main() {
        // Registering here is paired with the unregister in onDestroy, so onDeleteInfo can receive
        // events for as long as the screen exists.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.title_view)).setText(WordUtil.getString(R.string.tips_details));

        // Created once and kept for the storage permission request made in saveBitmapFile.
        mProcessResultUtil = new ProcessResultUtil(this);
        uId = getIntent().getStringExtra("uid");
        tvSend = findViewById(R.id.tv_send);
        // The send button is hidden and img_more is shown with a white icon, where it serves as
        // the entry to the share dialog.
        tvSend.setVisibility(View.GONE);
        imgMore = findViewById(R.id.img_more);
        imgMore.setVisibility(View.VISIBLE);
        imgMore.setImageResource(R.mipmap.icon_more_white);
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
        // Must run before getDetailsById, because the response callback writes into the share-card
        // views bound here.
        initAboutShare();
        // The phone button is draggable; a tap checks payment before dialing
        OnDragTouchListener touchListener = new OnDragTouchListener();
        touchListener.setOnDraggableClickListener(new OnDragTouchListener.OnDraggableClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 or 21009 skips the prompt and goes straight to callMobile; any other code
                // shows showPayDialog, whose confirm also ends in callMobile.
                FindHttpUtil.lawyerIspay(uId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code==0||code==21009){
                            callMobile();
                        }else {
                            showPayDialog();
                        }
                    }
                });

            }

            @Override
            public void onDragged(View v, int x, int y) {
            }
        });
        // Taps on the phone button reach the onClick above through the drag listener; the plain
        // click listener set next goes to this activity's onClick, which acts only on img_more.
        imgPhone.setOnTouchListener(touchListener);
        imgPhone.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        getDetailsById();
        // On the logged-in user's own profile the phone button is hidden, so the user cannot pay
        // to call their own number.
        if (uId.equals(CommonAppConfig.getInstance().getUid())){
            imgPhone.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the share-card copies of the profile views, which the same response fills so that the
     * image matches the page.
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
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the first info element is read, as one JSON object; a null or empty info
                // leaves every view and every stored field unchanged.
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mobile = obj.getString("mobile");
                    phonepay = obj.getString("phonepay");
                    putShelves = obj.getString("put_shelves");
                    tvName.setText(obj.getString("name"));
                    // A sex of "1" picks the male icon and "2" the female one; any other value
                    // keeps the image the layout already shows.
                    if ("1".equals(obj.getString("sex"))) {
                        imgSex.setImageResource(R.mipmap.icon_sex_male_1);
                    } else if ("2".equals(obj.getString("sex"))) {
                        imgSex.setImageResource(R.mipmap.icon_sex_female_1);
                    }
                    tvYears.setText(WordUtil.getString(R.string.tips_practicing_years_2) + obj.getString("worktime"));
                    // The page rows join label and value with a full-width colon, while the share
                    // rows below use different label strings with no colon added.
                    tvAgency.setText(WordUtil.getString(R.string.tips_practice_agency) + "：" + obj.getString("lawfirm"));
                    tvLawAddress.setText(WordUtil.getString(R.string.tips_law_address) + "：" + obj.getString("address"));
                    tvResume.setText(obj.getString("introduce"));
                    ImgLoader.display(mContext, obj.getString("avatar"), imgAvatar);
                    // Without expertise, neither tag layout gets an adapter.
                    if (!TextUtils.isEmpty(obj.getString("expertise"))) {
                        setExpertise(obj.getString("expertise"));
                    }
                    if (!TextUtils.isEmpty(obj.getString("address"))) {
                        // Shows the second space-separated word, or the first when there is no
                        // space: "Beijing Chaoyang District" shows "Chaoyang", and "Beijing" shows
                        // "Beijing".
                        String[] split = obj.getString("address").split(" ");
                        if (split.length > 1) {
                            tvAddress.setText(split[1]);
                            share_tv_address.setText(split[1]);
                        } else {
                            tvAddress.setText(split[0]);
                            share_tv_address.setText(split[0]);
                        }
                    }
                    share_tv_name.setText(obj.getString("name"));
                    if ("1".equals(obj.getString("sex"))) {
                        share_img_sex.setImageResource(R.mipmap.icon_sex_male_1);
                    } else if ("2".equals(obj.getString("sex"))) {
                        share_img_sex.setImageResource(R.mipmap.icon_sex_female_1);
                    }
                    share_tv_years.setText(WordUtil.getString(R.string.tips_practicing_years_2) + obj.getString("worktime"));
                    share_tv_agency.setText(WordUtil.getString(R.string.tips_practice_agency_1) + obj.getString("lawfirm"));
                    share_tv_law_address.setText(WordUtil.getString(R.string.tips_law_address_1) + obj.getString("address"));
                    ImgLoader.display(mContext, obj.getString("avatar"), share_img_avatar);
                }
            }
        };
        // The request is asynchronous, so main() returns before any view is filled.
        FindHttpUtil.lawyerCenterPer(uId, httpCallback);
    }

    /**
     * Splits the comma-separated expertise into tags and gives each tag layout its own adapter
     * over the same list, because each adapter inflates into its own parent. "civil,criminal"
     * becomes two tags; "a,,b" gives an empty middle tag, while trailing empty pieces are dropped
     * by split.
     */
    private void setExpertise(String sp) {
        List<String> labList = Arrays.asList(sp.split(","));
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        TagAdapter<String> tagAdapter = new TagAdapter<String>(labList) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                TextView tv = (TextView) mInflater.inflate(R.layout.view_text, tagFlowLayout, false);
                tv.setText(bean);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        TagAdapter<String> tagAdapter2 = new TagAdapter<String>(labList) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                TextView tv = (TextView) mInflater.inflate(R.layout.view_text, share_character_hobby, false);
                tv.setText(bean);
                return tv;
            }
        };
        share_character_hobby.setAdapter(tagAdapter2);
    }

    @Override
    public void onClick(View v) {
        // img_more opens the share dialog; clicks from any other view are ignored here.
        if (v.getId() == R.id.img_more) {
            shareDialogShow();
        }
    }

    /**
     * Passes an "entrance" value of "2", the uid and putShelves to the dialog; because this
     * activity is the listener, a platform pick comes back through onItemClick.
     */
    private void shareDialogShow(){
        FindShareDialogFragment dialogFragment = new FindShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("entrance","2");
        args.putString("uid",uId);
        args.putString("putShelves",putShelves);
        dialogFragment.setArguments(args);
        dialogFragment.setActionListener(this);
        dialogFragment.show(getSupportFragmentManager(), "FindShareDialogFragment");
    }
    @Override
    public void onItemClick(String platform) {
        saveBitmapFile(platform);
    }
    /**
     * Requests storage read and write permissions and, when they are granted, renders rly_share
     * into a PNG. The share call below runs as soon as the request call returns and uses whatever
     * mShareImageFile holds at that moment.
     */
    private void saveBitmapFile(String platform) {
        mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                if (rly_share == null) {
                    ToastUtil.show("图片生成失败");
                    return;
                } else {
                    // The drawing cache is enabled only around the conversion and switched off
                    // again right after it.
                    rly_share.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(BitmapUtil.viewConversionBitmap(rly_share,
                            rly_share.getWidth(), rly_share.getHeight()));
                    rly_share.setDrawingCacheEnabled(false);
                    File file = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
                    // Creates the image directory, including any missing parents, when it does not
                    // exist yet.
                    if (!file.exists()){
                        file.mkdirs();
                    }
                    // The file name is fixed, so each share overwrites the previous image.
                    mShareImageFile = new File(file, "shareQrCodeFile.png");
                    // The bitmap copy is recycled only after it has been saved successfully.
                    if (BitmapUtil.getInstance().saveBitmap(bitmap, mShareImageFile)){
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        });
        if (mShareImageFile == null) {
            return;
        }
        // Created on the first share and reused for later ones.
        if (mMobShareUtil == null) {
            mMobShareUtil = new MobShareUtil();
        }
        mMobShareUtil.shareImage(mContext, platform, mShareImageFile.getPath(), null);
    }

    /**
     * Has the server charge the call. Code 0 opens the dialer with the trimmed number; any other
     * code offers a recharge instead. ACTION_DIAL only prefills the number, so no call permission
     * is needed.
     */
    private void callMobile() {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code==0){
                    // A null or blank number shows a toast instead of opening the dialer.
                    if (mobile != null && mobile.trim().length() > 0) {
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile.trim()));
                        startActivity(dialIntent);
                    } else {
                        ToastUtil.show("电话号码不能为空");
                    }
                }else {
                    insufficientBalanceDialog();
                }
            }
        };
        FindHttpUtil.lawyerCallPhone(uId, httpCallback);
    }
    /**
     * The message shows phonepay and the configured coin name; a confirm matching the pay label
     * calls callMobile, and the server charges there.
     */
    private void showPayDialog() {
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1),
                "拨打电话需要支付"+phonepay+ CommonAppConfig.getInstance().getConfig().getCoinName()+"哟！\n（一元等100"+CommonAppConfig.getInstance().getConfig().getCoinName()+"）",
                WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // The callback receives the clicked label, so the action runs only when
                        // that label equals the pay text.
                        if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                            callMobile();
                        }
                    }
                });
    }
    /**
     * Shown when callMobile gets a nonzero code; confirming opens the coin page via RouteUtil.
     */
    private void insufficientBalanceDialog() {
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1),
                "余额不足，是否前往充值？",
                WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                            RouteUtil.forwardMyCoin(mContext);
                        }
                    }
                });
    }
    /**
     * Runs on the main thread, so finish is called from the UI thread even if the event is posted
     * from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteInfo(DeleteEvent event) {
        finish();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the EventBus and cancels the three requests by tag, so their callbacks
        // do not touch the views of a destroyed activity.
        EventBus.getDefault().unregister(this);
        FindHttpUtil.cancel("Lawyer.CallPhone");
        FindHttpUtil.cancel("Lawyer.Ispay");
        FindHttpUtil.cancel("Lawyer.CenterPer");
        super.onDestroy();
    }
}
