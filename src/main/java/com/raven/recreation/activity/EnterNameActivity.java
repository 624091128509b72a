/*
 * Shows a two-page registration screen, personal at index 0 and team at index 1, inside a
 * ViewPager whose pages start as empty FrameLayouts. A page's holder is built lazily by
 * loadPageData the first time that index is requested, receives the address from the launching
 * intent, attaches itself to its frame, subscribes to the activity lifecycle and then loads data.
 * mViewHolders is the shared cache of built holders, and onPageSelected uses it to mark only the
 * selected holder as shown. Tapping a tab label restyles both labels and moves the pager, which in
 * turn reaches onPageSelected.
 */
package com.raven.recreation.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raven.recreation.R;
import com.raven.recreation.views.AbsRecreationViewHolder;
import com.raven.recreation.views.IndividualRegistrationViewHolder;
import com.raven.recreation.views.TeamRegistrationViewHolder;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部活动报名
 */
public class EnterNameActivity extends AbsActivity {
    private TextView tvPersonal, tvTeam;
    private View linePersonal, lineTeam;
    private ViewPager mViewPager;
    /**
     * One FrameLayout per page and the list the adapter displays; holders attach their views into
     * these frames rather than being pages themselves.
     */
    private List<FrameLayout> mViewList;
    /**
     * Indexed by page position; a null slot means that page's holder has not been built yet.
     */
    private AbsRecreationViewHolder[] mViewHolders;
    /**
     * Typed references to the same objects as slots 1 and 0 of mViewHolders, used in onDestroy.
     */
    private TeamRegistrationViewHolder teamRegistrationViewHolder;
    private IndividualRegistrationViewHolder individualRegistrationViewHolder;
    private String address;
    /**
     * Sizes both mViewList and mViewHolders, while loadPageData builds holders only for indices 0
     * and 1, so any higher index would stay an empty frame.
     */
    private static final int PAGE_COUNT = 2;

    /**
     * Main reads the extra back before any holder is built, and both holder constructors take it.
     */
    public static void forward(Context context, String address) {
        Intent intent = new Intent(context, EnterNameActivity.class);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enter_name;
    }

    @Override
    protected void main() {
        if (getIntent()!=null){
            // getStringExtra returns null when the extra is absent, and that null is handed
            // unchanged to both holders.
            address = getIntent().getStringExtra("address");
        }
        tvPersonal = (TextView) findViewById(R.id.tv_personal);
        linePersonal = findViewById(R.id.personal_line);
        tvTeam = (TextView) findViewById(R.id.tv_team);
        lineTeam = findViewById(R.id.team_line);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 3 covers both pages, so ViewPager never destroys a page once built.
        mViewPager.setOffscreenPageLimit(3);
        mViewList = new ArrayList<>();
        // One frame per holder slot.
        for (int i = 0; i < PAGE_COUNT; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        // Created before the listener is added and before the first loadPageData call, since both
        // read it; loadPageData returns early while it is null.
        mViewHolders = new AbsRecreationViewHolder[PAGE_COUNT];
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Builds the holder for the selected page if needed and reloads its data on every
                // selection, not only the first one.
                loadPageData(position, true);
                if (mViewHolders != null) {
                    int len = mViewHolders.length;
                    for (int i = 0; i < len; i++) {
                        AbsRecreationViewHolder vh = mViewHolders[i];
                        if (vh != null) {
                            // Only the selected index is marked shown and every other built holder
                            // hidden; slots not yet built are skipped.
                            vh.setShowed(position == i);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Page 0 is already current after setAdapter, so this does not fire onPageSelected; the
        // explicit call below is what builds and loads the personal page.
        mViewPager.setCurrentItem(0);
        loadPageData(0, true);
    }

    /**
     * 加载页面数据
     *
     * @param position 要加载第几个数据
     * @param isShow   是否加载数据
     */
    private void loadPageData(int position, boolean isShow) {
        // Guards against calls before the cache exists and against indices beyond PAGE_COUNT.
        if (mViewHolders == null || position >= mViewHolders.length) {
            return;
        }
        AbsRecreationViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout frameLayout = mViewList.get(position);
            if (frameLayout == null) {
                return;
            }
            // Position picks the holder type; any index other than 0 or 1 leaves vh null, and the
            // check below returns without caching anything.
            if (position == 0) {
                vh = individualRegistrationViewHolder = new IndividualRegistrationViewHolder(mContext, frameLayout, address);
            } else if (position == 1) {
                vh = teamRegistrationViewHolder = new TeamRegistrationViewHolder(mContext, frameLayout, address);
            }
            if (vh == null) {
                return;
            }
            // Caching the holder means later selections reuse it, so addToParent and
            // subscribeActivityLifeCycle run once per page.
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        // Both callers pass true, so each call reloads data; passing false would only build and
        // attach the holder.
        if (isShow && vh != null) {
            vh.loadData();
        }
    }

    public void onEnterNameClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_personal) {
            // The chosen tab gets 19sp white text with its underline shown, the other 15sp white_2
            // text with its underline gone.
            tvPersonal.setTextSize(19f);
            linePersonal.setVisibility(View.VISIBLE);
            tvPersonal.setTextColor(getResources().getColor(R.color.white));
            tvTeam.setTextSize(15f);
            lineTeam.setVisibility(View.GONE);
            tvTeam.setTextColor(getResources().getColor(R.color.white_2));
            // Moving to another page fires onPageSelected, which builds and loads the personal
            // holder; tapping the tab already shown only restyles the labels.
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.tv_team) {
            tvTeam.setTextSize(19f);
            lineTeam.setVisibility(View.VISIBLE);
            tvTeam.setTextColor(getResources().getColor(R.color.white));
            tvPersonal.setTextSize(15f);
            linePersonal.setVisibility(View.GONE);
            tvPersonal.setTextColor(getResources().getColor(R.color.white_2));
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.img_close) {
            finish();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the typed holder references before super.onDestroy; the individual holder also
        // has its onDestroy called first.
        if (teamRegistrationViewHolder != null) {
            teamRegistrationViewHolder = null;
        }
        if (individualRegistrationViewHolder != null) {
            individualRegistrationViewHolder.onDestroy();
            individualRegistrationViewHolder = null;
        }
        super.onDestroy();
    }
}
