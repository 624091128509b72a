/*
 * Shows the shop home tab: a carousel banner at the top and a two-column staggered grid of goods
 * below, with three sort tabs and several shortcut icons. init wires the views and hands paging to
 * a CommonRefreshView through a DataHelper that calls MainHttpUtil.getHomeGoods with the current
 * type. It then requests the banner slides. The sort tabs change the shared type field and fetch
 * page 1 directly through searchData, replacing the adapter's data, so later paging from the
 * refresh view uses the same type. Item taps and shortcut icons open pages in WebViewActivity with
 * liveInfo appended to the address.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MainHomeShopAdapter;
import com.pelbelia.main.bean.MelaleucaBannerBean;
import com.pelbelia.main.bean.ShopBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

/**
 * Acts as its own listener both for goods items in the grid and for the tab and icon views, so
 * onItemClick and onClick are where every user tap arrives.
 */
public class MainShopViewHolder extends AbsMainViewHolder implements OnItemClickListener<ShopBean>, View.OnClickListener {

    private Banner mBanner;
    /**
     * Set once the carousel has been given images, so showBanner starts the banner at most once
     * even if it is called again.
     */
    private boolean mBannerShowed;
    /**
     * Slides parsed from the carousel response; stays null until that request succeeds with code 0
     * and at least one info entry.
     */
    List<MelaleucaBannerBean> payList;
    private CommonRefreshView mRefreshView;
    private MainHomeShopAdapter adapter;
    /**
     * Query suffix appended to every web address this holder opens; the mobile number is
     * URL-encoded, and the timestamp is taken once when the holder is constructed, so every page
     * opened from it carries that same time value.
     */
    private final String liveInfo = "&mobile=" + Uri.encode(CommonAppConfig.getInstance().getUserBean().getMobile()) + "&time=" + System.currentTimeMillis() + "&entry=app";
    private TextView tvComplex;
    private TextView tvMoney;
    private TextView tvSales;
    private ImageView imgPriceSearch;
    private View lineComplex;
    private View lineMoney;
    private View lineSales;
    // 价格升降标示
    private int PRICE_STATUS = 1;
    // 搜索类型
    private String type = "1";
    // 卡间距
    private final int divider = DensityUtil.dp2px(10);

    public MainShopViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int  getLayoutId() {
        return R.layout.view_main_shop;
    }

    @Override
    public void init() {
        mBanner = (Banner) findViewById(R.id.banner);
        tvComplex = (TextView) findViewById(R.id.tv_complex);
        lineComplex = findViewById(R.id.complex_line);

        tvSales = (TextView) findViewById(R.id.tv_sales);
        lineSales = findViewById(R.id.sales_line);

        tvMoney = (TextView) findViewById(R.id.tv_money);
        lineMoney = findViewById(R.id.money_line);
        imgPriceSearch = (ImageView) findViewById(R.id.img_price_search);

        tvComplex.setOnClickListener(this);
        tvSales.setOnClickListener(this);
        tvMoney.setOnClickListener(this);
        // 点击分类
        findViewById(R.id.img_filter).setOnClickListener(this);
        // 点击购物车
        findViewById(R.id.img_shopping_cart).setOnClickListener(this);
        // 点击个人
        findViewById(R.id.img_user_info).setOnClickListener(this);
        // 点击分销
        findViewById(R.id.img_distribution).setOnClickListener(this);
        // 点击搜索
        findViewById(R.id.et_shop_search).setOnClickListener(this);

        mRefreshView = (CommonRefreshView)findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_list);
        // Two columns laid out vertically; each child's span index (0 or 1) drives the spacing in
        // the decoration below.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        mRefreshView.setLayoutManager(layoutManager);
        adapter = new MainHomeShopAdapter(mContext);
        adapter.setOnItemClickListener(this);
        mRefreshView.setRecyclerViewAdapter(adapter);

