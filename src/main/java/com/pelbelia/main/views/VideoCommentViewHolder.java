/*
 * Bottom panel for one video's comments. setVideoInfo records the video and flags a reload when
 * the id changes. showBottom makes the panel visible and, if flagged, clears the adapter and
 * fetches the comments; hideBottom only hides it. The input button, the emoji button and taps on a
 * comment all open MainFindVideoActivity's input window, so the hosting context must be that
 * activity because it is cast. release cancels the fetch.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.activits.MainFindVideoActivity;
import com.pelbelia.video.bean.VideoCommentBean;
import com.pelbelia.video.http.VideoHttpUtil;

import java.util.Arrays;

/**
 * 视频的评论列表，从底部显示；点输入框或表情打开输入框评论视频，点一条评论回复它
 */
public class VideoCommentViewHolder extends AbsViewHolder implements View.OnClickListener, OnItemClickListener<JSONObject> {

    private LiveChatAdapter mAdapter;
    private String mVideoId;
    private String mVideoUid;
    /**
     * Set when the video changes or needRefresh is called, and cleared by showBottom as it starts
     * a reload, so reopening the panel for the same video reuses the list already loaded.
     */
    private boolean mNeedRefresh;

    public VideoCommentViewHolder(Context context, ViewGroup parentView, String type) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_comment;
    }

    @Override
    public void init() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new LiveChatAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_input).setOnClickListener(this);
        findViewById(R.id.btn_face).setOnClickListener(this);
    }

    public void setVideoInfo(String videoId, String videoUid) {
        // videoId must be non-null. The first call always flags a refresh because mVideoId starts
        // as null.
        if (!videoId.equals(mVideoId)) {
            mNeedRefresh = true;
        }
        mVideoId = videoId;
        mVideoUid = videoUid;
    }

    public void showBottom() {
        mContentView.setVisibility(View.VISIBLE);
        if (mNeedRefresh) {
            mNeedRefresh = false;
            // Clearing before the request keeps the previous video's comments off screen while the
            // new ones load.
            mAdapter.clearData();
            VideoHttpUtil.getComments(mVideoId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // Arrays.toString joins the info strings as [a, b], which parses as a JSON
                        // array when each element is a JSON object; the list is then redrawn.
                        mAdapter.setList(JSON.parseArray(Arrays.toString(info), JSONObject.class));
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void hideBottom() {
        mContentView.setVisibility(View.GONE);
    }

    /**
     * 下次显示时重新加载评论
     */
    public void needRefresh() {
        mNeedRefresh = true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Any id other than close opens the input window. It starts on the emoji panel only for
        // btn_face, and the null reply target means a direct comment on the video.
        if (i == R.id.btn_close) {
            hideBottom();
        } else {
            ((MainFindVideoActivity) mContext).openCommentInputWindow(i == R.id.btn_face, mVideoId, mVideoUid, null);
        }
    }

    @Override
    public void onItemClick(JSONObject bean, int position) {
        // Builds the reply target from the row's id, uid and user_nicename fields, then opens the
        // input window with the keyboard rather than emoji.
        VideoCommentBean comment = new VideoCommentBean(bean.getString("id"), bean.getString("uid"), bean.getString("user_nicename"));
        ((MainFindVideoActivity) mContext).openCommentInputWindow(false, mVideoId, mVideoUid, comment);
    }

    @Override
    public void release() {
        // Only cancels the comment fetch; it neither hides the panel nor clears the list.
        VideoHttpUtil.cancel("Video.GetComments");
    }
}
