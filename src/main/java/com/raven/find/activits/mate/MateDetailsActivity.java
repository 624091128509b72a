/*
 * Shows one user's matchmaking profile, identified by the "uid" extra, and lets the viewer share
 * it or pay to call the user. main binds the views, sets up the bullet-comment view and a
 * background HandlerThread, then asks the server for the profile through the shared callback
 * field. A successful response fills the text, the constellation icon, the photo banner and two
 * tag flows. If the response has hobbies, the response also starts a self-rescheduling message
 * loop that scrolls them across the screen. The phone button checks payment before dialling.
 * onDestroy stops the loop, releases the bullet-comment view and cancels the two tagged requests.
 */
package com.raven.find.activits.mate;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raven.find.R;
import com.raven.find.bean.HobbyBean;
import com.raven.find.dialog.FindShareDialogFragment;
import com.raven.find.event.DeleteEvent;
import com.raven.find.http.FindHttpUtil;
import com.raven.find.interfaces.OnDragTouchListener;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.utils.BitmapUtil;
import com.pelbelia.common.utils.DanMaCacheStuffer;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the click listener for the "more" icon and as the share dialog's action listener;
 * onItemClick receives the share type chosen there.
 */
public class MateDetailsActivity extends AbsActivity implements View.OnClickListener, FindShareDialogFragment.ActionListener {

    /**
     * Root view of the profile layout, rendered to an image when the profile is shared.
     */
    private View rly_share;
    private Banner mBanner;
    private DanmakuView danMaKuView;
    private TextView tvName;
    private TextView tvLocationAge;
    private ImageView imgConstellation;
    private TextView tvDeclaration;
    private ImageView imgPhone;
    private TagFlowLayout flowBasicInfo;
    private TagFlowLayout flowDetails;

    private ImageView imgMore;
    private ProcessResultUtil mProcessResultUtil;

    /**
     * Created by generateDanmaku on mHandlerThread's looper, so sendDanmu and addDanMa run off the
     * main thread.
     */
    private DanmuHandler mDanmuHandler;
    private HandlerThread mHandlerThread;
    /**
     * Photo URLs from the response's "image" array; showBanner does nothing while this is null or
     * empty.
     */
    private List<String> mBannerList;
    /**
     * Hobby entries from the response; their getChildHobby values are the texts scrolled as bullet
     * comments.
     */
    private List<HobbyBean> mHobbyList;

    private List<String> basicList;
    private List<String> detailsList;
    private DanmakuContext mDanMaContext;
    /**
     * ARGB colour strings; addDanMa picks one at random for each bullet comment and stores it in
     * the item's tag map.
     */
    private String[] mContentColorBg = {"#99FFD591", "#999254DE", "#99B7EB8F", "#99F759AB", "#99BAE7FF", "#99D3ADF7"};
    private String mobile;
    /**
     * Set once the banner has been started, so a second successful response does not call
     * setImages and start again.
     */
    private boolean mBannerShowed;
    private String uId;
    /**
     * Price text from the response, shown in showPayDialog before the coin name.
     */
    private String phonepay;
    /**
     * Next position in mHobbyList for sendDanmu; it wraps to 0, so hobbies cycle in order.
     */
    private int playIndex = 0;
    private TextView titleView;
    private TextView tvSend;
    /**
     * Value of the response's "put_shelves" field, passed unchanged to the share dialog.
     */
    private String putShelves;
    /**
     * Target of the last saved share image; its path is handed to the share call.
     */
    private File mShareImageFile;
    private MobShareUtil mMobShareUtil;

