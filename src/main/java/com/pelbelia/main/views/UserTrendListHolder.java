/*
 * Shows a paged list of one user's posts, for the uid taken from the hosting TrendActivity.
 * CommonRefreshView drives loading through the DataHelper, which requests each page with
 * persontList and parses it into TrendBean rows. A like tap changes the row at once and then
 * reports the new state. Opening a row records its index in position, and EventBus events from
 * elsewhere replace or remove rows. init registers with EventBus and onDestroy unregisters.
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
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activits.TrendActivity;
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
 * 动态列表
 */
public class UserTrendListHolder extends AbsMainHomeChildViewHolder implements OnItemClickListener<TrendBean>, RefreshAdapter.OnItemChildClickListner {

    /**
     * position holds the row last opened, by its body or its comment button. updateListByPosition
     * writes the returned item back there.
     */
    private CommonRefreshView mRefreshView;
    private TrendAdapter adapter;
    private String mToUid;
    private int position;

    public UserTrendListHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_trend_list;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);

        mToUid = ((TrendActivity) mContext).getmToUid();
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_search);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<TrendBean>() {

            @Override
            public RefreshAdapter<TrendBean> getAdapter() {
                // The adapter is built on the first request and then reused, with this holder as
                // both its row and its child click listener.
                if (adapter == null) {
                    adapter = new TrendAdapter(mContext);
                    adapter.setOnChildClickListner(UserTrendListHolder.this);
                    adapter.setOnItemClickListener(UserTrendListHolder.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by CommonRefreshView; each page asks for the posts
                // of mToUid.
                MainHttpUtil.persontList(mToUid, p, callback);
            }

            @Override
            public List<TrendBean> processData(String[] info) {
                // Arrays.toString joins the JSON object strings into one array text, e.g. the
                // elements "{a}" and "{b}" become "[{a}, {b}]", which fastjson then parses into
                // beans.
                return JSON.parseArray(Arrays.toString(info), TrendBean.class);
            }

            @Override
            public void onRefreshSuccess(List<TrendBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<TrendBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }


    @Override
    public void onItemClick(Object bean, int position, View view) {
        if (view.getId() == R.id.snpl_moment_add_photos) {

        } else if (view.getId() == R.id.btn_like) {
            // A like state of "0" becomes "1" with likenum plus one; any other value becomes "0"
            // with likenum minus one, e.g. 5 likes go to 6 and back to 5.
            if ("0".equals(adapter.getList().get(position).getLikes())) {
                adapter.getList().get(position).setLikes("1");
                adapter.getList().get(position).setLikenum(adapter.getList().get(position).getLikenum() + 1);
            } else {
                adapter.getList().get(position).setLikes("0");
                adapter.getList().get(position).setLikenum(adapter.getList().get(position).getLikenum() - 1);
            }
            // The row is redrawn before the request is sent, and the server is sent the new state,
            // not the old one.
            adapter.notifyItemChanged(position);
            likestation(((TrendBean) bean).getId(), adapter.getList().get(position).getLikes());

        } else if (view.getId() == R.id.btn_comment) {
            this.position = position;
            UserTrendDetailActivity.forward(mContext, ((TrendBean) bean), position);
        }
    }

    @Override
    public void onItemClick(TrendBean bean, int position) {
        this.position = position;
        UserTrendDetailActivity.forward(mContext, bean, position);
    }

    private void likestation(String dynamicid, String islike) {
        MainHttpUtil.likestation(dynamicid, islike
                , new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        ToastUtil.show("点赞成功");
                    }
                });
    }


    //刷新对应位置数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListByPosition(TrendBean item) {
        // set throws if position is no longer inside the list, for example after rows were removed
        // since the row was opened.
        adapter.getList().set(position, item);
        adapter.notifyItemChanged(position);
    }



    //删除动态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeAssignationTrend(DeleteTrendBean deleteTrendBean) {
        //位置为-1时直接请求刷新全列表
        if (deleteTrendBean.getPosition() == -1) {
            // Position -1 reloads the whole list through loadData; any other value removes that
            // index and then redraws every row.
            loadData();
        } else {
            adapter.getList().remove(deleteTrendBean.getPosition());
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels the pending list request by its tag before the base class cleans up.
        MainHttpUtil.cancel("Dynamic.PersontList");  //获取动态列表
        super.onDestroy();
    }
}
