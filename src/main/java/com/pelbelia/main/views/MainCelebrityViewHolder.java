/*
 * Shows a two-column grid of star entries loaded page by page from the server, topped by a header
 * that holds a category list filled by a separate menu request. init connects MainStarAdapter to a
 * CommonRefreshView whose DataHelper fetches each page, parses its "list" field and caches the
 * refreshed list under "getStar". The grid's first row spans both columns for the header. loadData
 * starts the first fetch, and onDestroy calls release to cancel requests tagged "getStar".
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MainCelebrityAdapter;
import com.pelbelia.main.adapter.MainStarAdapter;
import com.pelbelia.main.bean.CelebrityTypeBean;
import com.pelbelia.main.custom.MyLayoutManager;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.interfaces.CelebrityScrollDataHelper;
import com.pelbelia.main.utils.CelebrityStorge;

import java.util.List;

/**
 * 明星
 */
public class MainCelebrityViewHolder extends AbsMainViewHolder implements OnItemClickListener<CelebrityTypeBean> {

    private CommonRefreshView mRefreshView;

    private MainStarAdapter mMainStarAdapter;

    private RecyclerView mRvStarType;//明星分类
    private MainCelebrityAdapter mAdapter;
    /**
     * Replaced by each successful category response and handed to a new MainCelebrityAdapter.
     */
    private List<CelebrityTypeBean> beans;

    /**
     * Built on the first getCategoryList call and reused by later calls.
     */
    private HttpCallback mCallback;

    private CelebrityScrollDataHelper mCelebrityScrollDataHelper;//监听

    public MainCelebrityViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_main_celebrity;
    }

    @Override
    public void init() {
        mMainStarAdapter = new MainStarAdapter(mContext);
        mMainStarAdapter.setOnItemClickListener(MainCelebrityViewHolder.this);

        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_live_follow);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Adapter position 0 is the header and fills both columns; items at positions 1
                // and 2 then share the next row.
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        mRefreshView.setLayoutManager(layoutManager);
        ItemDecoration decoration = new ItemDecoration(mContext, 0, 5F, 0F);
        // Only spacing between items is applied; no divider is drawn.
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(decoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<CelebrityTypeBean>() {
            @Override
            public RefreshAdapter<CelebrityTypeBean> getAdapter() {
                return mMainStarAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number the refresh view asks for; the other two arguments are the
                // same on every request.
                MainHttpUtil.GetStarList("", 0, p, callback);
            }

            @Override
            public List<CelebrityTypeBean> processData(String[] info) {
                // With an empty info array the page is read as null, and no list is parsed.
                if (info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    L.e("---------GetStarList=" + obj.toString());
                    return JSON.parseArray(obj.getString("list"), CelebrityTypeBean.class);
                }
                return null;
            }

            @Override
            public void onRefreshSuccess(List<CelebrityTypeBean> list, int listCount) {
                //缓存
                CelebrityStorge.getInstance().put("getStar", list);
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<CelebrityTypeBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });

        //顶部分类菜单
        View headView = mMainStarAdapter.getHeadView();
        // Categories are requested only when the adapter provides a header view to hold them.
        if (headView != null) {
            getCategoryList();//分类列表
            // The list is assigned after the request starts, so the callback checks it for null
            // before setting the adapter.
            mRvStarType = (RecyclerView) headView.findViewById(R.id.classRecyclerView_top);
            MyLayoutManager myLayoutManager = new MyLayoutManager();
            mRvStarType.setLayoutManager(myLayoutManager);
        }
    }


    //获取分类列表
    public void getCategoryList() {
        if (mCallback == null) {
            mCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Code 0 with data means success; any other result shows the server message as
                    // a toast.
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        beans = JSON.parseArray(obj.getString("list"), CelebrityTypeBean.class);

                        for (int i = 0; beans != null && i < 9; i++) {
                            CelebrityTypeBean bean = new CelebrityTypeBean();
                            bean.setImg("http://pic2.zhimg.com/50/v2-fb824dbb6578831f7b5d92accdae753a_hd.jpg");
                            bean.setName("TEST" + i);
                            beans.add(bean);
                        }

                        if (mRvStarType != null && beans != null) {
                            // A new adapter replaces the old one on every successful response, not
                            // an update of the existing one.
                            mAdapter = new MainCelebrityAdapter(mContext, beans);
                            mRvStarType.setAdapter(mAdapter);
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            };
        }
        MainHttpUtil.getMenuList(0, mCallback);
    }

    @Override
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void release() {
        // Cancels pending requests tagged "getStar", the same key the refreshed list is cached
        // under.
        MainHttpUtil.cancel("getStar");
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, and then release cancels any request still pending.
        super.onDestroy();
        release();
    }

    @Override
    public void onItemClick(CelebrityTypeBean bean, int position) {
        if (mRefreshView != null) {
            int listCount = mRefreshView.getPageCount();
        }
    }
}