    /**
     * Passed to setCacheStuffer together with DanMaCacheStuffer; it draws nothing itself and only
     * clears each item's tag when the library releases it.
     */
    private BaseCacheStuffer.Proxy mBackgroundCacheStuffer = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // Drops the content and colour map attached in addDanMa, so a released item keeps no
            // reference to it.
            danmaku.tag = null;
        }
    };

    /**
     * Profile response handler, used by main's centerPer request. The fields are read from the
     * first element of info; a null or empty info leaves both tag lists new and empty, and no view
     * is filled.
     */
    HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {


            // The lists are rebuilt on each success, so later responses never append to the tags
            // of earlier ones.
            basicList = new ArrayList<>();
            detailsList = new ArrayList<>();

            if (info != null && info.length > 0) {

                JSONObject obj = JSON.parseObject(info[0]);

                mobile = obj.getString("mobile");

                phonepay = obj.getString("phonepay");

                mBannerList = JSON.parseArray(obj.getString("image"), String.class);


                mHobbyList = JSON.parseArray(obj.getString("hobby"), HobbyBean.class);

                // toggle uses mDanmuHandler, so this must run after generateDanmaku has created it
                // at the end of main.
                if (mHobbyList != null && mHobbyList.size() > 0) {
                    toggle(true);
                }


                putShelves = obj.getString("put_shelves");


                // Each known constellation text selects a matching mipmap icon; any other value,
                // or null, leaves the icon as it is.
                String constellation = obj.getString("constellation");
                if ("白羊座".equals(constellation)) {
                    imgConstellation.setImageResource(R.mipmap.aries);
                } else if ("天秤座".equals(constellation)) {
                    imgConstellation.setImageResource(R.mipmap.libra);
                } else if ("金牛座".equals(constellation)) {
                    imgConstellation.setImageResource(R.mipmap.taurus);
                } else if ("天蝎座".equals(constellation)) {
                    imgConstellation.setImageResource(R.mipmap.scorpio);
                } else if ("双子座".equals(constellation)) {
                    imgConstellation.setImageResource(R.mipmap.emini);
                } else if ("射手座".equals(constellation)) {
                    imgConstellation.setImageResource(R.mipmap.sagittarius);
                } else if ("巨蟹座".equals(constellation)) {
                    imgConstellation.setImageResource(R.mipmap.cancer);
                } else if ("摩羯座".equals(constellation)) {
                    imgConstellation.setImageResource(R.mipmap.capricorn);
                } else if ("狮子座".equals(constellation)) {
                    imgConstellation.setImageResource(R.mipmap.leo);
                } else if ("水瓶座".equals(constellation)) {
                    imgConstellation.setImageResource(R.mipmap.aquarius);
                } else if ("处女座".equals(constellation)) {
                    imgConstellation.setImageResource(R.mipmap.virgo);
                } else if ("双鱼座".equals(constellation)) {
                    imgConstellation.setImageResource(R.mipmap.pisces);
                }
                tvName.setText(obj.getString("name"));
                // Concatenation writes "null" for a missing area or age, because getString returns
                // null for an absent key.
                tvLocationAge.setText(obj.getString("area") + "·" + obj.getString("age") + "岁");

                tvDeclaration.setText(obj.getString("declaration_love"));
                // Each field is added only when present and non-empty, so the order of these
                // checks is the order of the tags on screen. With height and education set and
                // weight empty, the basic flow shows two tags.
                if (obj.getString("height") != null && !"".equals(obj.getString("height"))) {
                    basicList.add(obj.getString("height"));
                }
                if (obj.getString("weight") != null && !"".equals(obj.getString("weight"))) {
                    basicList.add(obj.getString("weight"));
                }
                if(obj.getString("education")!=null && !"".equals(obj.getString("education"))){
                    basicList.add(obj.getString("education"));
                }
                if (obj.getString("marital_status") != null && !"".equals(obj.getString("marital_status"))) {
                    basicList.add(obj.getString("marital_status"));
                }
                if (obj.getString("wage") != null && !"".equals(obj.getString("wage"))) {
                    basicList.add(obj.getString("wage"));
                }
                if (obj.getString("housing_situation") != null && !"".equals(obj.getString("housing_situation"))) {
                    basicList.add(obj.getString("housing_situation"));
                }


                if (obj.getString("hometown") != null && !"".equals(obj.getString("hometown"))) {
                    detailsList.add(obj.getString("hometown"));
                }
                if (obj.getString("blood_type") != null && !"".equals(obj.getString("blood_type"))) {
                    detailsList.add(obj.getString("blood_type"));
                }
                if (obj.getString("ethnic") != null && !"".equals(obj.getString("ethnic"))) {
                    detailsList.add(obj.getString("ethnic"));
                }
                if (obj.getString("company_type") != null && !"".equals(obj.getString("company_type"))) {
                    detailsList.add(obj.getString("company_type"));
                }
                if (obj.getString("job") != null && !"".equals(obj.getString("job"))) {
                    detailsList.add(obj.getString("job"));
                }
                if (obj.getString("wedding_time") != null && !"".equals(obj.getString("wedding_time"))) {
                    detailsList.add(obj.getString("wedding_time"));
                }
                // The constellation is both shown as an icon above and added as the last detail
                // tag.
                if(obj.getString("constellation")!=null && !"".equals(obj.getString("constellation"))){
                    detailsList.add(obj.getString("constellation"));
                }
                // setBanner must install the image loader before showBanner starts the banner,
                // which then loads each URL through that loader.
                setBanner();
                showBanner();
                setBasicInfo();
                setDetails();
            }
        }
    };

    /**
     * Puts the user id under "uid"; main reads it back and calls equals on it, so a null id would
     * throw there.
     */
    public static void forward(Context context, String uid) {
        Intent intent = new Intent(context, MateDetailsActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mate_details;
    }

    @Override
    protected void main() {
        // Created before any permission request, because saveBitmapFile relies on it; onDestroy
        // releases it and sets it to null.
        mProcessResultUtil = new ProcessResultUtil(this);
        uId = getIntent().getStringExtra("uid");
        // Registration is matched by unregister in onDestroy; without it a DeleteEvent would not
        // close this screen.
        EventBus.getDefault().register(this);

        titleView = findViewById(R.id.title_view);
        titleView.setText(WordUtil.getString(R.string.tips_find_mate));

        tvSend = findViewById(R.id.tv_send);
        tvSend.setVisibility(View.GONE);
        imgMore = findViewById(R.id.img_more);
        imgMore.setVisibility(View.VISIBLE);
        imgMore.setImageResource(R.mipmap.icon_more_white);
        rly_share = findViewById(R.id.lay_mate_details);

        mBanner = findViewById(R.id.banner);
        danMaKuView = findViewById(R.id.dan_mu);
        tvName = findViewById(R.id.tv_name);
        tvLocationAge = findViewById(R.id.tv_location_age);
        imgConstellation = findViewById(R.id.img_constellation);
        tvDeclaration = findViewById(R.id.tv_declaration);
        imgPhone = findViewById(R.id.img_phone);
        flowBasicInfo = findViewById(R.id.flow_basic_info);
        flowDetails = findViewById(R.id.flow_details);


        // The drag listener's click callback, not the plain onClick, starts the call flow.
        // Dragging the phone icon does nothing extra because onDragged is empty.
        OnDragTouchListener onDragTouchListener = new OnDragTouchListener();

        onDragTouchListener.setOnDraggableClickListener(new OnDragTouchListener.OnDraggableClickListener() {
            @Override
            public void onClick(View view) {
                FindHttpUtil.lawyerIspay(uId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Codes 0 and 21009 go straight to callMobile; any other code first shows
                        // the price dialog.
                        if (code == 0 || code == 21009) {
                            callMobile();
                        } else {
                            showPayDialog();
                        }
                    }
                });

            }

            @Override
            public void onDragged(View view, int newX, int newY) {

            }
        });

        imgPhone.setOnTouchListener(onDragTouchListener);

        imgPhone.setOnClickListener(this);
        findViewById(R.id.img_more).setOnClickListener(this);

        // Viewers of their own profile cannot call themselves, so the phone icon is hidden.
        if (uId.equals(CommonAppConfig.getInstance().getUid())) {
            imgPhone.setVisibility(View.GONE);
        }

        // The bullet-comment view is prepared before the request, and the handler thread is
        // started after it; both are in place before any hobby message is queued.
        initDanmuKu();

        FindHttpUtil.centerPer(uId, callback);

        generateDanmaku();
    }

    private void initDanmuKu() {
        // 设置最大显示行数
        Map<Integer, Integer> maxLinesPair = new HashMap<>(6);
        // Only left-to-right scrolling is limited in rows, and that is the only type addDanMa
        // creates.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_LR, 6);// 滚动弹幕最大显示6行
        // 设置是否禁止重叠
        Map<Integer, Boolean> overlappingEnablePair = new HashMap<>(6);
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, false);
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, false);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, false);



        mDanMaContext = DanmakuContext.create();
        mDanMaContext.setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new DanMaCacheStuffer(MateDetailsActivity.this), mBackgroundCacheStuffer)  // 绘制背景使用BackgroundCacheStuffer
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        // The view starts in prepared, so items added before preparation finishes wait until the
        // view is running.
        if (danMaKuView != null) {
            BaseDanmakuParser parser = getDefaultDanmakuParser();
            danMaKuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    danMaKuView.start();

                }
            });
            danMaKuView.prepare(parser, mDanMaContext);
            danMaKuView.enableDanmakuDrawingCache(true);
        }
    }

    private void addDanMa(String childHobby) {
        // Items come from the context's own factory, so they follow the speed, text scale and
        // cache settings set in initDanmuKu.
        BaseDanmaku danmaku = mDanMaContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_LR);
        DanmakuView view = danMaKuView;//onDestroy may clear the field while the danmaku thread is here
        if (danmaku != null && view != null) {
            Map<String, Object> extraData = new HashMap<>(6);
            extraData.put("content", childHobby);
            int colorIndex = new Random().nextInt(mContentColorBg.length);
            extraData.put("color", mContentColorBg[colorIndex]);
            danmaku.tag = extraData;
            // The visible text and colour are not in text or textSize; they travel in the tag map
            // under "content" and "color" for the cache stuffer to draw.
            danmaku.textSize = 0;
            danmaku.padding = 5;
            danmaku.text = "";
            danmaku.priority = 1;  // 一定会显示
            danmaku.isLive = false;
            // Timing each item at the view's current time makes it appear at once instead of at a
            // point on a timeline.
            danmaku.setTime(view.getCurrentTime());
            danmaku.textColor = Color.WHITE;
            danmaku.textShadowColor = Color.TRANSPARENT;
            view.addDanmaku(danmaku);
        }
    }

    /**
     * Inner, non-static class, because sendDanmu reads playIndex and mHobbyList and calls addDanMa
     * on the activity.
     */
    public class DanmuHandler extends Handler {
        public static final int MSG_SEND_DANMU = 1001;

        public DanmuHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_DANMU:
                    // After each item, the handler queues itself again with a random delay from 0
                    // to 999 ms. The loop runs until toggle(false) or onDestroy removes the
                    // pending message.
                    sendDanmu();
                    int interval = new Random().nextInt(1000);
                    sendEmptyMessageDelayed(MSG_SEND_DANMU, interval);
                    break;
            }
        }

        private void sendDanmu() {
            // Wraparound example: with three hobbies, playIndex goes 0, 1, 2, then resets to 0 on
            // the fourth message.
            if (playIndex >= mHobbyList.size()) {
                playIndex = 0;
            }

            addDanMa(mHobbyList.get(playIndex).getChildHobby());

            playIndex++;
        }
    }

    /**
     * true queues the first send message and false removes pending ones; the loop has no other way
     * to start or stop.
     */
    public void toggle(boolean isChecked) {
        if (isChecked) {
            // The argument is an absolute uptime of 100 ms, which is already in the past, so the
            // message is delivered as soon as the looper is free.
            mDanmuHandler.sendEmptyMessageAtTime(DanmuHandler.MSG_SEND_DANMU, 100);
        } else {
            mDanmuHandler.removeMessages(DanmuHandler.MSG_SEND_DANMU);
        }
    }

    /**
     * The parser returns an empty collection, so the view starts with no items and every bullet
     * comment comes from addDanMa.
     */
    public static BaseDanmakuParser getDefaultDanmakuParser() {
        return new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
    }


    /**
     * The thread must be started before getLooper, or there is no looper to build the handler on.
     */
    private void generateDanmaku() {
        mHandlerThread = new HandlerThread("Danmu");
        mHandlerThread.start();
        mDanmuHandler = new DanmuHandler(mHandlerThread.getLooper());
    }


    /**
     * The dialog's arguments carry entrance "1", the viewed uid and putShelves; this activity
     * receives the chosen share type through onItemClick.
     */
    private void shareDialogShow() {
        FindShareDialogFragment fragment = new FindShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entrance", "1");
        bundle.putString("uid", uId);
        bundle.putString("putShelves", putShelves);
        fragment.setArguments(bundle);
        fragment.setActionListener(this);
        fragment.show(getSupportFragmentManager(), "FindShareDialogFragment");
    }

    @Override
    public void onItemClick(String type) {
        L.e("--------------onItemClick");
        saveBitmapFile(type);
    }


    // 保存bitmap
    private void saveBitmapFile(final String type) {
        // Both storage permissions are requested, and the image is built only inside the Runnable
        // passed to requestPermissions.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        mProcessResultUtil.requestPermissions(permissions, new Runnable() {
            @Override
            public void run() {
                if (rly_share == null) {
                    ToastUtil.show("图片生成失败");
                    return;
                }
                rly_share.setDrawingCacheEnabled(true);

                // The visible profile layout is rendered at its current size and merged with the
                // bg_find_mate_qr mipmap into one share image.
                Bitmap qrCodeBitmap = BitmapUtil.viewConversionBitmap(rly_share, rly_share.getWidth(), rly_share.getHeight());
                Bitmap logoBitmap = BitmapUtil.getInstance().decodeBitmap(R.mipmap.bg_find_mate_qr);
                Bitmap bitmap = Bitmap.createBitmap(BitmapUtil.getInstance().combineImage(qrCodeBitmap, logoBitmap));

                rly_share.setDrawingCacheEnabled(false);
                // The directory is created on first use. The image is always written as
                // shareQrCodeFile.png inside it, so each share reuses that file name.
                final File file = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // 保存bitmap
                mShareImageFile = new File(file, "shareQrCodeFile.png");
                // The two bitmaps are recycled only after a successful save.
                if (BitmapUtil.getInstance().saveBitmap(bitmap, mShareImageFile)) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    if (logoBitmap != null && !logoBitmap.isRecycled()) {
                        logoBitmap.recycle();
                    }
                }
                // The share helper is created lazily once and reused for later shares from this
                // screen.
                if (mMobShareUtil == null) {
                    mMobShareUtil = new MobShareUtil();
                }
                mMobShareUtil.shareImage(mContext, type, mShareImageFile.getPath(), null);
            }
        });

    }

    private void setBasicInfo() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // The adapter wraps the list built in the callback and inflates one view_text tag per
        // entry.
        flowBasicInfo.setAdapter(new TagAdapter<String>(basicList) {
            @Override
            public View getView(FlowLayout parent, int position, final String name) {
                TextView tv = (TextView) mInflater.inflate(R.layout.view_text, flowBasicInfo, false);
                tv.setText(name);
                return tv;
            }
        });
    }

    private void setDetails() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Same tag rendering as setBasicInfo, applied to detailsList and the details flow.
        flowDetails.setAdapter(new TagAdapter<String>(detailsList) {
            @Override
            public View getView(FlowLayout parent, int position, final String name) {
                TextView tv = (TextView) mInflater.inflate(R.layout.view_text, flowDetails, false);
                tv.setText(name);
                return tv;
            }
        });
    }

    private void setBanner() {
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Banner items are the URL strings from mBannerList, so the cast to String holds
                // for images set by showBanner.
                ImgLoader.display(mContext, (String) path, imageView);

            }
        });
    }

    private void showBanner() {
        if (mBannerList == null || mBannerList.size() == 0) {
            return;
        }
        if (mBanner != null) {
            if (mBannerShowed) {
                return;
            }
            mBannerShowed = true;
            mBanner.setImages(mBannerList);
            mBanner.start();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the "more" icon is handled here; a click on the phone icon matches no branch.
        if (id == R.id.img_more) {
            shareDialogShow();
        }
    }

    private void showPayDialog() {
        // The message shows phonepay followed by the configured coin name. Only a confirm whose
        // content equals the pay label goes on to callMobile.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "拨打电话需要支付" + phonepay + CommonAppConfig.getInstance().getConfig().getCoinName() + "哟！\n（一元等100" + CommonAppConfig.getInstance().getConfig().getCoinName() + "）", WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                    callMobile();
                }
            }
        });
    }

    private void callMobile() {
        FindHttpUtil.callPhone(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server call runs before dialling. Code 0 opens the dialer with the trimmed
                // number, and any other code offers a top-up.
                if (code == 0) {
                    if (mobile != null && mobile.trim().length() > 0) {
                        // ACTION_DIAL only fills in the dialer, so no call permission is needed; a
                        // blank or missing mobile shows a toast instead.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile.trim()));
                        MateDetailsActivity.this.startActivity(intent);
                    } else {
                        ToastUtil.show("电话号码不能为空");
                    }
                } else {
                    insufficientBalanceDialog();
                }
            }
        });


    }

    private void insufficientBalanceDialog() {
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "余额不足，是否前往充值？", WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                    // Confirming opens the coin screen through RouteUtil.
                    RouteUtil.forwardMyCoin(mContext);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isPrepared is checked first, so pausing before preparation finishes is skipped.
        if (danMaKuView != null && danMaKuView.isPrepared()) {
            danMaKuView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view resumes only if it was paused; the first start comes from the prepared
        // callback, not from here.
        if (danMaKuView != null && danMaKuView.isPrepared() && danMaKuView.isPaused()) {
            danMaKuView.resume();
        }
    }

    /**
     * Runs on the main thread, so finish is called from the UI thread even when the event is
     * posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteInfo(DeleteEvent deleteEvent) {
        finish();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps later DeleteEvents from reaching this activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        if (mProcessResultUtil != null) {
            mProcessResultUtil.release();
        }
        mProcessResultUtil = null;
        if (danMaKuView != null) {
            danMaKuView.release();
            // Clearing the field lets addDanMa's local copy see null and skip adding once the view
            // is released.
            danMaKuView = null;
        }

        if (mDanmuHandler != null) {
            // Pending messages are removed before the thread quits, so the self-rescheduling send
            // loop cannot post again.
            mDanmuHandler.removeCallbacksAndMessages(null);
            mDanmuHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        // Requests under these two tags are cancelled so their callbacks do not touch this
        // activity after it is destroyed.
        FindHttpUtil.cancel("CompanionCenterPer");
        FindHttpUtil.cancel("Companion.CallPhone");
        super.onDestroy();
    }
}
