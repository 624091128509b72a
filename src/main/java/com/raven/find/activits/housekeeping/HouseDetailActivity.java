/*
 * Shows a housekeeping worker's profile, loaded by the uid passed in the launch intent, and fills
 * both the visible page and a second share card with it. main binds the views, registers for
 * EventBus, wires the phone icon and the more menu, then calls getDetailsById. The detail response
 * stores mobile, phonepay and putShelves, which the call and share flows read later; until it
 * arrives they stay null. A phone tap runs houseIspay, then either callMobile or a pay dialog;
 * callMobile either opens the dialer or offers a recharge. The more menu opens a share dialog
 * whose choice renders the share card to a PNG and hands it to MobShareUtil.
 */
package com.raven.find.activits.housekeeping;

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
 * Acts as its own click listener for the more icon and as the share dialog's ActionListener, so
 * share choices come back through onItemClick.
 */
public class HouseDetailActivity extends AbsActivity implements View.OnClickListener, FindShareDialogFragment.ActionListener {
    private TextView tvSend;
    private ImageView imgMore;
    private TextView tvName;
    private ImageView imgSex;
    private TextView tvYears;
    private TextView tvResume;
    private ImageView imgAvatar;
    private TextView tvAddress;
    private ImageView imgPhone;
    private TagFlowLayout tagFlowLayout;
    /**
     * Profile id taken from the "uid" extra; every request in this screen is keyed by it.
     */
    private String uId;
    /**
     * Phone number from the detail response; callMobile trims it before dialing.
     */
    private String mobile;
    /**
     * Price shown in the pay dialog text; it is null there if the details have not loaded yet.
     */
    private String phonepay;
    /**
     * Read from "put_shelves" and passed on to the share dialog's arguments.
     */
    private String putShelves;

    //分享相关
    private TextView share_tv_address;
    private TextView share_tv_name;
    private TextView share_tv_years;
    private TagFlowLayout share_character_hobby;
    private ImageView share_img_avatar;
    private ImageView share_img_sex;
    private MobShareUtil mMobShareUtil;
    private ProcessResultUtil mProcessResultUtil;
    /**
     * Target of the rendered share image; it keeps the same file name, so each share overwrites
     * the last one.
     */
    private File mShareImageFile;
    /**
     * Container of the share card; saveBitmapFile draws this view into the image.
     */
    private View rly_share;

