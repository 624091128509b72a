/*
 * Shows a paged, vertical feed of user trend posts with like, comment and profile actions. init
 * registers for EventBus events and gives a CommonRefreshView a DataHelper that pages through
 * MainHttpUtil.addCommentList and builds a TrendAdapter lazily. Taps on an item's children do one
 * of three things: toggle a like locally and report it, open the detail screen while remembering
 * the row in position, or open the poster's home page. Events posted from elsewhere remove a row,
 * reload the list, or replace the remembered row.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activits.UserTrendDetailActivity;
import com.pelbelia.main.adapter.TrendAdapter;
import com.pelbelia.main.bean.TrendBean;
import com.pelbelia.main.event.DeleteTrendBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe :首页动态
 */
public class MainTrendViewHolder extends AbsMainViewHolder implements RefreshAdapter.OnItemChildClickListner {

    private CommonRefreshView mRefreshView;
    private TrendAdapter adapter;
    /**
     * Row last opened in the detail screen; updateListByPosition writes the returned TrendBean
     * back into this row.
     */
    private int position;

    public MainTrendViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_trend_view_holder;
    }

    @Override
    public void init() {
        // Pairs with the unregister in onDestroy; without this registration the two @Subscribe
        // methods receive no events.
        EventBus.getDefault().register(this);
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_live_follow);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<TrendBean>() {
            @Override
            public RefreshAdapter<TrendBean> getAdapter() {
                // Created on the first request and reused afterwards, so the child click listener
                // is attached only once.
                if (adapter == null) {
                    adapter = new TrendAdapter(mContext);
                    adapter.setOnChildClickListner(MainTrendViewHolder.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.addCommentList(p, callback);
            }

            @Override
            public List<TrendBean> processData(String[] info) {
                // Arrays.toString joins the info entries as "[a, b]". This parses as a JSON array
                // when each entry is a JSON object; for example, two post objects give a list of
                // two TrendBeans.
                return JSON.parseArray(Arrays.toString(info), TrendBean.class);
            }

            @Override
            public void onRefreshSuccess(List<TrendBean> list, int listCount) {
                L.e("-----------------------onRefreshSuccess");
            }

            @Override
            public void onRefreshFailure() {
                L.e("-----------------------onRefreshFailure");
            }

            @Override
            public void onLoadMoreSuccess(List<TrendBean> loadItemList, int loadItemCount) {
                L.e("-----------------------onLoadMoreSuccess");
            }

            @Override
            public void onLoadMoreFailure() {
                L.e("-----------------------onLoadMoreFailure");
            }
        });
    }

    @Override
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onItemClick(Object item, int position, View viewChild) {
        if (viewChild.getId() == R.id.btn_like) {
            // Likes holds "0" or "1". A tap flips it and moves likenum by one, so a post with 5
            // likes shows 6 after liking and 5 again after unliking, before the server has
            // answered.
            if ("0".equals(adapter.getList().get(position).getLikes())) {
                adapter.getList().get(position).setLikes("1");
                adapter.getList().get(position).setLikenum(adapter.getList().get(position).getLikenum()+1);
            } else {
                adapter.getList().get(position).setLikes("0");
                adapter.getList().get(position).setLikenum(adapter.getList().get(position).getLikenum()-1);
            }
            adapter.notifyItemChanged(position);
            // Sends the like state after the row has been updated, so the server receives the
            // value now shown.
            likestation(((TrendBean) item).getId(), adapter.getList().get(position).getLikes());
        }
        if (viewChild.getId() == R.id.btn_comment || viewChild.getId() == R.id.more_text) {
            // Saved so that a TrendBean event coming back from the detail screen replaces this
            // row.
            this.position = position;
            UserTrendDetailActivity.forward(mContext, ((TrendBean) item), position);
        }
        if (viewChild.getId() == R.id.rly_user_info) {
            RouteUtil.forwardUserHome(mContext, ((TrendBean) item).getUid());
        }
    }

    private void likestation(String dynamicid, String likes) {
        MainHttpUtil.likestation(dynamicid, likes, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show("点赞成功");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and cancels the feed and like requests by their tags before
        // the base cleanup.
        EventBus.getDefault().unregister(this);
        MainHttpUtil.cancel("Video.addCommentList");
        MainHttpUtil.cancel("Video.Likestation");
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeAssignationTrend(DeleteTrendBean bean) {
        // A position of -1 asks for a full reload through loadData; any other value removes that
        // row and redraws the list.
        if (bean.getPosition() == -1) {
            loadData();
        } else {
            adapter.getList().remove(bean.getPosition());
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListByPosition(TrendBean bean) {
        // Replaces the row saved in position by the last comment or more-text tap with the posted
        // bean, and redraws only that row.
        adapter.getList().set(position, bean);
        adapter.notifyItemChanged(position);
    }
}
