/*
 * Shows a six-tab pager (trend, mate, lawyer, teacher, doctor, house keeping) for the user id
 * passed to forward, with a MagicIndicator tab strip bound to the ViewPager. Each page starts as
 * an empty FrameLayout, and its list holder is built lazily by loadPageData the first time that
 * page is selected or the activity resumes on it. After that the holder is cached, and every later
 * visit only calls loadData on it. The more button uses indexPosition to open the share dialog of
 * the current non-trend holder. The activity is registered with EventBus from main until
 * onDestroy, and a DeleteEvent closes the screen.
 */
package com.pelbelia.main.activits;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raven.find.event.DeleteEvent;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.views.AbsMainHomeChildViewHolder;
import com.pelbelia.main.views.UserDoctorListHolder;
import com.pelbelia.main.views.UserHouseListHolder;
import com.pelbelia.main.views.UserLawyerListHolder;
import com.pelbelia.main.views.UserMateListHolder;
import com.pelbelia.main.views.UserTeacherListHolder;
import com.pelbelia.main.views.UserTrendListHolder;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrendActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Set in onPageSelected and read by onClick to decide which holder's share dialog to open; it
     * stays 0 until the user leaves the first page.
     */
    private int indexPosition = 0;
    private ViewPager mViewPager;
    private List<FrameLayout> mViewList;
    private ImageView btnMore;
    /**
     * Must equal titles.length and the number of position branches in loadPageData (0 to 5), or
     * pages would have no tab or no holder.
     */
    private static final int PAGE_COUNT = 6;
    private AbsMainHomeChildViewHolder[] mViewHolders;
    /**
     * Resolved once when the activity object is built, and the index of each title is the page
     * index used in loadPageData, so reordering titles also requires reordering those branches.
     */
    final String[] titles = {WordUtil.getString(R.string.tips_trend), WordUtil.getString(R.string.tips_find_mate), WordUtil.getString(R.string.tips_find_lawyer)
            , WordUtil.getString(R.string.tips_find_teacher), WordUtil.getString(R.string.tips_find_doctor), WordUtil.getString(R.string.tips_find_house_keeping)};
    private UserMateListHolder userMateListHolder;
    private UserDoctorListHolder userDoctorListHolder;
    private UserHouseListHolder userHouseListHolder;
    private UserLawyerListHolder userLawyerListHolder;
    private UserTeacherListHolder userTeacherListHolder;
    private UserTrendListHolder userTrendListHolder;
    private MagicIndicator mIndicator;
    private String mToUid;

    /**
     * The extra key "mToUid" must match the key read back in main.
     */
    public static void forward(Context context, String toUid) {
        Intent intent = new Intent(context, TrendActivity.class);
        intent.putExtra("mToUid", toUid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trend;
    }

    @Override
    protected void main() {
        // Paired with the unregister in onDestroy, so onDeleteInfo is only delivered while the
        // activity is alive.
        EventBus.getDefault().register(this);
        mToUid = getIntent().getStringExtra("mToUid");
        btnMore = findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);
        mViewList = new ArrayList<>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewHolders = new AbsMainHomeChildViewHolder[PAGE_COUNT];
        mViewPager = findViewById(R.id.viewPager);

        // Keeps all five non-visible pages attached, so a container and its holder view are never
        // torn down while switching tabs.
        mViewPager.setOffscreenPageLimit(PAGE_COUNT - 1);
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexPosition = position;
                loadPageData(position);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mIndicator = findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Normal and selected colours are the same, so the tab selection is shown only by
                // the line indicator.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.bg_black));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.bg_black));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index);
                            // The trend tab (index 0) has no branch in onClick, so the more button
                            // is hidden there; this toggle runs only on title taps.
                            if(index == 0){
                                btnMore.setVisibility(View.INVISIBLE);
                            }else {
                                btnMore.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setXOffset(DpUtil.dp2px(2));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setColors(ContextCompat.getColor(mContext, R.color.purple6));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with swipes as well as with title taps.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * 加载页面数据
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        // A null slot means the page has never been opened; position comes from the pager, so it
        // is in the range 0 to 5.
        AbsMainHomeChildViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout container = mViewList.get(position);
            if (container == null) {
                return;
            }
            // Each holder is stored both in mViewHolders and in its typed field, which onClick and
            // onDestroy use. For example, position 3 builds a UserTeacherListHolder inside the
            // fourth FrameLayout.
            if (position == 0) {
                vh = userTrendListHolder = new UserTrendListHolder(mContext, container);
            } else if (position == 1) {
                vh = userMateListHolder = new UserMateListHolder(mContext, container);
            } else if (position == 2) {
                vh = userLawyerListHolder = new UserLawyerListHolder(mContext, container);
            } else if (position == 3) {
                vh = userTeacherListHolder = new UserTeacherListHolder(mContext, container);
            } else if (position == 4) {
                vh = userDoctorListHolder = new UserDoctorListHolder(mContext, container);
            } else if (position == 5) {
                vh = userHouseListHolder = new UserHouseListHolder(mContext, container);
            }
            // Reached only for a position outside the six branches.
            if (vh == null) {
                return;
            }
            // Caching the holder before attaching it means a later selection skips construction
            // and goes straight to loadData.
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        // Runs on every selection and resume, including for cached holders, so revisiting a tab
        // reloads its list.
        vh.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_more) {
            if(indexPosition == 1){
                userMateListHolder.shareDialogShow();
            }else if(indexPosition == 2){
                userLawyerListHolder.shareDialogShow();
            }else if(indexPosition == 3){
                userTeacherListHolder.shareDialogShow();
            }else if(indexPosition == 4){
                userDoctorListHolder.shareDialogShow();
            }else if(indexPosition == 5){
                userHouseListHolder.shareDialogShow();
            }
        }
    }

    @Override
    protected void onResume() {
        // ViewPager does not report its initial page through onPageSelected, so this call is what
        // builds and loads the page shown first. It also reloads the current page each time the
        // screen returns to the foreground.
        loadData();
        super.onResume();
    }


    /**
     * 包括刷新列表
     */
    public void loadData() {
        // Null until main has found the pager, in which case nothing is loaded.
        if (mViewPager != null) {
            int position = mViewPager.getCurrentItem();
            loadPageData(position);
        }
    }

    /**
     * Delivered on the main thread, so finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteInfo(DeleteEvent event) {
        finish();
        finish();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Holders exist only for pages that were opened, hence the null check before each
        // onDestroy call.
        if (userMateListHolder != null) {
            userMateListHolder.onDestroy();
        }
        if (userLawyerListHolder != null) {
            userLawyerListHolder.onDestroy();
        }
        if (userTeacherListHolder != null) {
            userTeacherListHolder.onDestroy();
        }
        if (userDoctorListHolder != null) {
            userDoctorListHolder.onDestroy();
        }
        if (userHouseListHolder != null) {
            userHouseListHolder.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Returns the id passed to forward, or null if the activity was started without that extra.
     */
    public String getmToUid(){
        return mToUid;
    }
}
