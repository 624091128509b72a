/*
 * Shows a contest screen with a promotional banner, a four-tab grid of entrants and an enrolment
 * button, all filled from server requests issued by RecreationHttpUtil. Startup in main wires the
 * views, loads the banner once and loads the entrant list for the current tab; tab clicks, the
 * search key and incoming GiftEvent posts all reload that list through setMenuType. Entrant taps
 * open a user-detail or gift overlay inside the root FrameLayout, and back presses close those
 * overlays before the activity ends. onDestroy unregisters from EventBus, cancels pending requests
 * and releases the overlays.
 */
package com.raven.recreation.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raven.recreation.R;
import com.raven.recreation.adapter.RecreationAdapter;
import com.raven.recreation.bean.BannerBean;
import com.raven.recreation.bean.BgPictureBean;
import com.raven.recreation.bean.GiftEvent;
import com.raven.recreation.bean.RecreationBean;
import com.raven.recreation.dialog.ShareDialogFragment;
import com.raven.recreation.http.RecreationHttpUtil;
import com.raven.recreation.views.SingGiftViewHolder;
import com.raven.recreation.views.UserDetailViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.activits.WebViewActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemChildClickListener;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.mob.ShareData;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener for grid items and their child views, for the search field's
 * editor action and for the share dialog's platform choice.
 */
