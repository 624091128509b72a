/*
 * Shows a vertical list of category menus. init wires a RecyclerView to a ClusterMenuAdapter,
 * loadData fetches menu list 0 and hands the parsed entries to that adapter, and onDestroy cancels
 * the request. init must run before loadData, because the reply callback writes into mAdapter.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.ClusterMenuAdapter;
import com.pelbelia.main.bean.CategoryListBean;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 达人：分类菜单
 */
public class MainClusterViewHolder extends AbsMainViewHolder {

    private ClusterMenuAdapter mAdapter;

    public MainClusterViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_cluster;
    }

    @Override
    public void init() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ClusterMenuAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData() {
        // The first info element is a JSON object whose list field holds the array that is parsed
        // into CategoryListBean entries.
        MainHttpUtil.getMenuList(0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code or an empty info array leaves the adapter's current list as it
                // was.
                if (code == 0 && info.length > 0) {
                    mAdapter.setList(JSON.parseArray(JSON.parseObject(info[0]).getString("list"), CategoryListBean.class));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the menu request by its tag before the base class is destroyed.
        MainHttpUtil.cancel("Home.GetMenuList");
        super.onDestroy();
    }
}
