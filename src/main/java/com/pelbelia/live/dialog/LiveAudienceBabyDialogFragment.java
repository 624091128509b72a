/*
 * Shows a viewer a bottom sheet listing the live room's goods, loaded page by page through a
 * CommonRefreshView for the stream given to setLiveInfo. Each page also refreshes the goods-count
 * tip from the "nums" field of the page's first element. Tapping an item opens its detail page in
 * WebViewActivity with the live room and user parameters appended. The list loads once, when the
 * activity is created, so setLiveInfo must be called before that.
 */
package com.pelbelia.live.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.JsonUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveAudienceBabyAdapter;
import com.pelbelia.live.bean.ShopInfoBean;
import com.pelbelia.live.http.LiveHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 直播间购物车 -------观众
 */

public class LiveAudienceBabyDialogFragment extends AbsDialogFragment implements View.OnClickListener, LiveAudienceBabyAdapter.OnItemClickListener {

    private String mLiveUid;
    private String mStream;
    private LiveAudienceBabyAdapter adapter;
    private CommonRefreshView refreshView;


    private TextView tvAll_ShopTips;
    /**
     * Set to true when an item is opened; nothing in this class resets it.
     */
    private boolean isFloatWindowShow=false;

    public void setLiveInfo(String liveUid, String stream) {
        mLiveUid = liveUid;
        mStream = stream;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_audience_baby;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width, a fixed 400 dp tall, anchored to the bottom of the screen.
        params.height = DpUtil.dp2px(400);

        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        tvAll_ShopTips = (TextView) findViewById(R.id.tv_all_shop_tips);

        refreshView = (CommonRefreshView) findViewById(R.id.rv_shop_info);
        refreshView.setEmptyLayoutId(R.layout.view_no_data_shop_add);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter =  new LiveAudienceBabyAdapter(mContext);
        adapter.setOnItemClickLitener(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ShopInfoBean>() {
            @Override
            public RefreshAdapter<ShopInfoBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Uses mStream, so a null stream is sent if setLiveInfo was not called first.
                LiveHttpUtil.getLiveRoomGoods(mStream, p,callback);
            }

            @Override
            public List<ShopInfoBean> processData(String[] info) {
                // The count comes from the first element, e.g. info[0] = {"nums":"8",...} shows
                // the tip string plus "(8)"; a null or empty page returns null and leaves the tip
                // as it was.
                if(info != null && info.length > 0) {
                    String nums = JSON.parseObject(info[0]).getString("nums");
                    tvAll_ShopTips.setText(WordUtil.getString(R.string.goods_tip_20) +"(" + nums + ")");
                    // Arrays.toString joins the elements as "[a, b]", which parses as a JSON array
                    // of goods.
                    return JsonUtil.getJsonToList(Arrays.toString(info), ShopInfoBean.class);
                }
                return null;
            }

            @Override
            public void onRefreshSuccess(List<ShopInfoBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ShopInfoBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

        // The first-load flag makes this run only once per fragment.
        loadData();
    }

    /**
     * Any tap on an item opens that item's detail page; the position indexes the adapter's current
     * list.
     */
    @Override
    public void onItemClick(View view, int position) {
        String url = "";
        url += "&zbid=" + mLiveUid;
        url += "&mobile=" + CommonAppConfig.getInstance().getUserBean().getMobile();
        url += "&stream=" + mStream;
        url += "&time=" + System.currentTimeMillis();
        url += "&entry=app";
            isFloatWindowShow=true;
        // Passes an extra true argument to the WebViewActivity.forward overload, which the host
        // dialog does not pass.
        WebViewActivity.forward(mContext, adapter.getList().get(position).getDetail() + url,true);
    }

    /**
     * Returns true on the first call only, clearing the flag as it does so.
     */
    protected boolean isFirstLoadData() {
        boolean b = mFirstLoadData;
        if (mFirstLoadData) {
            mFirstLoadData = false;
        }
        return b;
    }

    public void loadData() {
        if (!isFirstLoadData()) {
            return;
        }
        if (refreshView != null) {
            refreshView.initData();
        }
    }

    protected boolean mFirstLoadData=true;

    @Override
    public void onDestroy() {

        // Only the goods-list request is cancelled, because this dialog sends no other request.
        LiveHttpUtil.cancel("Shop.getLiveRoomGoods");
        super.onDestroy();
    }

    @Override
    protected boolean canCancel() {
        return true;
    }


}
