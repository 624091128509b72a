/*
 * Plays a live stream in a small floating overlay window over other apps, using one TXLivePlayer
 * held by a shared instance. Calls go getInstance, then initWindow to build and configure the
 * player once, then createWindowDialog, which picks a play type from the pull URL, starts playback
 * in a TXCloudVideoView and adds the view to the WindowManager. Touches on the video drag the
 * window; a touch that ends where it began queries the room through watchLive and, for a normal
 * room, opens LiveAudienceActivity. stopPlay stops the player and removes the window, and
 * Constants.FLOAT_WINDOW_VIEW_IS_PLAY records whether a window is showing.
 */
package com.pelbelia.live.custom;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.Constants;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.activits.LiveAudienceActivity;
import com.pelbelia.live.bean.LiveBean;
import com.pelbelia.live.http.LiveHttpUtil;

import java.lang.reflect.Method;

public class FloatWindowPlayView implements View.OnTouchListener {
    private Context mContext;//全局上下文
    private WindowManager wm;//全局窗口管理器；增加、移除、更新窗口里的视图
    private WindowManager.LayoutParams para;//窗口管理器的参数
    private TXCloudVideoView txCloudVideoView;//播放器
    private int statusBarHeight;//状态栏高度
    private View mView;//全局的View对象

    private TXLivePlayer mPlayer;//腾讯云播放器
    private int mPlayType;//腾讯云播放类型
    private int mLiveType;//直播类型：正常直播，超管直播等等
    private int mLiveTypeVal;
    private int mLiveSdk;
    private LiveBean liveBean;


    /**
     * Public and static, so one instance holds the player, window and touch state for the whole
     * app; getInstance creates it lazily under a class lock.
     */
    public static FloatWindowPlayView sInstance;//单例模式，只能有一个View
    public FloatWindowPlayView(){

    }

    public static FloatWindowPlayView getInstance(){
        if (sInstance == null) {
            synchronized (FloatWindowPlayView.class) {
                if (sInstance == null) {
                    sInstance = new FloatWindowPlayView();
                }
            }
        }
        return sInstance;
    }

    /**
     * mContext is replaced on every call, but the player is built only on the first, so later
     * calls keep the first player and its config.
     */
    public void initWindow(Context context) {
        mContext = context;
        if (mPlayer != null) {
            return;
        }
        mPlayer = new TXLivePlayer(mContext);
        //设置播放器 为 硬解模式
        mPlayer.enableHardwareDecode(true);
        //设置播放器 旋转角度 默认不旋转
        mPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        //设置播放器 画面填充 默认铺满全屏
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        TXLivePlayConfig config = new TXLivePlayConfig();
        //自动调整播放器
        config.setAutoAdjustCacheTime(true);
        //设置播放器 最大的自动调整时间
        config.setMaxAutoAdjustCacheTime(5);
        //设置播放器 最小的自动调整时间
        config.setMinAutoAdjustCacheTime(1);
        //设置播放器 请求头
        config.setHeaders(CommonAppConfig.HEADER);
        mPlayer.setConfig(config);
    }

