/*
 * Holds the list behind a RecyclerView driven by CommonRefreshView, along with the click listeners
 * that subclasses call; subclasses supply the view holders and binding. setList swaps in a copy
 * without notifying, insertList appends and announces only the new range, and clearData empties
 * the list and redraws everything.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonRefreshView用的列表适配器
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList = new ArrayList<>();
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnItemChildClickListner mOnChildClickListner;

    public RefreshAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnChildClickListner(OnItemChildClickListner onChildClickListner) {
        mOnChildClickListner = onChildClickListner;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 替换数据，调用者自己刷新
     */
    public void setList(List<T> list) {
        // The copy means later changes to the caller's list do not reach the adapter; null becomes
        // an empty list. The caller must still notify.
        mList = list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    /**
     * 加载更多的数据加到末尾
     */
    public void insertList(List<T> list) {
        // The old size is where the new items begin, e.g. 10 items plus 5 more notify positions 10
        // through 14.
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemChildClickListner<T> {
        void onItemClick(T bean, int position, View view);
    }
}
