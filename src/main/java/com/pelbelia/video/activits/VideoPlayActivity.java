/*
 * Plays a shared video list in order. main reads the key, start position and loaded page count
 * from the intent, looks up the list in VideoStorge and starts that video. Each end-of-play event
 * reports the finished video and advances. Past the last item it asks the key's
 * VideoScrollDataHelper for the next page. On success it appends the page and continues; when
 * nothing comes back or there is no helper, it wraps to the first video. mList is the same object
 * VideoStorge holds, so appended pages show there too.
 */
package com.pelbelia.video.activits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.video.R;
import com.pelbelia.video.bean.VideoBean;
import com.pelbelia.video.http.VideoHttpUtil;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;
import com.pelbelia.video.utils.VideoStorge;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

import java.util.Arrays;
import java.util.List;

/**
 * 播放VideoStorge里key对应的视频，从position开始，一个播完播下一个；都播完了用key的VideoScrollDataHelper加载下一页，
 * 没有更多了从头再播
 */
public class VideoPlayActivity extends AbsActivity implements ITXVodPlayListener {

    private String mKey;
    private List<VideoBean> mList;
    /**
     * Index in mList of the video now playing; it is reset to 0 when playback loops.
     */
    private int mPosition;
    /**
     * Pages already in mList. The next request asks for mPage + 1, and mPage is raised only when
     * that page brings items.
     */
    private int mPage;
    private TXVodPlayer mPlayer;

    /**
     * page 列表已加载的页数；最后一个参数本页不用
     */
    public static void forward(Context context, int position, String key, int page, boolean unused) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("key", key);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void main() {
        mKey = getIntent().getStringExtra("key");
        mList = VideoStorge.getInstance().get(mKey);
        mPosition = getIntent().getIntExtra("position", 0);
        // Defaults to 1 when the caller gave no page, so the first extra request asks for page 2.
        mPage = getIntent().getIntExtra("page", 1);
        mPlayer = new TXVodPlayer(mContext);
        mPlayer.setPlayerView(findViewById(R.id.video_view));
        mPlayer.setVodListener(this);
        play();
    }

    /**
     * Shows the title, starts the stream from href, and reports the watch start for the video at
     * mPosition.
     */
    private void play() {
        VideoBean bean = mList.get(mPosition);
        setTitle(bean.getTitle());
        mPlayer.startPlay(bean.getHref());
        VideoHttpUtil.videoWatchStart(bean.getUid(), bean.getId());
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int e, Bundle bundle) {
        // Only the play-end event drives the sequence; every other player event is ignored.
        if (e != TXLiveConstants.PLAY_EVT_PLAY_END) {
            return;
        }
        VideoBean bean = mList.get(mPosition);
        VideoHttpUtil.videoWatchEnd(bean.getUid(), bean.getId());
        // Example: with 3 videos, position 1 moves to 2; at position 2 the code falls through to
        // paging or looping.
        if (mPosition + 1 < mList.size()) {
            mPosition++;
            play();
            return;
        }
        VideoScrollDataHelper helper = VideoStorge.getInstance().getDataHelper(mKey);
        // Without a helper there is no further page, so playback loops back to the first video.
        if (helper == null) {
            mPosition = 0;
            play();
            return;
        }
        helper.loadData(mPage + 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The activity may be destroyed while the page loads. onDestroy nulls mPlayer, so
                // this stops the callback from using the player.
                if (mPlayer == null) {
                    return;
                }
                List<VideoBean> more = code == 0 ? JSON.parseArray(Arrays.toString(info), VideoBean.class) : null;
                if (more != null && more.size() > 0) {
                    mPage++;
                    mList.addAll(more);
                    // The new items start at the old size, which equals mPosition + 1 because
                    // mPosition was the last index.
                    mPosition++;
                } else {
                    // On an error code or an empty page, playback loops to the start and mPage
                    // stays the same.
                    mPosition = 0;
                }
                play();
            }
        });
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayer.resume();
    }

    @Override
    protected void onPause() {
        mPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops playback, then nulls mPlayer as the signal that the pending page callback checks.
        mPlayer.stopPlay(true);
        mPlayer = null;
        super.onDestroy();
    }
}