    /**
     * initWindow must have run first because mPlayer is used here without a null check, and
     * context must be a LiveAudienceActivity because it is cast to one.
     */
    public void createWindowDialog(final Context context, LiveBean liveBean1) {
        liveBean = null;
        liveBean = liveBean1;
        // checkPlayType sets mPlayType and already starts playback on liveBean1's pull URL.
        checkPlayType(liveBean);
        mView = LayoutInflater.from(context).inflate(R.layout.layout_float_view, null);//加载
        ImageView imgCloseImg = mView.findViewById(R.id.img_close);//关闭按钮
        RoundedImageView imgCoverPicture = mView.findViewById(R.id.img_cover_picture);//封面图片
        LiveAudienceActivity liveAudienceActivity = (LiveAudienceActivity) context;
        // Cover image and stream URL come from the activity's current LiveBean, not from
        // liveBean1.
        ImgLoader.display(context,liveAudienceActivity.getLiveBean().getThumb(),imgCoverPicture);
        txCloudVideoView = mView.findViewById(R.id.tx_video_view);//播放器
        txCloudVideoView.setOnTouchListener(this);
        mPlayer.setPlayerView(txCloudVideoView);
        // If checkPlayType matched no type, mPlayType keeps its previous value, 0 on first use.
        mPlayer.startPlay(liveAudienceActivity.getLiveBean().getPull(),mPlayType);
        //WindowManager
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        para = new WindowManager.LayoutParams();
        //配置para
        para.gravity = Gravity.BOTTOM | Gravity.END;//窗口处于底部并且剧右
        // The window is 250dp tall and 140dp wide, anchored bottom-right, so para.x and para.y are
        // measured from the right and bottom edges.
        para.height = DensityUtil.dp2px(250);
        para.width = DensityUtil.dp2px(140);
        para.format = PixelFormat.RGBA_8888;//窗口透明度
        para.dimAmount = 0;//设置窗口管理器的背景暗度
        para.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; //窗口不获取焦点，窗口外的触摸事件交给后面的窗口处理
        // Android O and later accept only TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // releases use TYPE_SYSTEM_ALERT. Both need the overlay permission that checkedWindow asks
        // for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            para.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;//设置窗口类型
        } else {
            para.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;//设置窗口类型
        }
        //按钮点击事件
        imgCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlay();
            }
        });
        // addView shows the window; without the overlay permission the system refuses it with an
        // exception.
        wm.addView(mView, para);
        //防止打开两个界面
        Constants.FLOAT_WINDOW_VIEW_IS_PLAY  = true;
    }

    /**
     * 校验当前直播间播放的类型
     * @param liveBean
     */
    private void checkPlayType(LiveBean liveBean) {
        String pull = liveBean.getPull();
        if (TextUtils.isEmpty(pull)) {
            return;
        }
        int liveStartPlayType = -1;
        if (pull.contains("rtmp://")) {
            liveStartPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if (pull.contains(".flv")) {
            liveStartPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        } else if (pull.contains(".m3u8")) {
            liveStartPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
        } else if (pull.contains(".mp4")) {
            liveStartPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
        }
        // No match shows an error toast and leaves mPlayType unchanged.
        if (liveStartPlayType == -1) {
            ToastUtil.show(R.string.live_play_error_2);
            return;
        }
        if (mPlayer != null) {
            int result = mPlayer.startPlay(pull, liveStartPlayType);
            // mPlayType is updated only when startPlay returns 0, which the player uses to report
            // success.
            if (result == 0) {
                mPlayType = liveStartPlayType;
            }
        }
    }

    /**
     * Asks the server about the room of liveBean; the first info entry is parsed as JSON for type,
     * type_val and live_sdk, which are stored and later passed to LiveAudienceActivity. Only
     * Constants.LIVE_TYPE_NORMAL opens the room, other types do nothing, and a nonzero code shows
     * the server message.
     */
    public  void watchLive(LiveBean liveBean,String activityCanger){
        // Each call replaces mCheckLiveCallback with a fresh callback.
        mCheckLiveCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        L.e("CheckLivePresenter = " + obj.toJSONString());
                        mLiveType = obj.getIntValue("type");
                        mLiveTypeVal = obj.getIntValue("type_val");
                        mLiveSdk = obj.getIntValue("live_sdk");
                        switch (mLiveType) {
                            case Constants.LIVE_TYPE_NORMAL:
                                forwardNormalRoom(liveBean,activityCanger);
                                break;
                        }
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return null;
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        };
        LiveHttpUtil.checkLive(liveBean.getUid(), liveBean.getStream(), mCheckLiveCallback);
    }
    /**
     * 跳转到正常的直播间
     */
    private void forwardNormalRoom(LiveBean liveBean, String activityCanger) {
        forwardLiveAudienceActivity(liveBean,activityCanger);
    }

    /**
     * 跳转页面
     */
    private void forwardLiveAudienceActivity(LiveBean liveBean, String activityCanger) {
        // Uses mContext, the context from the latest initWindow call, and passes
        // FLOAT_WINDOW_VIEW_PLAY_INDEX together with the room values that watchLive stored.
        LiveAudienceActivity.forward(mContext, liveBean, mLiveType, mLiveTypeVal,activityCanger,Constants.FLOAT_WINDOW_VIEW_PLAY_INDEX,mLiveSdk);
    }
        /**
         * Touch state kept between the events of one gesture; y values are raw screen coordinates
         * minus the status bar height.
         */
        private float xInView;//View内的X坐标
        private float yInView;//View内的Y坐标
        private float xInScreen;//屏幕的X坐标
        private float yInScreen;//屏幕的Y坐标
        private float xDownInScreen;//按下的时候屏幕的X坐标
        private float yDownInScreen;//按下这一刻屏幕的Y坐标

        private HttpCallback mCheckLiveCallback;//直播接口

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is compared without masking, so only single-pointer events match these cases.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();//View内的X坐标
                yInView = event.getY();//View内的Y坐标
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY()-getStatusBarHeight();

                xInScreen = event.getRawX();//屏幕的X坐标
                yInScreen = event.getRawY()-getStatusBarHeight();//屏幕的Y坐标
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动的时候计算坐标
                xInScreen = event.getRawX();
                yInScreen = event.getRawY()-getStatusBarHeight();
                //判断是是否在拖动，防止误会
                if (xDownInScreen!=xInScreen && yDownInScreen!=yInScreen){
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 当手指移动的时候，同时抬起的坐标对比判断当前是拖动还是点击
                if (xDownInScreen==xInScreen && yDownInScreen == yInScreen){
                    //跳转页面--执行页面切换
                    watchLive(liveBean,"liveHome");
                }
                break;
            default:
                break;
        }
        // Returning true consumes every touch, so the video view never handles them itself.
        return true;
    }

    private void updateViewPosition() {
        if (this.para!=null){
            //坐标系问题，需要重新计算
            this.para.x = ScreenDimenUtil.getInstance().getScreenWdith()- (int)this.xInScreen;
            this.para.y = ScreenDimenUtil.getInstance().getScreenHeight()- (int)this.yInScreen - getStatusBarHeight() *5;
        }
        // wm and mView are set by createWindowDialog, and this runs only on drag moves.
        wm.updateViewLayout(mView, this.para);
    }

    /**
     * Op code passed to checkOp on releases below M.
     */
    private final int OP_SYSTEM_ALERT_WINDOW = 24;//授权标识码

    /**
     * 获取状态栏高度
     * @return
     */
    private int getStatusBarHeight(){
        // Zero means not yet read; if the lookup fails the value stays 0, so it is retried on the
        // next call and callers subtract nothing until then.
        if (statusBarHeight==0){
            try {
                // Reads the status_bar_height resource id from the platform's internal dimen class
                // by reflection, then converts it to pixels through mContext.
                Class<?> aClass = Class.forName("com.android.internal.R$dimen");
                Object o = aClass.newInstance();
                int height = (Integer) aClass.getField("status_bar_height").get(o);
                statusBarHeight = mContext.getResources().getDimensionPixelSize(height);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return statusBarHeight;
    }

    /**
     * 检测权限
     */
    public void checkedWindow(){
        // On M and later a missing overlay permission opens the system settings page for this
        // package and returns; below M a failed check only shows a toast. mContext comes from
        // initWindow, so that must run first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                mContext.startActivity(intent);
                return;
            }
        } else {
            //23以下
            if (!checkOp(mContext, OP_SYSTEM_ALERT_WINDOW)) {
                Toast.makeText(mContext, "进入设置页面失败,请手动开启悬浮窗权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Calls the hidden AppOpsManager.checkOp by reflection; only MODE_ALLOWED counts as granted,
     * and below KITKAT or when reflection fails the method returns true.
     */
    private boolean  checkOp(Context context,int op){
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?> c = AppOpsManager.class;
                Method m = c.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int result = (int) m.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                L.e(Log.getStackTraceString(e));
            }
        }
        return true;
    }
    
    /**
     * 结束播放
     */
    public void stopPlay() {
        // Because the flag is cleared before anything else runs, a second call does nothing, so
        // the close button and other callers can both call this.
        if (!Constants.FLOAT_WINDOW_VIEW_IS_PLAY){
            return;
        }
        //防止关闭两次
        Constants.FLOAT_WINDOW_VIEW_IS_PLAY = false;
        if (mPlayer != null) {
            mPlayer.setPlayListener(null);
            mPlayer.stopPlay(false);
            if (txCloudVideoView != null) {
                // liveBean is cleared only when a video view exists.
                txCloudVideoView.removeVideoView();
                if (liveBean!=null){
                    liveBean=null;
                }
            }
        }
        if(wm!=null&&mView!=null){
            // removeViewImmediate takes the window down at once; mPlayer is kept, so the next
            // createWindowDialog reuses it.
            wm.removeViewImmediate(mView);
        }
    }

}
