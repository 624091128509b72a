/*
 * Entry screen with four tabs and four matching pages. main looks up the tabs and pages, requests
 * the app config, and builds the pages only when the base user info arrives. At that point the
 * first three pages get view holders, which are attached, tied to the lifecycle and loaded, while
 * the fourth page is filled with one button per feature entry. Tab clicks then switch the visible
 * page and tell each holder whether it is showing. Several entries first fetch the live list and
 * open a screen for its first room.
 */
package com.pelbelia.main.activits;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.Constants;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.live.activits.LiveActivity;
import com.pelbelia.live.activits.LiveAudienceActivity;
import com.pelbelia.live.activits.ReplayLiveActivity;
import com.pelbelia.live.activits.RoomManageDetailActivity;
import com.pelbelia.live.bean.LiveAdminRoomBean;
import com.pelbelia.live.bean.LiveBean;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.views.AbsMainViewHolder;
import com.pelbelia.main.views.MainArtistViewHolder;
import com.pelbelia.main.views.MainCelebrityViewHolder;
import com.pelbelia.main.views.MainShopViewHolder;
import com.raven.find.activits.doctor.FindDoctorListActivity;
import com.raven.find.activits.housekeeping.HouseListActivity;
import com.raven.find.activits.lawyer.FindLawyerListActivity;
import com.raven.find.activits.mate.FindMateListActivity;
import com.raven.find.activits.play.PlayListActivity;
import com.raven.find.activits.teacher.FindTeacherListActivity;
import com.raven.recreation.activity.RecreationListActivity;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

/**
 * 启动页：加载配置和当前用户后显示首页各页（动态、明星、商城）和“更多”里各功能的入口
 */
public class MainActivity extends AbsActivity implements View.OnClickListener {