public class RecreationListActivity extends AbsActivity implements OnItemClickListener<RecreationBean>, OnItemChildClickListener<RecreationBean>,
        TextView.OnEditorActionListener, ShareDialogFragment.ActionListener {

    private Banner mBanner;
    /**
     * Set once the banner has been started, so a repeated banner response does not restart it.
     */
    private boolean mBannerShowed;
    private List<BannerBean> mBannerList;
    private TextView title;
    private RecyclerView rvRecreation;
    private RecreationAdapter adapter;
    private List<RecreationBean> beanList;
    private RadioButton tvMenu1, tvMenu2, tvMenu3, tvMenu4;
    private List<RadioButton> tvList;
    private UserDetailViewHolder userDetailViewHolder;
    private SingGiftViewHolder singGiftViewHolder;
    private FrameLayout frameLayout;
    /**
     * Selected tab, 1 to 4, matching the position of its radio button in tvList plus one; it is
     * also the type sent to the entrant-list request.
     */
    private int recreationType = 1;
    private EditText editSearch;
    private TextView btnEnterName;
    /**
     * True only when the last entrant-list response reports the current user as enrolled and not
     * rejected; it decides whether the enrol button opens the user's own details or the enrolment
     * form.
     */
    private boolean isEnterName = false;
    /**
     * address comes from the entrant-list response and is handed to the enrolment form and the
     * detail overlay; shareImgUrl is filled just before the share dialog opens.
     */
    private String address, shareImgUrl;
    public ProcessResultUtil mProcessResultUtil;
    private MobShareUtil mMobShareUtil;
    /**
     * Starts this screen from any Context without extras; all data is fetched after it opens.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, RecreationListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recreation_list;
    }

    @Override
    protected void main() {
        // EventBus registration happens here and is undone in onDestroy, so onSingGift only fires
        // while the screen exists.
        mProcessResultUtil = new ProcessResultUtil(this);
        EventBus.getDefault().register(this);
        title = findViewById(R.id.recreation_title);
        title.setText("活动介绍");
        mBanner = findViewById(R.id.banner);
        rvRecreation = findViewById(R.id.rv_recreation);
        tvMenu1 = findViewById(R.id.tv_menu_1);
        tvMenu2 = findViewById(R.id.tv_menu_2);
        tvMenu3 = findViewById(R.id.tv_menu_3);
        tvMenu4 = findViewById(R.id.tv_menu_4);

        // Order matters: index i holds the button for tab i + 1, which setMenuType relies on.
        tvList = new ArrayList<>();
        tvList.add(tvMenu1);
        tvList.add(tvMenu2);
        tvList.add(tvMenu3);
        tvList.add(tvMenu4);
        editSearch = (EditText) findViewById(R.id.edit_search);
        btnEnterName = findViewById(R.id.btn_enter_name);
        editSearch.setOnEditorActionListener(this);

        // The banner is given BannerBean objects through setImages, so each path arrives as a
        // BannerBean and is cast back to read its image URL.
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                BannerBean bannerBean = (BannerBean) path;
                ImgLoader.display(mContext, bannerBean.getImageUrl(), imageView);

            }
        });
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The bounds and null checks skip clicks that arrive before the banner list loads
                // or point past its end; banners with an empty link do nothing.
                if (mBannerList != null && position >= 0 && position < mBannerList.size()) {
                    BannerBean bannerBean = mBannerList.get(position);
                    if (bannerBean != null) {
                        String link = bannerBean.getLink();
                        if (!TextUtils.isEmpty(link)) {
                            WebViewActivity.forward(mContext, link, false);
                        }
                    }
                }
            }
        });
        adapter = new RecreationAdapter(mContext);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        rvRecreation.setHasFixedSize(true);
        rvRecreation.setNestedScrollingEnabled(false);
        rvRecreation.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvRecreation.setAdapter(adapter);
        // Two requests start together: the banner list and page 1 of the entrants for tab 1.
        GetSlideSing();
        setMenuType(recreationType);
        //显示UserDetailViewHolder
        frameLayout = (FrameLayout) findViewById(R.id.root);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);

    }

    /**
     * Handles clicks for views bound by id; the menu branches store the new tab before reloading
     * so later refreshes reuse it.
     */
    public void onRecreationClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_enter_name) {
            if (isEnterName) {
                showUserDetailView(CommonAppConfig.getInstance().getUid());
            } else {
                // address is still null if the entrant-list response has not arrived yet.
                EnterNameActivity.forward(mContext, address);
            }
        } else if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_menu_1) {
            recreationType = 1;
            setMenuType(recreationType);
        } else if (id == R.id.tv_menu_2) {
            recreationType = 2;
            setMenuType(recreationType);
        } else if (id == R.id.tv_menu_3) {
            recreationType = 3;
            setMenuType(recreationType);
        } else if (id == R.id.tv_menu_4) {
            recreationType = 4;
            setMenuType(recreationType);
        }else if (id == R.id.img_more) {
            GetBgPicture();
        }
    }
    private void GetBgPicture() {
        // On code 0, info[0] is parsed as an object whose bgpicture array supplies the share
        // image; any other code shows the server message and no dialog opens.
        RecreationHttpUtil.GetBgPicture(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<BgPictureBean> beanList = JSON.parseArray(obj.getString("bgpicture"), BgPictureBean.class);
                    // Only the first picture is used as the share image; without one the share has no image.
                    shareImgUrl = beanList == null || beanList.size() == 0 ? null : String.valueOf(beanList.get(0).getSlide_pic());
                    L.e("分享"+shareImgUrl);
                    openShareDialog();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
    /**
     * The dialog is built without a link and reports the chosen platform back through
     * onItemClick(String), which calls share.
     */
    private void openShareDialog() {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setNoLink(true);
        fragment.setActionListener(this);
        fragment.show(getSupportFragmentManager(), "ShareDialogFragment");
    }
    /**
     * The share helper is created on first use and reused for later shares; the image URL may be
     * null when no background picture came back.
     */
    private void share(String type) {
        if (mMobShareUtil == null) {
            mMobShareUtil = new MobShareUtil();
        }
        ShareData shareData = new ShareData();
        shareData.setTitle("找明星");
        shareData.setDes("找明星全国海选新秀唱歌大赛");
        shareData.setImgUrl(shareImgUrl);

        mMobShareUtil.execute(type, shareData, null);
    }
    @Override
    public void onItemClick(String type) {
            share(type);
    }
    /**
     * Checks only the button at position recreationType - 1 and clears the rest; a value outside 1
     * to 4 clears all of them. Either way it then requests page 1 for that type.
     */
    private void setMenuType(int recreationType) {
        for (int i = 0; i < tvList.size(); i++) {
            if ((i + 1) == recreationType) {
                tvList.get(i).setChecked(true);
            } else {
                tvList.get(i).setChecked(false);
            }
        }
        GetSingInfo(recreationType);
    }

    private void GetSingInfo(int type) {
        RecreationHttpUtil.GetSingInfo(type, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the presence of info is tested here, not the code; an empty info shows the
                // message and leaves the list and button state as they were.
                if (info != null && info.length > 0) {

                    JSONObject obj = JSON.parseObject(info[0]);
                    String status = obj.getString("status");
                    // status "0" means not enrolled. Otherwise doings 2 marks a rejected entry,
                    // which also leaves isEnterName false, and any other value enables the
                    // own-details path.
                    if ("0".equals(status)) {
                        btnEnterName.setText("我要报名");
                        isEnterName = false;
                    } else {
                        int doing = obj.getInteger("doings");
                        if (2 == doing) {
                            btnEnterName.setText("审核失败");
                            isEnterName = false;
                        } else {
                            btnEnterName.setText("我的信息");
                            isEnterName = true;
                        }
                    }

                    beanList = JSON.parseArray(obj.getString("singinfo"), RecreationBean.class);
                    // An empty singinfo array hides the grid and shows the no-data image instead;
                    // the adapter still receives the empty list, which clears old items.
                    if (beanList.size() <= 0) {
                        rvRecreation.setVisibility(View.GONE);
                        findViewById(R.id.img_no_data).setVisibility(View.VISIBLE);
                    } else {
                        rvRecreation.setVisibility(View.VISIBLE);
                        findViewById(R.id.img_no_data).setVisibility(View.GONE);
                    }
                    adapter.setList(beanList);

                    address = obj.getString("address");
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void GetSlideSing() {
        RecreationHttpUtil.GetSlideSing(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On success info[0] is parsed as an object and its slide array becomes the banner
                // list; showBanner then decides whether to start the banner.
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mBannerList = JSON.parseArray(obj.getString("slide"), BannerBean.class);
                    showBanner();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void showBanner() {
        // Nothing happens if the list is null or empty, or if the banner was already started once.
        if (mBannerList == null || mBannerList.size() == 0 || mBanner == null) {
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
    public void onItemClick(RecreationBean bean, int position) {
        // A tap on an entrant card opens that entrant's details; a tap on the card's child view
        // opens the gift overlay instead.
        showUserDetailView(bean.getUid());
    }

    @Override
    public void onItemChildClick(View view, RecreationBean bean, int position) {
        showSingGiftView(bean.getUid());
    }

    /**
     * The holder is created, tied to the activity lifecycle and attached only on first use; later
     * calls show the existing holder again and do not pass it the new liveUid.
     */
    public void showSingGiftView(String liveUid) {
        if (singGiftViewHolder == null) {
            singGiftViewHolder = new SingGiftViewHolder(mContext, frameLayout, liveUid);
            singGiftViewHolder.subscribeActivityLifeCycle();
            singGiftViewHolder.addToParent();
        }
        singGiftViewHolder.show();
    }

    /**
     * Releasing and nulling the holder means the next showSingGiftView builds a fresh one.
     */
    public void closeSingGiftView() {
        if (singGiftViewHolder != null) {
            singGiftViewHolder.release();
        }
        singGiftViewHolder = null;
    }

    /**
     * Same lazy create-once pattern as the gift overlay; toUid and address only take effect when
     * the holder is first built.
     */
    private void showUserDetailView(String toUid) {
        if (userDetailViewHolder == null) {
            userDetailViewHolder = new UserDetailViewHolder(mContext, frameLayout, toUid, address);
            userDetailViewHolder.subscribeActivityLifeCycle();
            userDetailViewHolder.addToParent();
        }
        userDetailViewHolder.show();
    }

    public void closeUserDetailView() {
        if (userDetailViewHolder != null) {
            userDetailViewHolder.release();
        }
        userDetailViewHolder = null;
    }

    /**
     * Each back press hides at most one overlay, the gift overlay first, then the detail overlay;
     * the activity finishes only when neither is showing.
     */
    @Override
    public void onBackPressed() {
        if (!canBackGiftViewPressed()) {
            return;
        }
        if (!canBackDetailViewPressed()) {
            return;
        }
        finish();
    }

    /**
     * Returns false after hiding a visible detail overlay so onBackPressed stops there.
     */
    private boolean canBackDetailViewPressed() {
        if (userDetailViewHolder != null && userDetailViewHolder.isShowed()) {
            userDetailViewHolder.hide();
            return false;
        }
        return true;
    }

    private boolean canBackGiftViewPressed() {
        if (singGiftViewHolder != null && singGiftViewHolder.isShowed()) {
            singGiftViewHolder.hide();
            return false;
        }
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key re-runs the entrant request for the current tab and consumes the event;
        // other editor actions fall through to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            setMenuType(recreationType);
            return true;
        }
        return false;
    }

    /**
     * Delivered on the main thread, so the reload can touch the views; a GiftEvent refreshes the
     * current tab's entrants.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSingGift(GiftEvent e) {
        GetSingInfo(recreationType);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops gift events from triggering new requests during teardown; the
        // cancels use the request tags, and both overlays are released before the base class
        // finishes destruction.
        EventBus.getDefault().unregister(this);
        RecreationHttpUtil.cancel("Sing.GetSlideSing");
        RecreationHttpUtil.cancel("Sing.GetSingInfo");
        RecreationHttpUtil.cancel("Sing.GetSingGiftList");
        closeUserDetailView();
        closeSingGiftView();
        super.onDestroy();
    }
}