        // Adds spacing around grid cards so the screen edges and the gap between the two columns
        // come out even.
        RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // View type 0 is treated as a full-width header and gets no offsets at all.
                if(adapter.getItemViewType(position) == 0){//head View 横向填充
                }else{
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
                    // Every non-header card gets a divider-high gap above it, which separates the
                    // rows.
                    outRect.top = divider;
                    // With divider at 10dp, a card in span 0 gets 10dp left and 5dp right, and one
                    // in span 1 gets 5dp left and 10dp right. Two neighbouring cards therefore sit
                    // 10dp apart, the same distance as from the screen edges.
                    if(spanIndex == 0){
                        outRect.left = divider;
                        outRect.right = divider / 2;
                    }else{
                        outRect.left = divider / 2;
                        outRect.right = divider;
                    }
                }
            }
        };
        mRefreshView.getmRecyclerView().addItemDecoration(mItemDecoration);
        // The refresh view calls loadData with a page number and passes the response through
        // processData into the adapter; the remaining callbacks here do nothing.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ShopBean>() {
            @Override
            public RefreshAdapter<ShopBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Reads the type field at call time, so refreshes and load-more follow whichever
                // sort tab was chosen last.
                MainHttpUtil.getHomeGoods(p, type, callback);
            }

            @Override
            public List<ShopBean> processData(String[] info) {
                // The first info entry is a JSON object whose goods field holds the array of
                // items.
                String s = JSON.parseObject(info[0]).getString("goods");
                return JSON.parseArray(s, ShopBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ShopBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ShopBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // The banner request is sent independently of the goods list and does not wait for
        // loadData.
        setBanner();
    }

    private void setBanner() {
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path handed to the banner is one MelaleucaBannerBean from payList, so the
                // loader casts it and loads that bean's image address.
                ImgLoader.display(mContext, ((MelaleucaBannerBean) path).getImgurl(), imageView);
            }
        });
        MainHttpUtil.getCarouselImg(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a zero code with at least one info entry is parsed; any other response
                // leaves the banner without images.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    payList = JSON.parseArray(obj.getString("slide"), MelaleucaBannerBean.class);
                    showBanner();
                }
            }
        });
    }


    private void showBanner() {
        // Needs a non-empty slide list and a bound banner view; otherwise it returns without
        // setting mBannerShowed, so a later call can still start the banner.
        if(payList != null && payList.size() != 0 && mBanner != null){
            if(mBannerShowed){
                return;
            }
            mBannerShowed = true;
            mBanner.setImages(payList);
            mBanner.start();
        }
    }

    @Override
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onItemClick(ShopBean bean, int position) {
        // 点击商品,跳到商品详情页
        WebViewActivity.forward(mContext, bean.getDetail() + liveInfo, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab sets type, highlights itself, then fetches page 1: type "1" for the complex tab
        // and "2" for sales.
        if (id == R.id.tv_complex) {
            type = "1";
            setMenuStatus(tvComplex, tvSales, tvMoney, lineComplex, lineSales, lineMoney);
            searchData(type);
        } else if (id == R.id.tv_sales) {
            type = "2";
            setMenuStatus(tvSales, tvComplex, tvMoney, lineSales, lineComplex, lineMoney);
            searchData(type);
        } else if (id == R.id.tv_money) {
            // The price tab sets no type here; setMenuStatus picks "3" or "4" from PRICE_STATUS,
            // so it must run before searchData reads type.
            setMenuStatus(tvMoney, tvSales, tvComplex, lineMoney, lineSales, lineComplex);
            searchData(type);
        } else if (id == R.id.img_filter) {
            // 跳到商品分类页
            WebViewActivity.forward(mContext, "https://shop.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=shop.category&v=159115" + liveInfo, true);
        } else if (id == R.id.img_shopping_cart) {
            // 点击购物车
            WebViewActivity.forward(mContext, "https://shop.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=member.cart&v=159115" + liveInfo, true);
        } else if (id == R.id.img_distribution) {
            // 点击分销
            WebViewActivity.forward(mContext, "https://shop.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=commission" + liveInfo, true);
        } else if (id == R.id.img_user_info) {
            // 点击个人
            WebViewActivity.forward(mContext, "https://shop.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=member" + liveInfo, true);
        } else if (id == R.id.et_shop_search) {
            // 点击搜索
            WebViewActivity.forward(mContext, "https://shop.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=goods&merchid=0" + liveInfo, true);
        }
    }

    private void searchData(String type) {
        // Fetches only page 1 and replaces the adapter's list with it; on a nonzero code or empty
        // info, the server message is shown as a toast and the list stays as it was.
        MainHttpUtil.getHomeGoods(1, type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<ShopBean> list =  JSON.parseArray(obj.getString("goods"), ShopBean.class);
                    adapter.refreshData(list);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 设置按钮状态
     */
    private void setMenuStatus(TextView view0, TextView view1,TextView view2, View line0, View line1, View line2) {
        // view0 is the tapped tab, shown bold with its underline visible, while the other two go
        // back to normal text with their underlines removed.
        view0.setTypeface(Typeface.DEFAULT_BOLD);
        view1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        line0.setVisibility(View.VISIBLE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);

        // 设置图片为默认状态
        imgPriceSearch.setImageResource(R.mipmap.icon_price_sel_def);
        // 判断是否是价格，如果是价格，设置
        if (view0.getId() == R.id.tv_money) {
            // Alternates price order on each tap: from PRICE_STATUS 1, a tap sets type "3" with
            // the up icon and moves to 2, and the next tap sets "4" with the down icon and returns
            // to 1. Tapping another tab resets the icon but leaves PRICE_STATUS unchanged.
            if (PRICE_STATUS == 1) {
                type = "3";
                PRICE_STATUS = 2;
                imgPriceSearch.setImageResource(R.mipmap.icon_price_sel_up);
            } else if (PRICE_STATUS == 2) {
                type = "4";
                imgPriceSearch.setImageResource(R.mipmap.icon_price_sel_under);
                PRICE_STATUS = 1;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels requests tagged Shop.getCarouselImg before the base class cleanup runs.
        MainHttpUtil.cancel("Shop.getCarouselImg");
        super.onDestroy();
    }
}
