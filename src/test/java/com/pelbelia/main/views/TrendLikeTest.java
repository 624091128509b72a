package com.pelbelia.main.views;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppTestBase;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.bean.TrendBean;
import com.pelbelia.main.http.MainHttpUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The feed's like button (MainTrendViewHolder) sends likes=1, and likes=0 on the next tap.
 */
public class TrendLikeTest extends AppTestBase {

    private final List<Integer> mCodes = new ArrayList<>();

    private void like(String likes) throws Exception {
        int n = mCodes.size();
        MainHttpUtil.likestation("1", likes, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mCodes.add(code);
            }
        });
        waitUntil(() -> mCodes.size() > n);
        assertEquals(0, (int) mCodes.get(n));
    }

    /** Trend 1 as the feed shows it to me. */
    private TrendBean feedTrend1() throws Exception {
        List<TrendBean> feed = new ArrayList<>();
        MainHttpUtil.addCommentList(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                feed.addAll(JSON.parseArray(Arrays.toString(info), TrendBean.class));
            }
        });
        waitUntil(() -> !feed.isEmpty());
        assertEquals("3", feed.get(0).getId());//最新的在前
        return feed.get(2);
    }

    @Test
    public void aLikeCountsOncePerUserAndTheNextTapUnlikes() throws Exception {
        assertEquals(1, feedTrend1().getLikenum());
        like("1");
        like("1");
        TrendBean trend = feedTrend1();
        assertEquals("1", trend.getLikes());
        assertEquals(2, trend.getLikenum());
        like("0");
        trend = feedTrend1();
        assertEquals("0", trend.getLikes());
        assertEquals(1, trend.getLikenum());
    }
}
