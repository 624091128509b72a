/*
 * Plays back a recorded live stream or video for one anchor and shows the anchor's profile, goods
 * and share card around the player. forward() passes a URL, room title and UserBean, and main()
 * reads them, binds the views, starts a LiveRecordPlayViewHolder on the URL, and sends four HTTP
 * requests whose callbacks fill the follow button, goods count, recommended goods and QR code. The
 * player reports progress, duration and pause state back through the ActionListener methods, and
 * the seek bar turns its position back into a seek target. Dialog fragments report show and hide
 * into a shared set, and keyboard height changes either scroll the open chat room or shift the
 * root layout.
 */
package com.pelbelia.live.activits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.activits.WebViewActivity;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.LevelBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.interfaces.KeyBoardHeightChangeListener;
import com.pelbelia.common.mob.MobCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.mob.ShareData;
import com.pelbelia.common.utils.BitmapUtil;
import com.pelbelia.common.utils.JsonUtil;
import com.pelbelia.common.utils.KeyBoardHeightUtil2;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ProcessImageUtil;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.ShopInfoBean;
import com.pelbelia.live.dialog.LiveAudienceBabyDialogFragment;
import com.pelbelia.live.dialog.LiveChatListDialogFragment;
import com.pelbelia.live.dialog.LiveShareDialogFragment;
import com.pelbelia.live.dialog.ReplayLiveChatRoomDialogFragment;
import com.pelbelia.live.dialog.ReplayLiveUserDialogFragment;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.presenter.UserHomeSharePresenter;
import com.pelbelia.live.socket.SocketChatUtil;
import com.pelbelia.live.socket.SocketClient;
import com.pelbelia.live.views.LiveAddImpressViewHolder;
import com.pelbelia.live.views.LiveRecordPlayViewHolder;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 直播或视频回放
 */

