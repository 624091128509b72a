/*
 * Drives CommonRefreshView through a DataHelper that loads pages of strings from the stub server's
 * star list and records each refresh and each load-more as an event string. Each test waits on the
 * event count, because waitUntil runs the main looper where replies arrive. It then checks the
 * adapter's item count and the page count, or checks that the empty layout shows when the stars
 * table is cleared.
 */
package com.pelbelia.common.custom;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppTestBase;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class CommonRefreshViewTest extends AppTestBase {

    private CommonRefreshView mRefreshView;
    private RefreshAdapter<String> mAdapter;
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        mRefreshView = new CommonRefreshView(activity, null);
        activity.setContentView(mRefreshView);
        // The empty layout must be set before initData, because the empty-reply test looks for it
        // among the refresh view's children.
        mRefreshView.setEmptyLayoutId(android.R.layout.simple_list_item_1);
        mRefreshView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new RefreshAdapter<String>(activity) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(mContext);
                // A 1000 px row makes one page taller than the screen. Only the large scrollBy
                // then reaches the end of the list, which is what starts load-more.
                view.setHeight(1000);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(mList.get(position));
            }
        };
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<String>() {
            @Override
            public RefreshAdapter<String> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number goes to the server as the "p" parameter; "getStar" is the
                // request's tag.
                HttpClient.getInstance().get("Home.GetStarList", "getStar").params("p", p).execute(callback);
            }

            @Override
            public List<String> processData(String[] info) {
                // info[0] is a JSON object whose "list" field holds the rows as strings.
                return JSON.parseArray(JSON.parseObject(info[0]).getString("list"), String.class);
            }

            @Override
            public void onRefreshSuccess(List<String> list, int listCount) {
                // With the first page of 5 rows this records "refresh 5".
                mEvents.add("refresh " + listCount);
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<String> loadItemList, int loadItemCount) {
                mEvents.add("more " + loadItemCount);
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }

    @Test
    public void loadsFirstPageThenNextOnScrollToEnd() throws Exception {
        mRefreshView.initData();
        waitUntil(() -> mEvents.size() == 1);
        assertEquals(5, mAdapter.getItemCount());
        // Scrolling far past the content moves the list to its last row, which starts loading page
        // 2.
        mRefreshView.getmRecyclerView().scrollBy(0, 100000);
        waitUntil(() -> mEvents.size() == 2);
        // The first page brings 5 rows and the second 1, so the adapter holds 5 + 1 = 6 and the
        // page count is 2.
        assertEquals("[refresh 5, more 1]", mEvents.toString());
        assertEquals(6, mAdapter.getItemCount());
        assertEquals(2, mRefreshView.getPageCount());
    }

    @Test
    public void showsEmptyViewForEmptyReply() throws Exception {
        // With the stars table empty, the first page comes back as an empty list, and
        // onRefreshSuccess is still recorded with count 0.
        server.table("stars").clear();
        mRefreshView.initData();
        waitUntil(() -> mEvents.size() == 1);
        // The test expects the empty layout as the refresh view's second child, and expects it to
        // be visible.
        assertEquals(2, mRefreshView.getChildCount());
        assertEquals(View.VISIBLE, mRefreshView.getChildAt(1).getVisibility());
    }
}