    /**
     * mTabs and mPages are parallel arrays, so index i of one belongs with index i of the other,
     * and showPage relies on their lengths being equal.
     */
    private TextView[] mTabs;
    private FrameLayout[] mPages;
    /**
     * Created in showHome with one slot per page; the slot for the more page stays null.
     */
    private AbsMainViewHolder[] mViewHolders;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        mTabs = new TextView[]{findViewById(R.id.tab_artist), findViewById(R.id.tab_celebrity),
                findViewById(R.id.tab_shop), findViewById(R.id.tab_more)};
        mPages = new FrameLayout[]{findViewById(R.id.page_artist), findViewById(R.id.page_celebrity),
                findViewById(R.id.page_shop), findViewById(R.id.page_more)};
        // The config is requested with no callback, so nothing waits for it; the home screen is
        // built on the base info reply instead.
        CommonHttpUtil.getConfig(null);
        // Tab listeners are set only inside showHome, so the tabs do nothing until this reply
        // arrives.
        CommonHttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                // The received bean is not read here.
                showHome();
            }
        });
    }

    private void showHome() {
        // Sized from mPages, e.g. 4 pages give 4 slots, of which createPage fills indices 0 to 2.
        mViewHolders = new AbsMainViewHolder[mPages.length];
        for (int i = 0; i < mViewHolders.length; i++) {
            AbsMainViewHolder vh = createPage(i, mPages[i]);
            // Index 3 gets null from createPage and is skipped, leaving that page to addEntries.
            if (vh != null) {
                mViewHolders[i] = vh;
                vh.addToParent();
                vh.subscribeActivityLifeCycle();
                vh.loadData();
            }
        }
        addEntries((LinearLayout) findViewById(R.id.entries));
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        // Starts on the first tab. This call runs after mViewHolders exists, which showPage needs.
        showPage(0);
    }

    /**
     * 首页的页面
     */
    private AbsMainViewHolder createPage(int position, FrameLayout parent) {
        // Only positions 0 to 2 return a holder; any other index, here the more page at 3, yields
        // null.
        switch (position) {
            case 0:
                return new MainArtistViewHolder(mContext, parent);
            case 1:
                return new MainCelebrityViewHolder(mContext, parent);
            case 2:
                return new MainShopViewHolder(mContext, parent);
        }
        return null;
    }

    /**
     * “更多”：首页之外的各功能入口，一行一个
     */
    private void addEntries(LinearLayout entries) {
        // Each entry adds one button, in this order. The lambda runs on click, so values such as
        // the uid or stream are read at click time, not when the list is built.
        entry(entries, R.string.main_entry_shop, v -> UserShopActivity.forward(mContext));
        entry(entries, R.string.main_entry_recreation, v -> RecreationListActivity.forward(mContext));
        entry(entries, R.string.main_entry_legalize, v -> PersonalLegalizeActivity.forward(mContext));
        entry(entries, R.string.main_entry_my_home, v -> TrendActivity.forward(mContext, CommonAppConfig.getInstance().getUid()));
        entry(entries, R.string.main_entry_lawyer, v -> FindLawyerListActivity.forward(mContext));
        entry(entries, R.string.main_entry_mate, v -> FindMateListActivity.forward(mContext));
        entry(entries, R.string.main_entry_teacher, v -> FindTeacherListActivity.forward(mContext));
        entry(entries, R.string.main_entry_doctor, v -> FindDoctorListActivity.forward(mContext));
        entry(entries, R.string.main_entry_house, v -> HouseListActivity.forward(mContext));
        entry(entries, R.string.main_entry_play, v -> PlayListActivity.forward(mContext));
        // Uses the stream of the cached current user bean.
        entry(entries, R.string.main_entry_live, v -> LiveActivity.forward(mContext, CommonAppConfig.getInstance().getUserBean().getStream()));
        // firstLive fetches the room list on each click. The replay opens with the first row's
        // record and title, plus the row read as a UserBean.
        entry(entries, R.string.main_entry_replay, v -> firstLive(live -> ReplayLiveActivity.forward(mContext,
                live.getString("record"), live.getString("title"), live.toJavaObject(UserBean.class))));
        // The same first row, mapped to LiveBean, opens the audience screen with the normal live
        // type.
        entry(entries, R.string.main_entry_watch_live, v -> firstLive(live -> LiveAudienceActivity.forward(mContext,
                live.toJavaObject(LiveBean.class), Constants.LIVE_TYPE_NORMAL, 0, "liveHome", 0, 0)));
        // The first row again, this time read as a LiveAdminRoomBean.
        entry(entries, R.string.main_entry_room_admin, v -> firstLive(live ->
                RoomManageDetailActivity.forward(mContext, live.toJavaObject(LiveAdminRoomBean.class))));
    }

    /**
     * 直播间列表的第一个直播间（主播的资料和直播间的 stream、title、record）
     */
    private void firstLive(CommonCallback<JSONObject> callback) {
        // Nothing is cached: every call issues a fresh request under the Live.getLiveList tag.
        LiveHttpUtil.getLiveList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // An error code or an empty list makes the click do nothing, with no message
                // shown.
                if (code == 0 && info.length > 0) {
                    callback.callback(JSON.parseObject(info[0]));
                }
            }
        });
    }

    private void entry(LinearLayout entries, int label, View.OnClickListener listener) {
        // Inflated with the container as parent but not attached, so the layout params suit the
        // LinearLayout before addView.
        TextView button = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_main_entry, entries, false);
        button.setText(label);
        button.setOnClickListener(listener);
        entries.addView(button);
    }

    @Override
    public void onClick(View v) {
        // Compares each tab to the clicked view by identity; the matching index selects the page.
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                showPage(i);
            }
        }
    }

    private void showPage(int position) {
        for (int i = 0; i < mPages.length; i++) {
            // Exactly one page ends up visible and one tab selected, both at position.
            mPages[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
            mTabs[i].setSelected(i == position);
            // The more page has no holder, so its null slot is skipped.
            if (mViewHolders[i] != null) {
                mViewHolders[i].setShowed(i == position);
            }
        }
    }

    /**
     * 预览动态的图片
     */
    public static void previewImage(Context context, List<String> imgList) {
        // Copied into a new ArrayList, so later changes to imgList do not reach the preview.
        context.startActivity(new BGAPhotoPreviewActivity.IntentBuilder(context)
                .previewPhotos(new ArrayList<>(imgList)).build());
    }
}
