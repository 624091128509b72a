/*
 * Shows one user's partner profile inside a TrendActivity page. init finds the views, sets up a
 * scrolling bullet-comment layer, requests the profile and starts a background handler thread. The
 * centerPer response fills the name, location, declaration, sign icon, two tag grids and an image
 * banner, and stores mobile, phonepay and putShelves for later actions. When hobbies exist, it
 * starts a loop on the handler thread that feeds one hobby at a time into the bullet layer.
 * Tapping the draggable phone icon checks payment status and then either dials or goes through the
 * pay and recharge dialogs. Sharing captures the detail layout as an image, joins it with a QR
 * background, saves it and hands its path to the share utility, and onDestroy tears down the view,
 * handler and thread and cancels pending requests.
 */
package com.pelbelia.main.views;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raven.find.bean.HobbyBean;
import com.raven.find.dialog.FindShareDialogFragment;
import com.raven.find.http.FindHttpUtil;
import com.raven.find.interfaces.OnDragTouchListener;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.utils.BitmapUtil;
import com.pelbelia.common.utils.DanMaCacheStuffer;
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

/**
 * @Description: 用户/伴侣  详情
 */

public class UserMateListHolder extends AbsMainHomeChildViewHolder implements
        View.OnClickListener, FindShareDialogFragment.ActionListener{

    /**
     * Bullet layer. onDestroy sets it to null, and addDanMa and the pause and resume methods check
     * for that.
     */
    private DanmakuView danMaKuView;
    private TextView tvName;
    private TextView tvLocationAge;
    private ImageView imgConstellation;
    private TextView tvDeclaration;
    private TagFlowLayout flowBasicInfo;//基础信息
    private TagFlowLayout flowDetails;//择偶要求
    private Banner mBanner;
    private ImageView imgPhone;
    private LinearLayout layEmpty;
    /**
     * Both tag lists are rebuilt from scratch on every profile response whose code is not 1000.
     */
    private List<String> basicList;
    private List<String> detailsList;
    private List<String> mBannerList;
    /**
     * Filled from the profile response. callMobile dials mobile and showPayDialog puts phonepay in
     * its message, so both stay null until that response arrives.
     */
    private String mobile;
    private String phonepay;
    /**
     * Read on the Danmu handler thread by sendDanmu, but assigned on the profile callback.
     */
    private List<HobbyBean> mHobbyList;
    private String putShelves;
    private DanmakuContext mDanMaContext;
    private HandlerThread mHandlerThread;
    private DanmuHandler mDanmuHandler;
    /**
     * Next position in mHobbyList for sendDanmu. It changes only on the handler thread and wraps
     * to 0 at the end of the list.
     */
    private int playIndex = 0;
    /**
     * Id of the profile being shown, taken from the host activity and used for every request and
     * for the share arguments.
     */
    private String uId;
    private ProcessResultUtil mProcessResultUtil;
    private MobShareUtil mMobShareUtil;
    /**
     * Target of each share image. The same file name is reused, so each share overwrites the
     * previous image.
     */
    private File mShareImageFile;
    private View rly_share;




    public UserMateListHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_mate_list_holder;
    }

    @Override
    public void init() {
        // Both casts require the host context to be a TrendActivity; any other context throws
        // ClassCastException here.
        mProcessResultUtil = new ProcessResultUtil((TrendActivity) mContext);
        uId = ((TrendActivity) mContext).getmToUid();
        // The layout captured as the share image; saveBitmapFile shows a failure toast if it is
        // missing.
        rly_share = findViewById(com.raven.find.R.id.lay_mate_details);
        mBanner = (Banner) findViewById(com.raven.find.R.id.banner);
        danMaKuView = (DanmakuView) findViewById(com.raven.find.R.id.dan_mu);
        tvName = (TextView) findViewById(com.raven.find.R.id.tv_name);
        tvLocationAge = (TextView) findViewById(com.raven.find.R.id.tv_location_age);
        imgConstellation = (ImageView) findViewById(com.raven.find.R.id.img_constellation);
        tvDeclaration = (TextView) findViewById(com.raven.find.R.id.tv_declaration);
        imgPhone = (ImageView) findViewById(com.raven.find.R.id.img_phone);
        flowBasicInfo = (TagFlowLayout) findViewById(com.raven.find.R.id.flow_basic_info);
        flowDetails = (TagFlowLayout) findViewById(com.raven.find.R.id.flow_details);
        layEmpty = (LinearLayout) findViewById(R.id.lay_empty);
        // The pay check starts from the drag listener's own click callback, so dragging the icon
        // does not count as a tap.
        OnDragTouchListener mOnDragTouchListener = new OnDragTouchListener();
        mOnDragTouchListener.setOnDraggableClickListener(new OnDragTouchListener.OnDraggableClickListener() {
            @Override
            public void onClick(View v) {
                //先查询是否是付费用户，再决定是否去支付
                FindHttpUtil.lawyerIspay(uId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Codes 0 and 21009 go straight to callMobile; any other code shows the
                        // pay prompt first.
                        if (code == 0 || code == 21009) {
                            callMobile();
                        } else {
                            showPayDialog();
                        }
                    }
                });
            }

            @Override
            public void onDragged(View draggedView, int left, int top) {
            }
        });
        // The drag listener receives touch events first; the plain click listener set next
        // forwards clicks to onClick.
        imgPhone.setOnTouchListener(mOnDragTouchListener);
        imgPhone.setOnClickListener(this);

        // Hides the phone icon when the profile belongs to the signed-in user, so nobody is
        // offered a call to themselves.
        if (uId.equals(CommonAppConfig.getInstance().getUid())) {
            imgPhone.setVisibility(View.GONE);
        }
        // The order matters. The danmaku context must exist before addDanMa runs, and
        // generateDanmaku must create mDanmuHandler before the profile response reaches
        // toggle(true).
        initDanmuKu();
        centerPer();
        generateDanmaku();
    }

    private void centerPer() {
        FindHttpUtil.centerPer(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 1000 only reveals the empty layout. Every other code resets the tag lists
                // and, when info has an entry, parses info[0] as the profile object.
                if (code == 1000) {
                    layEmpty.setVisibility(View.VISIBLE);
                } else {
                    basicList = new ArrayList<>();
                    detailsList = new ArrayList<>();
                    if (info != null && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        mobile = obj.getString("mobile");
                        phonepay = obj.getString("phonepay");
                        // image and hobby hold JSON array strings. showBanner and the hobby check
                        // below treat a null or empty result as nothing to show.
                        mBannerList = JSON.parseArray(obj.getString("image"), String.class);
                        mHobbyList = JSON.parseArray(obj.getString("hobby"), HobbyBean.class);
                        // The bullet loop starts only with at least one hobby, because sendDanmu
                        // indexes the list without checking for emptiness.
                        if (mHobbyList != null && mHobbyList.size() > 0) {
                            toggle(true);
                        }
                        putShelves = obj.getString("put_shelves");
                        String constellation = obj.getString("constellation");
                        // Twelve sign names each map to one mipmap. A null or unmatched value
                        // leaves the icon as the layout set it.
                        if ("白羊座".equals(constellation)) {
                            imgConstellation.setImageResource(com.raven.find.R.mipmap.aries);
                        } else if ("天秤座".equals(constellation)) {
                            imgConstellation.setImageResource(com.raven.find.R.mipmap.libra);
                        } else if ("金牛座".equals(constellation)) {
                            imgConstellation.setImageResource(com.raven.find.R.mipmap.taurus);
                        } else if ("天蝎座".equals(constellation)) {
                            imgConstellation.setImageResource(com.raven.find.R.mipmap.scorpio);
                        } else if ("双子座".equals(constellation)) {
                            imgConstellation.setImageResource(com.raven.find.R.mipmap.emini);
                        } else if ("射手座".equals(constellation)) {
                            imgConstellation.setImageResource(com.raven.find.R.mipmap.sagittarius);
                        } else if ("巨蟹座".equals(constellation)) {
                            imgConstellation.setImageResource(com.raven.find.R.mipmap.cancer);
                        } else if ("摩羯座".equals(constellation)) {
                            imgConstellation.setImageResource(com.raven.find.R.mipmap.capricorn);
                        } else if ("狮子座".equals(constellation)) {
                            imgConstellation.setImageResource(com.raven.find.R.mipmap.leo);
                        } else if ("水瓶座".equals(constellation)) {
                            imgConstellation.setImageResource(com.raven.find.R.mipmap.aquarius);
                        } else if ("处女座".equals(constellation)) {
                            imgConstellation.setImageResource(com.raven.find.R.mipmap.virgo);
                        } else if ("双鱼座".equals(constellation)) {
                            imgConstellation.setImageResource(com.raven.find.R.mipmap.pisces);
                        }
                        tvName.setText(obj.getString("name"));
                        // For example, area "A" and age "25" give "A·25岁".
                        tvLocationAge.setText(obj.getString("area") + "·" + obj.getString("age") + "岁");
                        tvDeclaration.setText(obj.getString("declaration_love"));


                        // Six optional fields are appended in fixed order, and each is skipped
                        // when null or empty. With only height and education set, the grid shows
                        // two tags: height, then education.
                        if (obj.getString("height") != null && !"".equals(obj.getString("height"))) {
                            basicList.add(obj.getString("height"));
                        }
                        if (obj.getString("weight") != null && !"".equals(obj.getString("weight"))) {
                            basicList.add(obj.getString("weight"));
                        }
                        if (obj.getString("education") != null && !"".equals(obj.getString("education"))) {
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


                        // Seven detail fields follow the same skip rule. The list ends with the
                        // sign name as text, alongside the icon chosen above.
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
                        if (obj.getString("constellation") != null && !"".equals(obj.getString("constellation"))) {
                            detailsList.add(obj.getString("constellation"));
                        }


                        // setBanner must run first so the image loader is in place before
                        // showBanner starts the banner.
                        setBanner();
                        showBanner();
                        setBasicInfo();
                        setDetails();
                    }
                }
            }
        });

    }

    /**
     * Builds the danmaku context and prepares the view with a parser that yields nothing, so the
     * layer starts blank and holds only what addDanMa adds. The view starts itself from the
     * prepared callback.
     */
    private void initDanmuKu() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>(6);
        // 滚动弹幕最大显示6行
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_LR, 6);

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>(6);
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, false);
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, false);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, false);
        // 初始化弹幕控件
        mDanMaContext = DanmakuContext.create();
        // Merging of identical items is off, so repeats produced by the wrapping index are not
        // merged. Scroll speed and text scale are both set to 1.2.
        mDanMaContext.setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f).setCacheStuffer(new DanMaCacheStuffer((TrendActivity) mContext), mBackgroundCacheStuffer)
                .setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);
        if (danMaKuView != null) {
            // 初始化解析器
            BaseDanmakuParser parser = getDefaultDanmakuParser();
            // 加载弹幕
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
            // prepare is asynchronous from the caller's view; start happens in prepared above, not
            // here.
            danMaKuView.prepare(parser, mDanMaContext);
            danMaKuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * Passed to setCacheStuffer alongside DanMaCacheStuffer; its releaseResource drops the tag map
     * that addDanMa attaches.
     */
    private BaseCacheStuffer.Proxy mBackgroundCacheStuffer = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // 记得释放！！！
            danmaku.tag = null;
        }
    };


    /**
     * Creates a left-to-right item stamped with the view's current time so it enters immediately.
     * The content travels in tag as a map holding the content and a random color, while text is
     * empty and textSize is 0. It is called on the Danmu handler thread.
     */
    private void addDanMa(String content) {
        BaseDanmaku danMa = mDanMaContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_LR);
        DanmakuView view = danMaKuView;//onDestroy may clear the field while the danmaku thread is here
        // Returns silently when the factory gives no item or the view has already been released.
        if (danMa == null || view == null) {
            return;
        }
        Map<String, String> map = new HashMap<>(6);
        map.put("content", content);
        // nextInt(length) yields 0 to 5 for the six colors, so each item gets one at random.
        int index = new Random().nextInt(mContentColorBg.length);
        map.put("color", mContentColorBg[index]);

        danMa.tag = map;
        danMa.textSize = 0;
        danMa.padding = 5;
        danMa.text = "";
        danMa.priority = 1;
        danMa.isLive = false;
        danMa.setTime(view.getCurrentTime());
        danMa.textColor = Color.WHITE;
        danMa.textShadowColor = Color.TRANSPARENT;
        view.addDanmaku(danMa);
    }

    /**
     * Six #AARRGGBB strings. Entries can be added or removed freely, because the random index is
     * bounded by the array length.
     */
    private String[] mContentColorBg = {"#99FFD591", "#999254DE", "#99B7EB8F", "#99F759AB", "#99BAE7FF", "#99D3ADF7"};

    /**
     * true queues the first send message, and each handled message schedules the next one; false
     * removes the pending message, which ends the loop. mDanmuHandler must already exist, which
     * generateDanmaku ensures.
     */
    public void toggle(boolean isShow) {
        if (isShow) {
            mDanmuHandler.sendEmptyMessageAtTime(DanmuHandler.MSG_SEND_DANMU, 100);
        } else {
            mDanmuHandler.removeMessages(DanmuHandler.MSG_SEND_DANMU);
        }
    }

    /**
     * Static because it uses no instance state. parse returns an empty Danmakus, so prepare loads
     * nothing.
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
     * Starts a thread named Danmu and binds the handler to its looper; onDestroy quits that
     * thread.
     */
    private void generateDanmaku() {
        mHandlerThread = new HandlerThread("Danmu");
        mHandlerThread.start();
        mDanmuHandler = new DanmuHandler(mHandlerThread.getLooper());
    }

    /**
     * Self-rescheduling sender on the Danmu thread. Each MSG_SEND_DANMU adds one hobby item and
     * queues the next message, so items keep arriving at irregular intervals until the messages
     * are removed.
     */
    public class DanmuHandler extends Handler {

        public static final int MSG_SEND_DANMU = 1001;

        public DanmuHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SEND_DANMU) {
                sendDanmu();
                // nextInt(1000) gives 0 to 999. For example, 437 schedules the next item 437 ms
                // later.
                int leftTime = new Random().nextInt(1000);
                sendEmptyMessageDelayed(DanmuHandler.MSG_SEND_DANMU, leftTime);

            }
        }

        private void sendDanmu() {
            // Wraps before reading, so with three hobbies the order is 0, 1, 2, 0, 1 and so on. It
            // relies on a non-empty list, which the toggle(true) guard provides.
            if (playIndex >= mHobbyList.size()) {
                playIndex = 0;
            }
            HobbyBean play = mHobbyList.get(playIndex);
            addDanMa(play.getChildHobby());
            playIndex++;
        }
    }

    /**
     * Passes entrance "1", the uid and putShelves, which is null if the profile has not loaded
     * yet. This holder is registered as the listener, so the chosen share target comes back
     * through onItemClick.
     */
    public void shareDialogShow() {
        FindShareDialogFragment findShareDialogFragment = new FindShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entrance", "1");
        bundle.putString("uid", uId);
        bundle.putString("putShelves", putShelves);
        findShareDialogFragment.setArguments(bundle);
        findShareDialogFragment.setActionListener(UserMateListHolder.this);
        findShareDialogFragment.show(((TrendActivity) mContext).getSupportFragmentManager(), "FindShareDialogFragment");
    }

    @Override
    public void onItemClick(String share_media) {
        // The chosen share target is passed through unchanged to the save-and-share step.
        saveBitmapFile(share_media);
    }

    /**
     * 保存并分享图片
     */
    private void saveBitmapFile(final String share_media) {
        // All work sits in a runnable handed to the permission request for reading and writing
        // external storage, together with this holder's ProcessResultUtil.
        mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                if (rly_share == null) {
                    ToastUtil.show("图片生成失败");
                    return;
                }
                // The drawing cache is on only for the capture. The capture uses the layout's
                // current width and height, so the layout must already be measured.
                rly_share.setDrawingCacheEnabled(true);
                Bitmap bitmap = BitmapUtil.viewConversionBitmap(rly_share, rly_share.getWidth(), rly_share.getHeight());
                rly_share.setDrawingCacheEnabled(false);
                // combineImage joins the captured layout with the QR background mipmap. sBitmap is
                // built from that combined result, and sBitmap is what gets saved.
                Bitmap iconBitmap = BitmapUtil.getInstance().decodeBitmap(com.raven.find.R.mipmap.bg_find_mate_qr);
                Bitmap shareBitmap = BitmapUtil.getInstance().combineImage(bitmap, iconBitmap);
                Bitmap sBitmap = Bitmap.createBitmap(shareBitmap);
                File dir = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
                // mkdirs also creates any missing parent folders of the image path.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                mShareImageFile = new File(dir, "shareQrCodeFile.png");
                boolean result = BitmapUtil.getInstance().saveBitmap(sBitmap, mShareImageFile);
                // sBitmap and iconBitmap are recycled only after a successful save; bitmap and
                // shareBitmap are not recycled here.
                if (result) {
                    if (sBitmap != null && !sBitmap.isRecycled()) {
                        sBitmap.recycle();
                    }
                    if (iconBitmap != null && !iconBitmap.isRecycled()) {
                        iconBitmap.recycle();
                    }
                }
                // Created on the first share and reused after that.
                if (mMobShareUtil == null) {
                    mMobShareUtil = new MobShareUtil();
                }
                mMobShareUtil.shareImage(mContext, share_media, mShareImageFile.getPath(), null);
            }
        });
    }

    /**
     * Each tag inflates the shared text layout without attaching it, because the flow layout adds
     * the returned view itself.
     */
    private void setBasicInfo() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        flowBasicInfo.setAdapter(new TagAdapter<String>(basicList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(com.raven.find.R.layout.view_text,
                        flowBasicInfo, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    /**
     * Same pattern as setBasicInfo, bound to detailsList and flowDetails.
     */
    private void setDetails() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        flowDetails.setAdapter(new TagAdapter<String>(detailsList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(com.raven.find.R.layout.view_text,
                        flowDetails, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    /**
     * Each banner entry is cast to String and loaded through ImgLoader, so mBannerList must hold
     * image paths or URLs.
     */
    private void setBanner() {
        //设置图片加载器
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ImgLoader.display(mContext, (String) path, imageView);
            }
        });
    }

    /**
     * Set once the banner starts, so later calls to showBanner do nothing. A null or empty list
     * returns before this flag is set.
     */
    private boolean mBannerShowed;

    /**
     * 显示轮播
     */
    private void showBanner() {
        if (mBannerList == null || mBannerList.size() == 0) {
            return;
        }
        if (mBanner == null) {
            return;
        }
        if (mBannerShowed) {
            return;
        }
        mBannerShowed = true;
        mBanner.setImages(mBannerList);
        mBanner.start();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_phone) {
        }
    }

    //提示是否去支付
    private void showPayDialog() {
        // The message shows phonepay followed by the configured coin name. Confirmation is
        // detected by comparing the returned content with the pay label, and only then does
        // callMobile ask the server through callPhone.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(com.raven.find.R.string.dialog_tip_1),
                "拨打电话需要支付" + phonepay + CommonAppConfig.getInstance().getConfig().getCoinName() + "哟！\n（一元等100" + CommonAppConfig.getInstance().getConfig().getCoinName() + "）",
                WordUtil.getString(com.raven.find.R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        if (content.equals(WordUtil.getString(com.raven.find.R.string.chat_charge_pay))) {
                            callMobile();
                        }
                    }
                });
    }

    private void callMobile() {
        FindHttpUtil.callPhone(uId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 opens the dialer with mobile prefilled through ACTION_DIAL, which needs
                // no call permission. Any other code offers a recharge instead.
                if (code == 0) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                    mContext.startActivity(intent);
                } else {
                    insufficientBalanceDialog();
                }
            }
        });

    }

    //余额不足，去充值
    private void insufficientBalanceDialog() {
        // Uses the same label comparison as the pay dialog; a match routes to the coin page.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(com.raven.find.R.string.dialog_tip_1),
                "余额不足，是否前往充值？",
                WordUtil.getString(com.raven.find.R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        if (content.equals(WordUtil.getString(com.raven.find.R.string.chat_charge_pay))) {
                            RouteUtil.forwardMyCoin(mContext);
                        }
                    }
                });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses only a prepared view, and onResume resumes only a paused one, so a view that is
        // still preparing is left alone.
        if (danMaKuView != null && danMaKuView.isPrepared()) {
            danMaKuView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (danMaKuView != null && danMaKuView.isPrepared() && danMaKuView.isPaused()) {
            danMaKuView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The view is released and cleared first. Queued messages are then removed before the
        // thread quits, so no send loop keeps running.
        if (danMaKuView != null) {
            danMaKuView.release();
            danMaKuView = null;
        }
        if (mDanmuHandler != null) {
            mDanmuHandler.removeCallbacksAndMessages(null);
            mDanmuHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        // Cancels outstanding requests under these two tags before the base class teardown runs.
        FindHttpUtil.cancel("CompanionCenterPer");
        FindHttpUtil.cancel("Companion.CallPhone");
        super.onDestroy();
    }
}
