// Stand-in for hongyang's FlowLayout com.zhy.view.flowlayout.TagAdapter: the tags of a TagFlowLayout and the ones checked at start.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> mDatas;
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /** The view of one tag; the layout wraps it in a checkable container whose state it shares. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Replaces the positions checked at start and rebuilds the layout with them as its selection. */
    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    /** Rebuilds the tags of the layout showing this adapter. */
    public void notifyDataChanged() {
        if (mLayout != null && mLayout.getAdapter() == this) {
            mLayout.rebuild();
        }
    }
}
