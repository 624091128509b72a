/*
 * Shows a three-page pager under a top menu of three text tabs and one action icon. init builds
 * three empty FrameLayout pages, and loadPageData creates each page's child holder the first time
 * that page is loaded (0 cluster, 1 find, 2 trend), attaches it and loads its data. A tab tap
 * stores topMenuType and calls checked, which restyles the tabs, moves the pager and pauses or
 * resumes find-page video; the pager's onPageSelected then reloads the page and marks which holder
 * is showing. The icon either spins and refreshes the find page or opens the post screen, and a
 * FindVideoRefreshEvent stops the spin. init registers on EventBus and onDestroy unregisters.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.custom.MyViewPager;
import com.pelbelia.common.utils.L;
import com.pelbelia.live.custom.FloatWindowPlayView;
import com.pelbelia.main.R;
import com.pelbelia.main.activits.SendTrendActivity;
import com.pelbelia.main.event.FindVideoRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记录顶部菜单 发现视频 主题 达人
 */
public class MainArtistViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    private TextView tvTrend;
    private View lineTrend;
    private TextView tvArist;
    private TextView tvFind;
    private View lineArtist;
    private View lineFind;
    private MyViewPager mViewPager;
    private List<FrameLayout> mViewList;
    private AbsMainViewHolder[] mViewHolders;
    private MainFindViewHolder findViewHolder;
    private MainClusterViewHolder clusterViewHolder;
    /**
     * Menu type 2 maps to pager page 0, 1 to page 1 and 3 to page 2, as checked shows; 2 matches
     * the page init shows first.
     */
    private int topMenuType = 2;//默认选中是达人（第一页）
    private ImageView imgFindRefresh;

    private Animation operatingAnim;
    private LinearInterpolator lator;

    /**
     * Set only on the first load of page 2.
     */
    private MainTrendViewHolder trendViewHolder;//动态页

    public MainArtistViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_main_artist;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        tvTrend = findViewById(R.id.tv_trend);
        lineTrend = findViewById(R.id.trend_line);
        tvArist = findViewById(R.id.tv_artist);
        tvFind = findViewById(R.id.tv_find);
        lineArtist = findViewById(R.id.artist_line);
        lineFind = findViewById(R.id.find_line);
        mViewPager = findViewById(R.id.artist_viewPager);
        imgFindRefresh = (ImageView) findViewById(R.id.img_find_refresh);
        tvArist.setOnClickListener(this);
        tvFind.setOnClickListener(this);
        tvTrend.setOnClickListener(this);
        // This is the same view as imgFindRefresh, looked up a second time.
        findViewById(R.id.img_find_refresh).setOnClickListener(this);
        // Only the array's length (3) is used; it sets the page count, the offscreen limit and the
        // holder array size.
        String[] pages = new String[3];
        // A limit of 3 keeps every page attached, so holders created in these FrameLayouts keep
        // their views when the user swipes away.
        mViewPager.setOffscreenPageLimit(pages.length);
        mViewList = new ArrayList<>();
        FrameLayout frameLayout;
        for (int i = 0, length = pages.length; i < length; i++) {
            frameLayout = new FrameLayout(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(params);
            mViewList.add(frameLayout);
        }
        // Pages start empty; their content is added later by loadPageData, not by the adapter.
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewHolders = new AbsMainViewHolder[pages.length];
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                L.e("onPageSelected-----------position = " + position);
                // isLoad is true here, so each selection, including a return to an earlier page,
                // calls loadData again on that page's holder.
                loadPageData(position, true);
                if (mViewHolders != null) {
                    int length = mViewHolders.length;
                    for (int i = 0; i < length; i++) {
                        AbsMainViewHolder vh = mViewHolders[i];
                        if (vh != null) {
                            // Exactly one created holder is flagged as showing; holders not yet
                            // created are skipped and are never flagged.
                            vh.setShowed(position == i);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager is already at item 0, so this does not change the page and no selection fires;
        // page 0 is therefore loaded directly on the next line.
        mViewPager.setCurrentItem(0);//默认显示第一个
        loadPageData(0, true);
    }


    /**
     * 加载数据
     *
     * @param position 第几个模块
     * @param isLoad   是否加载数据
     */
    private void loadPageData(int position, boolean isLoad) {
        if (mViewHolders == null) {
            return;
        }
        // position must be 0 to 2, since mViewHolders has three slots.
        AbsMainViewHolder vh = mViewHolders[position];
        if (vh == null && mViewList != null && position < mViewList.size()) {
            FrameLayout parent = mViewList.get(position);
            if (parent == null) {
                return;
            }
            if (position == 0) {
                clusterViewHolder = new MainClusterViewHolder(mContext, parent);
                vh = clusterViewHolder;
            } else if (position == 1) {
                findViewHolder = new MainFindViewHolder(mContext, parent);
                vh = findViewHolder;
            } else if (position == 2) {
                trendViewHolder = new MainTrendViewHolder(mContext, parent);
                vh = trendViewHolder;
            }
            if (vh == null) {
                return;
            }
            // Storing the holder means later calls skip creation and only reload.
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        if (isLoad && vh != null) {
            vh.loadData();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_artist) {//达人
            topMenuType = 2;
            checked(2);
            imgFindRefresh.setVisibility(View.GONE);
        } else if (id == R.id.tv_find) {//视频
            topMenuType = 1;
            checked(1);
            imgFindRefresh.setVisibility(View.VISIBLE);
            imgFindRefresh.setImageResource(R.mipmap.icon_refresh);
            // Leaving the floating player running would play alongside the find page's own video.
            FloatWindowPlayView.getInstance().stopPlay();
        } else if (id == R.id.tv_trend) {//动态
            topMenuType = 3;
            checked(3);
            imgFindRefresh.setVisibility(View.VISIBLE);
            imgFindRefresh.setImageResource(R.mipmap.icon_trend_carema);
        } else if (id == R.id.img_find_refresh) {
            // topMenuType, not the pager page, decides the action; it changes only on tab taps.
            if (topMenuType == 1) {//发现视频
                starFindViewRefresh();
                // findViewHolder exists only once page 1 has been loaded; checked(1) moves the
                // pager to page 1, and the resulting selection creates it.
                findViewHolder.onRefresh();
            } else if (topMenuType == 3) {//发布动态
                SendTrendActivity.forward(mContext);
            }
        }
    }

    /**
     * 进行刷新动画开始
     */
    private void starFindViewRefresh() {
        // The animation and interpolator are built once and reused on every later refresh.
        if (operatingAnim == null) {
            operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.find_video_search_anim);
            lator = new LinearInterpolator();
        }
        //对组件进行动画执行
        operatingAnim.setInterpolator(lator);
        //进行动画执行
        if (operatingAnim != null) {
            imgFindRefresh.startAnimation(operatingAnim);
        } else {
            imgFindRefresh.setAnimation(operatingAnim);
            imgFindRefresh.startAnimation(operatingAnim);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindVideoRefreshEvent(FindVideoRefreshEvent event) {
        // Stops the spin started in starFindViewRefresh when the find page posts its refresh
        // event.
        imgFindRefresh.clearAnimation();
    }

    /**
     * checked enlarges the chosen tab to 19 against 15 for the others, shows only its underline
     * and moves the pager; for example, checked(3) shows lineTrend and selects page 2. Values
     * other than 1 to 3 do nothing.
     */
    public void checked(int checked) {
        if (checked == 1) {//发现
            tvArist.setTextSize(15);
            tvFind.setTextSize(19);
            tvTrend.setTextSize(15);
            lineTrend.setVisibility(View.GONE);
            lineArtist.setVisibility(View.GONE);
            lineFind.setVisibility(View.VISIBLE);
            mViewPager.setCurrentItem(1);
            if (findViewHolder != null) {
                // Video resumes only on the find tab; the other two tabs pause it.
                findViewHolder.onVideoResume();
            }
        } else if (checked == 2) {//达人
            tvArist.setTextSize(19);
            tvFind.setTextSize(15);
            tvTrend.setTextSize(15);
            lineTrend.setVisibility(View.GONE);
            lineArtist.setVisibility(View.VISIBLE);
            lineFind.setVisibility(View.GONE);
            mViewPager.setCurrentItem(0);
            if (findViewHolder != null) {
                findViewHolder.onVideoPause();
            }
        } else if (checked == 3) {//动态
            tvArist.setTextSize(15);
            tvFind.setTextSize(15);
            tvTrend.setTextSize(19);
            lineTrend.setVisibility(View.VISIBLE);
            lineArtist.setVisibility(View.GONE);
            lineFind.setVisibility(View.GONE);
            mViewPager.setCurrentItem(2);
            if (findViewHolder != null) {
                findViewHolder.onVideoPause();
            }
        }
    }


    /**
     * Reports the last tapped tab (1 find, 2 artist, 3 trend); swiping the pager does not update
     * it.
     */
    public int getTopMenuType() {
        return topMenuType;
    }

    @Override
    public void onDestroy() {
        // Unregistering stops EventBus from delivering refresh events to this destroyed holder.
        EventBus.getDefault().unregister(this);
        if (operatingAnim != null) {
            operatingAnim = null;
            lator = null;
        }
        super.onDestroy();
    }
}