    /**
     * Launch helper; the uid is stored under the same "uid" key that main reads back.
     */
    public static void forward(Context context, String uid) {
        Intent intent = new Intent(context, HouseDetailActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_detail;
    }

    @Override
    protected void main() {
        // Registered here so onDeleteInfo can close the screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.title_view)).setText(WordUtil.getString(R.string.tips_details));
        tvSend = findViewById(R.id.tv_send);
        tvSend.setVisibility(View.GONE);
        imgMore = findViewById(R.id.img_more);
        imgMore.setVisibility(View.VISIBLE);
        imgMore.setImageResource(R.mipmap.icon_more_white);
        // Created before any click can trigger saveBitmapFile, which relies on it for the storage
        // permission request.
        mProcessResultUtil = new ProcessResultUtil(this);
        uId = getIntent().getStringExtra("uid");
        tvAddress = findViewById(R.id.tv_address);
        tvName = findViewById(R.id.tv_name);
        imgSex = findViewById(R.id.img_sex);
        tvYears = findViewById(R.id.tv_years);
        tvResume = findViewById(R.id.tv_resume);
        imgAvatar = findViewById(R.id.img_avatar);
        tagFlowLayout = findViewById(R.id.character_hobby);
        imgPhone = findViewById(R.id.img_phone);
        initAboutShare();
        // Phone taps arrive through this listener's draggable-click callback rather than through
        // onClick; a drag does nothing.
        OnDragTouchListener listener = new OnDragTouchListener();
        listener.setOnDraggableClickListener(new OnDragTouchListener.OnDraggableClickListener() {
            @Override
            public void onClick(View view) {
                FindHttpUtil.houseIspay(uId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Code 0 or 21009 skips the pay prompt and goes straight to callMobile;
                        // any other code shows the pay dialog first.
                        if (code == 0 || code == 21009) {
                            callMobile();
                        } else {
                            showPayDialog();
                        }
                    }
                });

            }

            @Override
            public void onDragged(View view, int left, int top) {

            }
        });
        imgPhone.setOnTouchListener(listener);
        // Registered too, but onClick ignores the phone icon, so a tap is not handled twice.
        imgPhone.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        getDetailsById();
        // Viewing your own profile hides the phone icon, so you cannot pay to call yourself.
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
        share_character_hobby = findViewById(R.id.share_character_hobby);
    }

    /**
     * Fills the visible profile and the share card from one response and caches the fields later
     * used by the call and share flows.
     */
    private void getDetailsById() {
        FindHttpUtil.houseCenterPer(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the first info element is parsed; an empty or null array leaves every view
                // and cached field unchanged.
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mobile = obj.getString("mobile");
                    phonepay = obj.getString("phonepay");
                    putShelves = obj.getString("put_shelves");
                    tvName.setText(obj.getString("name"));
                    // Only "1" and "2" change the sex icon; any other value keeps whatever the
                    // layout shows.
                    if ("1".equals(obj.getString("sex"))) {
                        imgSex.setImageResource(R.mipmap.icon_sex_male_1);
                    } else if ("2".equals(obj.getString("sex"))) {
                        imgSex.setImageResource(R.mipmap.icon_sex_female_1);
                    }
                    tvYears.setText(WordUtil.getString(R.string.tips_working_years) + obj.getString("houseyears"));
                    tvResume.setText(obj.getString("introduce"));
                    ImgLoader.display(mContext, obj.getString("avatar"), imgAvatar);
                    if (!TextUtils.isEmpty(obj.getString("project"))) {
                        setExpertise(obj.getString("project"));
                    }
                    if (!TextUtils.isEmpty(obj.getString("address"))) {
                        // Splits on spaces and shows the second token when there is one, so "A B
                        // C" shows "B" and "A" alone shows "A".
                        String[] split_add = obj.getString("address").split(" ");
                        if (split_add.length > 1) {
                            tvAddress.setText(split_add[1]);
                            share_tv_address.setText(split_add[1]);
                        } else {
                            tvAddress.setText(split_add[0]);
                            share_tv_address.setText(split_add[0]);
                        }
                    }
                    // The share card repeats name, sex, years and avatar so the captured image
                    // matches the page.
                    share_tv_name.setText(obj.getString("name"));
                    if ("1".equals(obj.getString("sex"))) {
                        share_img_sex.setImageResource(R.mipmap.icon_sex_male_1);
                    } else if ("2".equals(obj.getString("sex"))) {
                        share_img_sex.setImageResource(R.mipmap.icon_sex_female_1);
                    }
                    share_tv_years.setText(WordUtil.getString(R.string.tips_working_years) + obj.getString("houseyears"));
                    ImgLoader.display(mContext, obj.getString("avatar"), share_img_avatar);
                }
            }
        });
    }

    /**
     * Splits the comma list into tags, so "a,b,c" gives three tags; the same list backs both tag
     * layouts.
     */
    private void setExpertise(String project) {
        final List<String> scopes = Arrays.asList(project.split(","));
        final LayoutInflater mInflater = LayoutInflater.from(mContext);
        tagFlowLayout.setAdapter(new TagAdapter<String>(scopes) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated against its own layout without attaching, and the adapter returns it to
                // the FlowLayout to add.
                TextView gridviewTv = (TextView) mInflater.inflate(R.layout.view_text, tagFlowLayout, false);
                gridviewTv.setText(s);
                return gridviewTv;
            }
        });
        share_character_hobby.setAdapter(new TagAdapter<String>(scopes) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView gridviewTv = (TextView) mInflater.inflate(R.layout.view_text, share_character_hobby, false);
                gridviewTv.setText(s);
                return gridviewTv;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // the phone icon is handled by its drag-touch listener
        if (v.getId() != R.id.img_phone && v.getId() == R.id.img_more) {
            shareDialogShow();
        }
    }

    private void shareDialogShow() {
        FindShareDialogFragment fragment = new FindShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entrance", "5");
        bundle.putString("uid", uId);
        // putShelves is null here if the share dialog opens before the details have loaded.
        bundle.putString("putShelves", putShelves);
        fragment.setArguments(bundle);
        fragment.setActionListener(this);
        fragment.show(getSupportFragmentManager(), "FindShareDialogFragment");
    }

    @Override
    public void onItemClick(String type) {
        // The chosen type is passed through unchanged as the share target to
        // MobShareUtil.shareImage.
        saveBitmapFile(type);
    }

    private void saveBitmapFile(final String type) {
        // Storage permissions are requested, and the capture work is passed as the Runnable.
        mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                if (rly_share == null) {
                    ToastUtil.show("图片生成失败");
                    return;
                }
                // Drawing cache is enabled only for the capture and switched off straight after.
                rly_share.setDrawingCacheEnabled(true);
                // Captures the share card at its current on-screen width and height.
                Bitmap bitmap = Bitmap.createBitmap(BitmapUtil.viewConversionBitmap(rly_share, rly_share.getWidth(), rly_share.getHeight()));
                rly_share.setDrawingCacheEnabled(false);
                File dir = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
                // mkdirs creates any missing parent folders under the camera image path.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                mShareImageFile = new File(dir, "shareQrCodeFile.png");
                boolean success = BitmapUtil.getInstance().saveBitmap(bitmap, mShareImageFile);
                // The bitmap is recycled only after a successful save; the share still runs with
                // the file path whether or not the save worked.
                if (success) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                // Created lazily on the first share and reused after that.
                if (mMobShareUtil == null) {
                    mMobShareUtil = new MobShareUtil();
                }
                mMobShareUtil.shareImage(mContext, type, mShareImageFile.getPath(), null);
            }
        });
    }

    /**
     * Asks the server to approve the call; code 0 opens the dialer with the trimmed number, any
     * other code offers a recharge.
     */
    private void callMobile() {
        FindHttpUtil.houseCallPhone(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (mobile != null && mobile.trim().length() > 0) {
                        // ACTION_DIAL only fills in the dialer, so the user still places the call.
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
    /**
     * The message combines phonepay with the configured coin name; pressing the pay button retries
     * through callMobile, where the server decides.
     */
    private void showPayDialog() {
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1),
                "拨打电话需要支付" + phonepay + CommonAppConfig.getInstance().getConfig().getCoinName() + "哟！\n（一元等100" + CommonAppConfig.getInstance().getConfig().getCoinName() + "）",
                WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // Only the pay-button label triggers the call, so other confirm contents
                        // do nothing.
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
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "余额不足，是否前往充值？",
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
     * A DeleteEvent closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteInfo(DeleteEvent event) {
        finish();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscription from main and cancels three request tags before
        // the activity is torn down.
        EventBus.getDefault().unregister(this);
        FindHttpUtil.cancel("Teacher.CallPhone");
        FindHttpUtil.cancel("Teacher.Ispay");
        FindHttpUtil.cancel("Teacher.CenterPer");
        super.onDestroy();
    }

}
