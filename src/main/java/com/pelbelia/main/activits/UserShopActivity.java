/*
 * Shop home screen: a carousel banner on top and a two-column staggered grid of goods, both
 * fetched through MainHttpUtil. The goods list is paged by CommonRefreshView, whose DataHelper
 * requests each page with the current sort in type. The sort tabs rewrite type ("1" complex, "2"
 * sales, "3"/"4" price up/down), then fetch page 1 directly and replace the adapter data. Later
 * refresh and load-more calls therefore keep the chosen sort. Item taps and the icon buttons open
 * web pages in WebViewActivity, each URL followed by the liveInfo query suffix.
 */
package com.pelbelia.main.activits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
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

public class UserShopActivity extends AbsActivity implements OnItemClickListener<ShopBean>,
        View.OnClickListener {
    private Banner mBanner;
    private boolean mBannerShowed;
    /**
     * Built once per activity instance. It starts with "&" because it is appended to URLs that
     * already have a query string, the mobile number is URL-encoded, and time is the creation
     * moment, not the moment of the click.
     */
    private final String liveInfo = "&mobile=" + Uri.encode(CommonAppConfig.getInstance().getUserBean().getMobile()) + "&time=" + System.currentTimeMillis() + "&entry=app";
    private CommonRefreshView mRefreshView;
    private MainHomeShopAdapter adapter;
    /**
     * Filled by the carousel callback and handed directly to the banner, so each banner path is a
     * MelaleucaBannerBean.
     */
    List<MelaleucaBannerBean> payList;
    private TextView tvComplex;
    private View lineComplex;
    private TextView tvSales;
    private View lineSales;
    private TextView tvMoney;
    private View lineMoney;
    private ImageView imgPriceSearch;
    /**
     * Price sort toggle: 1 means the next price tap sorts with "3" and shows the up icon, 2 means
     * it sorts with "4" and shows the down icon.
     */
    private int PRICE_STATUS = 1;
    /**
     * Sort code shared by the tab clicks, setMenuStatus and the DataHelper page loads; "1" is the
     * default complex sort.
     */
    private String type = "1";

    public static void forward(Context context) {
        Intent intent = new Intent(context, UserShopActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_shop;
    }

    @Override
    public void main() {
        mBanner = (Banner) findViewById(R.id.banner);
        tvComplex = findViewById(R.id.tv_complex);
        lineComplex = findViewById(R.id.complex_line);
        tvSales = findViewById(R.id.tv_sales);
        lineSales = findViewById(R.id.sales_line);
        tvMoney = findViewById(R.id.tv_money);
        lineMoney = findViewById(R.id.money_line);
        imgPriceSearch = findViewById(R.id.img_price_search);
        tvComplex.setOnClickListener(this);
        tvSales.setOnClickListener(this);
        tvMoney.setOnClickListener(this);
        findViewById(R.id.img_filter).setOnClickListener(this);
        findViewById(R.id.img_shopping_cart).setOnClickListener(this);
        findViewById(R.id.img_user_info).setOnClickListener(this);
        findViewById(R.id.img_distribution).setOnClickListener(this);
        findViewById(R.id.et_shop_search).setOnClickListener(this);

        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_list);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRefreshView.setLayoutManager(manager);
        adapter = new MainHomeShopAdapter(mContext);
        adapter.setOnItemClickListener(this);
        mRefreshView.setRecyclerViewAdapter(adapter);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Items whose view type is 0 get no spacing at all.
                if (adapter.getItemViewType(position) != 0) {
                    // With two spans the span index is 0 or 1. For example, with divider at 10dp,
                    // the left column gets 10dp left and 5dp right and the right column gets 5dp
                    // left and 10dp right. The inner gap then totals 10dp, like the outer edges.
                    int pos = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                    outRect.top = divider;
                    int rowPosition = pos % 2;
                    if (rowPosition == 0) {//左边
                        outRect.left = divider;
                        outRect.right = divider / 2;
                    } else {
                        outRect.right = divider;
                        outRect.left = divider / 2;
                    }
                }
            }
        };
        mRefreshView.getmRecyclerView().addItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ShopBean>() {
            @Override
            public RefreshAdapter<ShopBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view, sent with whatever sort type
                // is current at that moment.
                MainHttpUtil.getHomeGoods(p, type, callback);
            }

            @Override
            public List<ShopBean> processData(String[] info) {
                // Only the first info element is used; its "goods" field holds the array of items.
                JSONObject obj = JSON.parseObject(info[0]);
                String shopinfo = obj.getString("goods");
                return JSON.parseArray(shopinfo, ShopBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ShopBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ShopBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // The goods list and the banner are requested independently, so either may arrive first.
        loadData();
        setBanner();
    }

    /**
     * Field initializers run while the object is constructed, whatever their position in the
     * class, so divider is already set when the decoration created in main uses it.
     */
    private final int divider = DensityUtil.dp2px(10);

    private void setBanner() {
        //设置图片加载器
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The cast holds because setImages receives payList.
                ImgLoader.display(mContext, ((MelaleucaBannerBean) path).getImgurl(), imageView);
            }
        });
        MainHttpUtil.getCarouselImg(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Anything other than code 0 with at least one info element leaves the banner
                // empty, with no message shown.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String slideInfo = obj.getString("slide");
                    payList = JSON.parseArray(slideInfo, MelaleucaBannerBean.class);
                    showBanner();
                }
            }
        });
    }

    private void showBanner() {
        if (payList == null || payList.size() == 0) {
            return;
        }
        if (mBanner == null) {
            return;
        }
        // Ensures setImages and start run at most once for this banner.
        if (mBannerShowed) {
            return;
        }
        mBannerShowed = true;
        mBanner.setImages(payList);
        mBanner.start();
    }

    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onItemClick(ShopBean bean, int position) {
        //链接后面加上参数：mobile、time、entry
        WebViewActivity.forward(mContext, bean.getDetail() + liveInfo, true);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_complex) {
            type = "1";
            setMenuStatus(tvComplex, tvSales, tvMoney, lineComplex, lineSales, lineMoney);
            searchData(type);
        } else if (i == R.id.tv_sales) {
            type = "2";
            setMenuStatus(tvSales, tvComplex, tvMoney, lineSales, lineComplex, lineMoney);
            searchData(type);
        } else if (i == R.id.tv_money) {
            // Unlike the other tabs, type is not set here; setMenuStatus sets it to "3" or "4", so
            // it must run before searchData reads type.
            setMenuStatus(tvMoney, tvSales, tvComplex, lineMoney, lineSales, lineComplex);
            searchData(type);
        } else if (i == R.id.img_filter) {
            // Each icon opens a fixed shop page in the web view with liveInfo appended.
            String shopClassUrl = "https://shop.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=shop.category&v=159115";
            WebViewActivity.forward(mContext, shopClassUrl + liveInfo, true);
        } else if (i == R.id.img_shopping_cart) {
            String shopUrl = "https://shop.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=member.cart&v=159115";
            WebViewActivity.forward(mContext, shopUrl + liveInfo, true);
        } else if (i == R.id.img_distribution) {
            String shopUrl = "https://shop.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=commission";
            WebViewActivity.forward(mContext, shopUrl + liveInfo, true);
        } else if (i == R.id.img_user_info) {
            String shopUrl = "https://shop.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=member";
            WebViewActivity.forward(mContext, shopUrl + liveInfo, true);
        } else if (i == R.id.et_shop_search) {
            String shopUrl = "https://shop.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=goods&merchid=0";
            WebViewActivity.forward(mContext, shopUrl + liveInfo, true);
        }
    }

    private void searchData(String p) {
        // Fetches page 1 directly instead of going through the refresh view, and swaps the whole
        // list via refreshData. On failure the server message is shown and the old list stays.
        MainHttpUtil.getHomeGoods(1, p, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String shopinfo = obj.getString("goods");
                    adapter.refreshData(JSON.parseArray(shopinfo, ShopBean.class));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void setMenuStatus(TextView selectTextView, TextView textView, TextView textView1, View selectLine, View line, View line1) {
        selectTextView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        selectLine.setVisibility(View.VISIBLE);
        line.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        // Resets the price icon first, so complex and sales show it neutral and only a price tap
        // sets an arrow.
        imgPriceSearch.setImageResource(R.mipmap.icon_price_sel_def);
        // Example: price, price, sales, price gives "3" (up), "4" (down), "2", then "3" again.
        // PRICE_STATUS is not reset by other tabs, so the toggle resumes where it stopped.
        if (selectTextView.getId() == R.id.tv_money) {
            //选择显示金额排序图标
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
        // Cancels the pending carousel request by its tag before the activity is torn down.
        MainHttpUtil.cancel("Shop.getCarouselImg");
        super.onDestroy();
    }
}
