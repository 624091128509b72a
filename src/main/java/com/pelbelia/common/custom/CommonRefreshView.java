/*
 * List widget built in code: a SwipeRefreshLayout wrapping a RecyclerView, with pages fetched
 * through a DataHelper. Pulling down, or calling initData, requests page 1 and replaces the
 * adapter's list. Scrolling down at the bottom requests the page after mPage and appends it.
 * mLoading keeps scroll-triggered loads from overlapping, and mHasMore stops paging after an empty
 * page. setDataHelper must come before any load, because load returns at once without a helper.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;

import java.util.List;

/**
 * 下拉刷新、滑到底部加载更多的列表，数据由DataHelper提供
 */
public class CommonRefreshView extends FrameLayout {

    private final SwipeRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private View mEmptyView;
    private int mEmptyLayoutId;
    private DataHelper mDataHelper;
    /**
     * Stays 0 until a first page succeeds, so loadMore does nothing before then; after that it
     * rises only when a later page brings items.
     */
    private int mPage;//已经加载的页数
    private boolean mLoading;
    private boolean mHasMore;

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRefreshLayout.addView(mRecyclerView);
        addView(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this::initData);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 reacts only to scrolling down, and canScrollVertically(1) being false
                // means the bottom has been reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
        mEmptyLayoutId = emptyLayoutId;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    public void setEnableNestedScroll() {
        mRefreshLayout.setNestedScrollingEnabled(true);
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshLayout.setEnabled(enable);
    }

    public int getPageCount() {
        return mPage;
    }

    public <T> void setDataHelper(DataHelper<T> dataHelper) {
        mDataHelper = dataHelper;
    }

    /**
     * 加载第一页
     */
    public void initData() {
        load(1);
    }

    private void loadMore() {
        // E.g. once pages 1 and 2 have arrived with items, mPage is 2 and this requests page 3.
        if (!mLoading && mHasMore && mPage > 0) {
            load(mPage + 1);
        }
    }

    private void load(final int page) {
        if (mDataHelper == null) {
            return;
        }
        // Kept in a final local so that the callback can tell whether setDataHelper replaced the
        // helper during the request; results for a replaced helper are dropped.
        final DataHelper<Object> helper = mDataHelper;
        RefreshAdapter<Object> adapter = helper.getAdapter();
        // Binding here makes the list show the adapter of whichever helper is current, even if
        // setRecyclerViewAdapter set another one.
        if (mRecyclerView.getAdapter() != adapter) {
            mRecyclerView.setAdapter(adapter);
        }
        mLoading = true;
        helper.loadData(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (helper != mDataHelper) {
                    return;
                }
                // Any code other than 0 counts as a failure: msg is shown as a toast and the
                // helper's failure callback for this page runs.
                if (code != 0) {
                    ToastUtil.show(msg);
                    fail();
                    return;
                }
                List<Object> list = helper.processData(info);
                int count = list == null ? 0 : list.size();
                // Only an empty page ends paging; a page with items, even a short one, allows
                // another load.
                mHasMore = count > 0;
                // Page 1 always replaces the whole list and resets mPage to 1, even after later
                // pages have loaded, and it decides whether the empty view shows.
                if (page == 1) {
                    mPage = 1;
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    showEmpty(count == 0);
                    helper.onRefreshSuccess(list, count);
                } else {
                    // An empty later page leaves mPage and the list unchanged, but the helper is
                    // still told onLoadMoreSuccess with a count of 0.
                    if (count > 0) {
                        mPage = page;
                        adapter.insertList(list);
                    }
                    helper.onLoadMoreSuccess(list, count);
                }
            }

            @Override
            public void onError() {
                super.onError();
                fail();
            }

            private void fail() {
                if (helper != mDataHelper) {
                    return;
                }
                if (page == 1) {
                    helper.onRefreshFailure();
                } else {
                    helper.onLoadMoreFailure();
                }
            }

            @Override
            public void onFinish() {
                // No helper check is made here, so the flag and the spinner are cleared even when
                // the result was dropped for a replaced helper.
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void showEmpty(boolean empty) {
        // The empty layout is inflated the first time it is needed and then reused; with no layout
        // id set, nothing is shown.
        if (empty && mEmptyView == null && mEmptyLayoutId != 0) {
            mEmptyView = LayoutInflater.from(getContext()).inflate(mEmptyLayoutId, this, false);
            addView(mEmptyView);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }

    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefreshSuccess(List<T> list, int listCount);

        void onRefreshFailure();

        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        void onLoadMoreFailure();
    }
}