public class ReplayLiveActivity extends AbsActivity implements LiveRecordPlayViewHolder.ActionListener
        , View.OnClickListener, LiveShareDialogFragment.ActionListener, AbsDialogFragment.LifeCycleListener, KeyBoardHeightChangeListener {

    /**
     * Anchor header views; main() fills them from mUserBean once, and enterRoom() and follow()
     * later toggle only mBtnFollow.
     */
    private ImageView mAvatar;
    private ImageView mLevelAnchor;
    private TextView mName;
    private TextView mID;
    private View mBtnFollow;
    private ImageView mBtnPlay;
    private SeekBar mSeekBar;
    private TextView mCurTimeTextView;
    private TextView mDurationTextView;
    private UserBean mUserBean;
    private ProcessResultUtil mProcessResultUtil;
    private MobShareUtil mMobShareUtil;
    private UserHomeSharePresenter mUserHomeSharePresenter;
    /**
     * Play state flipped by togglePlay(); it starts false, so the first tap on the play button
     * pauses.
     */
    private boolean mPausePlay;
    /**
     * Last duration reported by the player through onDuration(); the seek bar listener multiplies
     * it by the progress, so it stays 0 until the player reports.
     */
    private long mDuration;
    /**
     * Target of the rendered share card, rewritten at the same path on every image share.
     */
    private File mShareImageFile;
    private ImageView imgAppletsCode;
    private TextView tvAudienceName;
    private String roomTitle;
    private ImageView imgAnchorAvatar;
    private TextView tvTitle;
    private TextView tvAnchorName;
    private ImageView imgCoverPicture;

    private TextView tvBabyNum;
    private TextView tvLocation;
    private TextView tvWatchNum;
    private TextView tvShopGood;
    /**
     * Share card layout that saveBitmapFile() renders to an image; the audience name, title,
     * anchor, cover and QR code views below sit inside it.
     */
    private RelativeLayout rly_share;
    private LinearLayout llGoods;
    /**
     * Detail URLs of the first and second recommended goods; setNowGoods() and setNextGoods() fill
     * them, and the goods click handlers append query parameters to them.
     */
    private String nowGoodsUrl;
    private String nextGoodsUrl;
    private ImageView goods_icon_now;
    private TextView tv_money_now;
    private ImageView goods_icon_next;
    private TextView tv_money_next;
    private LinearLayout lay_first_goods;
    private LinearLayout lay_two_goods;
    private LinearLayout ll_goods;

    /**
     * Fills the first goods slot from the bean's thumbnail, market price and detail URL, which the
     * lay_first_goods click later opens.
     */
    public void setNowGoods(ShopInfoBean shopInfoBean) {
        ImgLoader.display(mContext, shopInfoBean.getThumb(), goods_icon_now);
        tv_money_now.setText(shopInfoBean.getMarketprice());
        nowGoodsUrl = shopInfoBean.getDetail();
    }

    public void setNextGoods(ShopInfoBean shopInfoBean) {
        ImgLoader.display(mContext, shopInfoBean.getThumb(), goods_icon_next);
        tv_money_next.setText(shopInfoBean.getMarketprice());
        nextGoodsUrl = shopInfoBean.getDetail();
    }

    /**
     * Takes a View visibility constant (VISIBLE, GONE) for the whole recommended goods block.
     */
    public void setAllGoods(int isVisable) {
        ll_goods.setVisibility(isVisable);
    }

    public void setNextIsVisible(int isVisable) {
        lay_two_goods.setVisibility(isVisable);
    }

    /**
     * Does nothing when the URL is empty or the user bean is null, so main() only reads an empty
     * URL or a null bean from intents built elsewhere; the extra keys here must match the ones
     * main() reads.
     */
    public static void forward(Context context, String url, String roomTitle, UserBean userBean) {
        if (TextUtils.isEmpty(url) || userBean == null) {
            return;
        }
        Intent intent = new Intent(context, ReplayLiveActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("roomName", roomTitle);//roomTitle
        intent.putExtra("userBean", userBean);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replay_live;
    }

    private RelativeLayout mRoot;
    /**
     * Created lazily by openChatRoomWindow(); until then isSoftInputShowed() returns false.
     */
    protected KeyBoardHeightUtil2 mKeyBoardHeightUtil;
    protected SocketClient mSocketClient;
    protected LiveAddImpressViewHolder mLiveAddImpressViewHolder;
    protected ViewGroup mPageContainer;

    @Override
    protected void main() {
        // Built before the early returns, so onDestroy() and saveBitmapFile() always have it once
        // main() runs.
        mProcessResultUtil = new ProcessResultUtil(this);
        Intent intent = getIntent();
        mUserBean = intent.getParcelableExtra("userBean");
        roomTitle = intent.getStringExtra("roomName");
        // Without a bean or URL main() stops here, leaving the layout unbound and the player,
        // requests and dialog set uncreated; the later null checks in callbacks and onDestroy()
        // cover that state.
        if (mUserBean == null) {
            return;
        }
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        rly_share = findViewById(R.id.rly_share);
        imgAnchorAvatar = findViewById(R.id.share_avatar);
        tvAnchorName = findViewById(R.id.tv_anchor_name);
        imgCoverPicture = findViewById(R.id.img_cover_picture);
        tvTitle = findViewById(R.id.tv_title);
        imgAppletsCode = findViewById(R.id.img_applets_code);

        tvAudienceName = findViewById(R.id.tv_audience_name);
        // The viewer's own nickname, from the logged-in user, goes on the share card beside the
        // anchor's details.
        tvAudienceName.setText(CommonAppConfig.getInstance().getUserBean().getUserNiceName());
        tvTitle.setText(roomTitle);
        tvAnchorName.setText(mUserBean.getUserNiceName());
        ImgLoader.displayAvatar(mContext,
                mUserBean.getAvatar(),
                imgAnchorAvatar
        );
        // The cover uses the anchor's thumb when it is non-null and otherwise falls back to the
        // avatar.
        if (mUserBean.getThumb() == null) {
            ImgLoader.displayAvatar(mContext,
                    mUserBean.getAvatar(),
                    imgCoverPicture);
        } else {
            ImgLoader.displayAvatar(mContext,
                    mUserBean.getThumb(),
                    imgCoverPicture);
        }
        ll_goods = findViewById(R.id.ll_recommend_goods);
        lay_first_goods = findViewById(R.id.lay_first_goods);
        goods_icon_now = findViewById(R.id.goods_icon_now);
        tv_money_now = findViewById(R.id.tv_money_now);
        lay_two_goods = findViewById(R.id.lay_two_goods);
        goods_icon_next = findViewById(R.id.goods_icon_next);
        tv_money_next = findViewById(R.id.tv_money_next);

        findViewById(R.id.lay_first_goods).setOnClickListener(this);
        findViewById(R.id.lay_two_goods).setOnClickListener(this);


        // The dialog set must exist before any dialog opens, because onDialogFragmentShow() and
        // onDialogFragmentHide() skip it while null.
        mDialogFragmentSet = new HashSet<>();
        mImageUtil = new ProcessImageUtil(this);
        mRoot = (RelativeLayout) findViewById(R.id.root);
        mPageContainer = (ViewGroup) findViewById(R.id.page_container);
        tvBabyNum = (TextView) findViewById(R.id.tv_baby_num);
        llGoods = (LinearLayout) findViewById(R.id.ll_goods);
        tvShopGood = (TextView) findViewById(R.id.tv_shop_good);
        // With no goods name the goods row is hidden instead of showing empty text.
        if (TextUtils.isEmpty(mUserBean.getGoodsName())) {
            llGoods.setVisibility(View.GONE);
        } else {
            tvShopGood.setText(mUserBean.getGoodsName());
        }
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvLocation.setText(mUserBean.getCity());

        tvWatchNum = (TextView) findViewById(R.id.tv_watch_num);
        // An empty record count hides the label; otherwise the string is parsed as a long and
        // shortened by StringUtil.toWan() before the viewers suffix is added.
        if (TextUtils.isEmpty(mUserBean.getRecord_num())) {
            tvWatchNum.setVisibility(View.GONE);
        } else {
            tvWatchNum.setText(StringUtil.toWan(Long.parseLong(mUserBean.getRecord_num())) + "人观看");
        }
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mLevelAnchor = (ImageView) findViewById(R.id.level_anchor);
        mName = (TextView) findViewById(R.id.name);
        mID = (TextView) findViewById(R.id.id_val);
        mBtnFollow = findViewById(R.id.btn_follow);
        ImgLoader.displayAvatar(mContext, mUserBean.getAvatar(), mAvatar);
        // The anchor level icon is looked up from app config by level, and the icon view stays
        // empty when no level matches.
        LevelBean levelBeanA = CommonAppConfig.getInstance().getAnchorLevel(mUserBean.getLevelAnchor());
        if (levelBeanA != null) {
            ImgLoader.display(mContext, levelBeanA.getThumbIcon(), mLevelAnchor);
        }
        mName.setText(mUserBean.getUserNiceName());
        mID.setText(mUserBean.getLiangNameTip());
        mBtnFollow.setOnClickListener(this);
        mUserHomeSharePresenter = new UserHomeSharePresenter(mContext);
        // The presenter gets the anchor's id, name, avatar and fan count up front, so copyLink()
        // and shareHomePage() need no further arguments.
        mUserHomeSharePresenter.setToUid(mUserBean.getId())
                .setToName(mUserBean.getUserNiceName())
                .setAvatarThumb(mUserBean.getAvatarThumb())
                .setFansNum(String.valueOf(mUserBean.getFans()));

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        mBtnPlay = (ImageView) findViewById(R.id.btn_play);
        mBtnPlay.setOnClickListener(this);


        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking also resumes playback. The target is mDuration × progress / 100000: with
                // a duration of 60000 and progress 50 the value passed is 3000000 / 100000 = 30.0.
                if (mLiveRecordPlayViewHolder != null) {
                    mLiveRecordPlayViewHolder.clickResume();
                    int progress = seekBar.getProgress();
                    mLiveRecordPlayViewHolder.seekTo((float) (mDuration * progress) / (float) (1000 * 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        mCurTimeTextView = (TextView) findViewById(R.id.cur_time);
        mDurationTextView = (TextView) findViewById(R.id.duration);
        ViewGroup playContainer = findViewById(R.id.container);
        // The player must be wired to this listener and attached before play(), so the first
        // progress and duration callbacks reach the seek bar and labels.
        mLiveRecordPlayViewHolder = new LiveRecordPlayViewHolder(mContext, playContainer);
        mLiveRecordPlayViewHolder.setActionListener(this);
        mLiveRecordPlayViewHolder.subscribeActivityLifeCycle();
        mLiveRecordPlayViewHolder.addToParent();
        mLiveRecordPlayViewHolder.play(url);
        // The four requests run in parallel, and each callback updates only its own views.
        enterRoom();
        initBaByList();
        getRecommendGoods();
        getAppletQrCode();

    }

    /**
     * On code 0 the first info element is parsed as JSON and its "qr" image URL is loaded into the
     * share card's QR view, so a rendered card only holds the code once this has returned.
     */
    private void getAppletQrCode() {
        LiveHttpUtil.getAppletQrCode(mUserBean.getStream(), mUserBean.getIsvideo(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    ImgLoader.displayAvatar(mContext, obj.getString("qr"), imgAppletsCode);
                }
            }
        });
    }

    public ViewGroup getPageContainer() {
        return mPageContainer;
    }

    /**
     * Requests page 1 of the room's goods only to read the "nums" count from the first info
     * element into the goods count label.
     */
    private void initBaByList() {
        LiveHttpUtil.getLiveRoomGoods(mUserBean.getStream(), 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    String nums = object.getString("nums");
                    tvBabyNum.setText(String.valueOf(nums));
                }
            }
        });
    }

    private void getRecommendGoods() {
        LiveHttpUtil.getRecommendGoods(mUserBean.getStream(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Arrays.toString() joins the info strings into one bracketed, comma-separated
                // text that is parsed as a JSON array of ShopInfoBean. With no items the block is
                // hidden, with one item only the first slot shows, and with two or more the first
                // two fill both slots and any further items are ignored.
                List<ShopInfoBean> shopInfoBeans = JsonUtil.getJsonToList(Arrays.toString(info), ShopInfoBean.class);
                if (shopInfoBeans == null) {
                    return;
                }
                if (shopInfoBeans.size() <= 0) {
                    setAllGoods(View.GONE);
                }
                if (shopInfoBeans.size() == 1) {
                    setAllGoods(View.VISIBLE);
                    setNowGoods(shopInfoBeans.get(0));
                    setNextIsVisible(View.GONE);
                }
                if (shopInfoBeans.size() >= 2) {
                    setAllGoods(View.VISIBLE);
                    setNextIsVisible(View.VISIBLE);
                    setNowGoods(shopInfoBeans.get(0));
                    setNextGoods(shopInfoBeans.get(1));
                }
            }
        });
    }

    /**
     * 观众进入直播间
     */
    private void enterRoom() {
        L.e("-----------stream :" + mUserBean.getStream());
        // On code 0 the "isattention" flag from the first info element sets the follow button: 0
        // shows it, any other value hides it.
        LiveHttpUtil.enterRoom(mUserBean.getId(), mUserBean.getStream(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    int isattention = obj.getIntValue("isattention");
                    if (mBtnFollow != null) {
                        if (isattention == 0) {
                            if (mBtnFollow.getVisibility() != View.VISIBLE) {
                                mBtnFollow.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mBtnFollow.getVisibility() == View.VISIBLE) {
                                mBtnFollow.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }
        });
    }


    @Override
    public void onBackPressed() {
        // The player is released after the default back handling; onDestroy() releases it as well.
        super.onBackPressed();
        if (mLiveRecordPlayViewHolder != null) {
            mLiveRecordPlayViewHolder.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the permission helper, player and share presenter before the base class tears
        // down; each is null-checked because main() may have returned early.
        if (mProcessResultUtil != null) {
            mProcessResultUtil.release();
        }
        mProcessResultUtil = null;
        if (mLiveRecordPlayViewHolder != null) {
            mLiveRecordPlayViewHolder.release();
        }
        if (mUserHomeSharePresenter != null) {
            mUserHomeSharePresenter.release();
        }
        super.onDestroy();
    }

    /**
     * Called by the player; the value goes to the seek bar unchanged, so the player and the seek
     * bar share one progress scale.
     */
    @Override
    public void onProgress(int progress) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(progress);
        }
    }

    @Override
    public void onDuration(long duration) {
        mDuration = duration;
        if (mDurationTextView != null) {
            mDurationTextView.setText(StringUtil.getDurationText(duration));
        }
    }

    @Override
    public void onCurTime(long curTime) {
        if (mCurTimeTextView != null) {
            mCurTimeTextView.setText(StringUtil.getDurationText(curTime));
        }
    }

    /**
     * Pause and resume callbacks only swap the play button icon: a paused player shows the play
     * icon, a running one shows the pause icon.
     */
    @Override
    public void onClickPause() {
        if (mBtnPlay != null) {
            mBtnPlay.setImageResource(R.mipmap.icon_live_record_play);
        }
    }

    @Override
    public void onClickResume() {
        if (mBtnPlay != null) {
            mBtnPlay.setImageResource(R.mipmap.icon_live_record_pause);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // Back, share, play, follow and both goods slots get listeners in main(); the other
            // ids are handled here for any view that routes clicks to this activity.
            onBackPressed();
        } else if (id == R.id.btn_share) {
            share();
        } else if (id == R.id.btn_play) {
            togglePlay();
        } else if (id == R.id.btn_follow) {
            follow();
        } else if (id == R.id.ll_goods) {
            openGoodUrl();
        } else if (id == R.id.avatar) {
            showAnchorUserDialog();
        } else if (id == R.id.btn_msg) {
            openChatListWindow();
        } else if (id == R.id.btn_report) {
            report();
        } else if (id == R.id.tv_baby_num) {
            // When the anchor has a goods URL, a toast is shown and the goods dialog does not
            // open; otherwise the dialog opens for this anchor and stream.
            if (!TextUtils.isEmpty(mUserBean.getGoodsUrl())) {
                ToastUtil.show("商家暂无商品出售");
                return;
            }
            LiveAudienceBabyDialogFragment mLiveAudienceBabyDialogFragment = new LiveAudienceBabyDialogFragment();
            mLiveAudienceBabyDialogFragment.setLifeCycleListener(this);
            mLiveAudienceBabyDialogFragment.setLiveInfo(mUserBean.getId(), mUserBean.getStream());
            mLiveAudienceBabyDialogFragment.show(getSupportFragmentManager(), "LiveAudienceBabyDialogFragment");
        } else if (id == R.id.lay_two_goods) {
            // The added parameters all start with "&", so the detail URL is expected to carry a
            // query string already; the current time is appended on every click.
            String zbid2 = "&zbid=" + mUserBean.getId();
            String mobile2 = "&mobile=" + CommonAppConfig.getInstance().getUserBean().getMobile();
            String roomnum2 = "&stream=" + mUserBean.getStream();
            String time2 = "&time=" + System.currentTimeMillis();
            String entry2 = "&entry=app";
            WebViewActivity.forward(mContext,
                    nextGoodsUrl + zbid2 + mobile2 + roomnum2 + time2 + entry2);
        } else if (id == R.id.lay_first_goods) {
            String zbid = "&zbid=" + mUserBean.getId();
            String mobile = "&mobile=" + CommonAppConfig.getInstance().getUserBean().getMobile();
            String roomnum = "&stream=" + mUserBean.getStream();
            String time = "&time=" + System.currentTimeMillis();
            String entry = "&entry=app";
            WebViewActivity.forward(mContext,
                    nowGoodsUrl + zbid + mobile + roomnum + time + entry);
        }
    }

    private void report() {
        LiveReportActivity.forward(mContext, mUserBean.getId());
    }

    public void openChatListWindow() {
        LiveChatListDialogFragment mLiveChatListDialogFragment = new LiveChatListDialogFragment();
        mLiveChatListDialogFragment.setLifeCycleListener(this);
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", mUserBean.getId());
        mLiveChatListDialogFragment.setArguments(bundle);
        mLiveChatListDialogFragment.show(getSupportFragmentManager(), "LiveChatListDialogFragment");
    }

    private void showAnchorUserDialog() {
        if (TextUtils.isEmpty(mUserBean.getId())) {
            return;
        }
        showUserDialog(mUserBean.getId());
    }

    /**
     * mContext is cast to this activity for the listener and fragment manager, so it must be the
     * activity itself; an empty anchor id or target uid opens nothing.
     */
    private void showUserDialog(String toUid) {
        if (TextUtils.isEmpty(mUserBean.getId()) || TextUtils.isEmpty(toUid)) {
            return;
        }
        ReplayLiveUserDialogFragment fragment = new ReplayLiveUserDialogFragment();
        fragment.setLifeCycleListener((ReplayLiveActivity) mContext);
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", mUserBean.getId());
        bundle.putString("stream", mUserBean.getStream());
        bundle.putString("toUid", toUid);
        fragment.setArguments(bundle);
        fragment.show(((ReplayLiveActivity) mContext).getSupportFragmentManager(), "LiveUserDialogFragment");

    }

    /**
     * 打开商品购买链接
     */
    private void openGoodUrl() {
        // A goods URL opens in an external viewer only when it has at least 10 characters and
        // starts with "http", which covers https too; anything else shows the check tips toast.
        if (!TextUtils.isEmpty(mUserBean.getGoodsUrl()) && mUserBean.getGoodsUrl().length() >= 10) {
            if ("http".equals(mUserBean.getGoodsUrl().substring(0, 4))) {
                Uri uri = Uri.parse(mUserBean.getGoodsUrl());
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            } else {
                ToastUtil.show(WordUtil.getString(R.string.live_good_url_check_tips));
            }
        } else {
            ToastUtil.show(WordUtil.getString(R.string.live_good_url_check_tips));
        }
    }

    private void togglePlay() {
        if (mLiveRecordPlayViewHolder != null) {
            // mPausePlay tells which call to make and is flipped only when the player exists, so
            // it stays in step with the button presses.
            if (mPausePlay) {
                mLiveRecordPlayViewHolder.clickResume();
            } else {
                mLiveRecordPlayViewHolder.clickPause();
            }
            mPausePlay = !mPausePlay;
        }
    }

    private void follow() {
        if (mUserBean == null) {
            return;
        }
        // Only a result of 1 hides the follow button; any other result leaves it as is, and
        // nothing here shows it again.
        CommonHttpUtil.setAttention(mUserBean.getId(), new CommonCallback<Integer>() {
            @Override
            public void callback(Integer result) {
                if (result == 1) {
                    if (mBtnFollow.getVisibility() == View.VISIBLE) {
                        mBtnFollow.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    private void share() {
        LiveShareDialogFragment fragment = new LiveShareDialogFragment();
        fragment.setLifeCycleListener(this);
        fragment.setActionListener(this);
        fragment.show(((AbsActivity) mContext).getSupportFragmentManager(), "LiveShareDialogFragment");
    }

    /**
     * "link" copies the home page link through the presenter; any other type is treated as a share
     * platform and gets the rendered card image.
     */
    @Override
    public void onItemClick(final String type) {
        if ("link".equals(type)) {
            copyLink();
        } else {
            saveBitmapFile(type);
        }

    }

    private void saveBitmapFile(final String type) {
        String permissions[] = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
        };
        // The card is rendered only after storage read and write permissions are granted, and the
        // Runnable runs on that result.
        mProcessResultUtil.requestPermissions(permissions, new Runnable() {
            @Override
            public void run() {
                if (null == rly_share) {
                    return;
                }

                // The share card is drawn at 375 × 551 dp and the drawing cache is turned off
                // again right after capture.
                rly_share.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(BitmapUtil.viewConversionBitmap(rly_share,
                        DensityUtil.dp2px(375), DensityUtil.dp2px(551)));
                rly_share.setDrawingCacheEnabled(false);
                File dirFile = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // Saved under the camera image path with a fixed name, so each share replaces the
                // last file; the bitmap is recycled only after a successful save.
                mShareImageFile = new File(dirFile, "shareQrCodeFile.png");
                boolean saveBitmapSuccess = BitmapUtil.getInstance().saveBitmap(bitmap, mShareImageFile);
                if (saveBitmapSuccess && bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // The MobShareUtil is created lazily and shared with shareLive(), so both share
                // paths reuse one instance.
                if (null == mMobShareUtil) {
                    mMobShareUtil = new MobShareUtil();
                }
                mMobShareUtil.shareImage(mContext, type, mShareImageFile.getPath(), null);
            }
        });
    }

    public void shareLive(String platform, MobCallback mobCallback) {
        ConfigBean configBean = CommonAppConfig.getInstance().getConfig();
        // Without app config nothing is shared and the callback is not called.
        if (configBean == null) {
            return;
        }
        if (null == mMobShareUtil) {
            mMobShareUtil = new MobShareUtil();
        }
        ShareData shareData = new ShareData();
        shareData.setTitle("我有故事，你的掌声在哪呢？");
        // A "LiveName" placeholder in the configured text is replaced by the room title, so
        // "LiveName is on now" with title "Cooking" becomes "Cooking is on now"; without the
        // placeholder the anchor's nickname is put in front of the text.
        if (configBean.getLiveShareDes().contains("LiveName")) {
            shareData.setDes(configBean.getLiveShareDes().replace("LiveName", roomTitle));
        } else {
            shareData.setDes(mUserBean.getUserNiceName() + configBean.getLiveShareDes());
        }
        shareData.setImgUrl(mUserBean.getAvatarThumb());
        String webUrl;
        String downloadApkUrl = configBean.getDownloadApkUrl();
        // "wx" and "wchat" get the configured share URL followed by the anchor id and "&stream="
        // plus the stream; all other platforms get the app download URL.
        if ("wx".equals(platform) || "wchat".equals(platform)) {
            webUrl = configBean.getLiveWxShareUrl() + mUserBean.getId() + "&stream=" + mUserBean.getStream();
        } else {
            webUrl = downloadApkUrl;
        }
        shareData.setWebUrl(webUrl);
        mMobShareUtil.execute(platform, shareData, mobCallback);
    }

    /**
     * 复制链接
     */
    private void copyLink() {
        if (mUserHomeSharePresenter != null) {
            mUserHomeSharePresenter.copyLink();
        }
    }

    /**
     * 分享主页
     */
    private void shareHomePage(String type) {

        if (mUserHomeSharePresenter != null) {
            mUserHomeSharePresenter.shareHomePage(type);
        }
    }


    /**
     * Tracks the visible dialogs: each one that lists this activity as its lifecycle listener adds
     * itself on show and removes itself on hide, and null input or a set not yet built is ignored.
     */
    @Override
    public void onDialogFragmentShow(AbsDialogFragment fragment) {
        if (mDialogFragmentSet != null && fragment != null) {
            mDialogFragmentSet.add(fragment);
        }

    }

    @Override
    public void onDialogFragmentHide(AbsDialogFragment fragment) {
        if (mDialogFragmentSet != null && fragment != null) {
            mDialogFragmentSet.remove(fragment);
        }
    }


    /**
     * 印象标签弹窗
     */
    public void openAddImpressWindow(String toUid) {
        // The impress view holder is built and tied to the activity lifecycle once, then reused
        // for each target uid, being added to the page container and shown on every call.
        if (mLiveAddImpressViewHolder == null) {
            mLiveAddImpressViewHolder = new LiveAddImpressViewHolder(mContext, mPageContainer);
            mLiveAddImpressViewHolder.subscribeActivityLifeCycle();
        }
        mLiveAddImpressViewHolder.setToUid(toUid);
        mLiveAddImpressViewHolder.addToParent();
        mLiveAddImpressViewHolder.show();
    }

    private ReplayLiveChatRoomDialogFragment mLiveChatRoomDialogFragment;
    private HashSet<DialogFragment> mDialogFragmentSet;
    private LiveRecordPlayViewHolder mLiveRecordPlayViewHolder;
    private ProcessImageUtil mImageUtil;

    /**
     * The keyboard height helper starts on the first chat room opening and keeps running for later
     * openings, so onKeyBoardHeightChanged() only fires after this has been called once.
     */
    public void openChatRoomWindow(UserBean userBean, boolean follow) {
        if (mKeyBoardHeightUtil == null) {
            mKeyBoardHeightUtil = new KeyBoardHeightUtil2(mContext, findViewById(R.id.content), this);
            mKeyBoardHeightUtil.start();
        }
        ReplayLiveChatRoomDialogFragment liveChatRoomDialogFragment = new ReplayLiveChatRoomDialogFragment();
        liveChatRoomDialogFragment.setLifeCycleListener(this);
        liveChatRoomDialogFragment.setImageUtil(mImageUtil);
        Bundle bundle = new Bundle();
        bundle.putParcelable("userBean", userBean);
        bundle.putBoolean("follow", follow);
        liveChatRoomDialogFragment.setArguments(bundle);
        liveChatRoomDialogFragment.show(getSupportFragmentManager(), "LiveChatRoomDialogFragment");
    }

    /**
     * 发送系统私信
     */
    public void sendSystemMessage(String toUid) {
        // Passes the activity's socket client field and the target uid to SocketChatUtil.
        SocketChatUtil.sendSystemMessage(mSocketClient, toUid);
    }

    /**
     * Offset read by onKeyBoardChanged(); at 0 the root moves up by the full keyboard height.
     */
    private int mOffsetY;

    @Override
    public void onKeyBoardHeightChanged(int keyBoardHeight, int showHeight) {
        // While a chat room is open the layout stays put and the chat list is scrolled to its end;
        // otherwise the root view is shifted.
        if (mChatRoomOpened) {
            if (mLiveChatRoomDialogFragment != null) {
                mLiveChatRoomDialogFragment.scrollToBottom();
            }
        } else {
            onKeyBoardChanged(keyBoardHeight, showHeight);
        }
    }

    public void onKeyBoardChanged(int keyBoardHeight, int showHeight) {
        if (mRoot != null) {
            // When the keyboard closes the root returns to 0. When it opens with offset 0 and show
            // height 600, the root moves to -600; with offset 200 it moves to 200 - 600 = -400. An
            // offset at or above the show height leaves the position unchanged.
            if (showHeight == 0) {//键盘关闭
                mRoot.setTranslationY(0);

            } else {//键盘弹出
                if (mOffsetY == 0) {
                    mRoot.setTranslationY(-showHeight);
                } else if (mOffsetY > 0 && mOffsetY < showHeight) {
                    mRoot.setTranslationY(mOffsetY - showHeight);
                }
            }
        }
    }

    @Override
    public boolean isSoftInputShowed() {
        if (mKeyBoardHeightUtil != null) {
            return mKeyBoardHeightUtil.isSoftInputShowed();
        }
        return false;
    }

    private boolean mChatRoomOpened;

    /**
     * Records whether a chat room is open and which fragment it is, so keyboard changes are sent
     * to that fragment and not to the root layout.
     */
    public void setChatRoomOpened(ReplayLiveChatRoomDialogFragment dialogFragment, boolean mChatRoomOpened) {
        this.mChatRoomOpened = mChatRoomOpened;
        this.mLiveChatRoomDialogFragment = dialogFragment;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }
}
