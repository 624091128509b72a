/*
 * Shows search-result videos as cards, each with author, time, title, like and comment counts, a
 * cover image and an inline player, and lets the user start or stop playback and like a video. A
 * single TXVodPlayer and its config are adapter fields: the first holder creates them and every
 * holder shares them. startPlay points that player at one holder's video view and makes that
 * holder its event listener. The play button drives the adapter flags through pausePlay,
 * resumePlay and stopPlay in that order, and each bean's isPlayer flag decides which cover and
 * icon a rebind shows. Progress and play events reach outside code through getters and
 * ActionListener, and onDestroy releases the player.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.MoreTextView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.video.bean.VideoBean;
import com.pelbelia.video.event.VideoLikeEvent;
import com.pelbelia.video.http.VideoHttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FindVideoSearchAdapter extends RefreshAdapter<VideoBean> {

    private boolean playerFirst = false;
    /**
     * This is the adapter instance's own toString() value, sent as the tag of every like request.
     */
    private String mTag;
    private TXVodPlayer mPlayer;
    private TXVodPlayConfig mTXVodPlayConfig;
    private String mCachePath;
    /**
     * pausePlay sets this and resumePlay clears it. If it is still true when the first video frame
     * arrives, onPlayEvent pauses the player again.
     */
    private boolean mPaused;
    /**
     * stopPlay flips this on each call made after playback has begun, and startPlay resets it.
     * While it is true, pausePlay and resumePlay leave the player alone, and the next stopPlay
     * resumes it.
     */
    private boolean mClickPaused;
    /**
     * This becomes true at PLAY_EVT_PLAY_BEGIN and false in startPlay; stopPlay does nothing while
     * it is false.
     */
    private boolean mStartPlay;
    /**
     * Lets the watch-end report go out only once per startPlay, even though the video loops.
     */
    private boolean mEndPlay;
    /**
     * These hold the latest position and length in milliseconds from PLAY_EVT_PLAY_PROGRESS
     * events, and both stay 0 until the first such event.
     */
    private int progressMs;
    private int durationMs;
    private ActionListener mActionListener;

    /**
     * These callbacks are raised from onPlayEvent of whichever holder is currently registered with
     * the player. Each one is skipped while no listener is set.
     */
    public interface ActionListener {
        void onPlayBegin();

        void onFirstFrame();

        void onPlayLoading();

    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }


    public int getDurationMs() {
        return durationMs;
    }


    public int getProgressMs() {
        return progressMs;
    }

    public FindVideoSearchAdapter(Context context) {
        super(context);
        mTag = toString();
        // This app cache directory becomes the player's download cache in startPlay for any source
        // that is not .m3u8.
        mCachePath = mContext.getCacheDir().getAbsolutePath();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_find_video_search, parent, false));
    }

    /**
     * This overload binds every item, including the payload updates from onCommentChanged, because
     * the two-argument override below is empty. Both click listeners are created anew on each bind
     * and capture this bind's position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position, List payload) {
        final Vh vh1 = (Vh) vh;
        vh1.imgPlayStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the focus indicator on this card's video view before the toggle runs.
                vh1.removeVideo();
                // The flag is read before stopPlay, which once playback has begun resets every
                // item's isPlayer flag to false.
                boolean playing = mList.get(position).isPlayer();
                // The three calls move the shared flags in a fixed order. pausePlay sets mPaused
                // and pauses unless click-paused, and resumePlay resumes under the same condition
                // and clears mPaused. stopPlay runs only after PLAY_EVT_PLAY_BEGIN: it pauses or
                // resumes according to mClickPaused, flips that flag and clears every isPlayer
                // flag.
                pausePlay();
                resumePlay();
                stopPlay();

                // 播放暂停播放
                if(playing){
                    mList.get(position).setPlayer(false);
                }else {
                    mList.get(position).setPlayer(true);
                    vh1.startPlay(mList.get(position ), position);
                }
                notifyDataSetChanged();
            }
        });
        vh1.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each like is sent for the bean at the captured position, and this holder's own
                // views are updated when the reply arrives.
                vh1.clickLike(mList.get(position));
            }
        });

        vh1.setData(mList.get(position), position);

    }

    /**
     * Left empty because all binding happens in the payload overload above, which RecyclerView
     * calls instead of this one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Holds one card's views and, while it is the registered listener, receives the shared
     * player's events. The player setup in the constructor runs again for every holder, always on
     * the same shared player and config objects.
     */
    class Vh extends RecyclerView.ViewHolder implements ITXVodPlayListener {
        private CardView cardPlayer;
        private ImageView avatar;
        private TextView tvName;
        private TextView tvTime;
        private ImageView btnLike;
        private MoreTextView moreText;
        private TextView tvLikeNum;
        private ImageView btnComment;
        private ImageView imgPlayStatus;
        private TextView tvCommentNum;
        private ImageView mImStarInfo;
        private TXCloudVideoView txVideo;
        private VideoBean bean;

        public Vh(View itemView) {
            super(itemView);
            cardPlayer = (CardView) itemView.findViewById(R.id.card_player);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            imgPlayStatus = (ImageView) itemView.findViewById(R.id.img_play_status);
            moreText = (MoreTextView) itemView.findViewById(R.id.more_text);
            btnLike = (ImageView) itemView.findViewById(R.id.btn_like);
            tvLikeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
            btnComment = (ImageView) itemView.findViewById(R.id.btn_comment);
            tvCommentNum = (TextView) itemView.findViewById(R.id.tv_comment_num);
            mImStarInfo = itemView.findViewById(R.id.im_star_info);
            txVideo = itemView.findViewById(R.id.tx_video);
            // Only the first holder creates the player and later holders reuse it. Once onDestroy
            // has set it to null, the next holder created builds a new one.
            if (mPlayer == null) {
                mPlayer = new TXVodPlayer(mContext);
            }

            if (mTXVodPlayConfig == null) {
                mTXVodPlayConfig = new TXVodPlayConfig();
            }
            // Every new holder re-applies the shared config. startPlay later sets the cache folder
            // for each source and applies the config again before playing.
            mTXVodPlayConfig.setMaxCacheItems(15);
            // Sets how often the PLAY_EVT_PLAY_PROGRESS events below report progress.
            mTXVodPlayConfig.setProgressInterval(200);
            mTXVodPlayConfig.setHeaders(CommonAppConfig.HEADER);
            mPlayer.setConfig(mTXVodPlayConfig);
            // Autoplay starts playback as soon as startPlay loads a source; the first-frame case
            // re-applies a pending pause.
            mPlayer.setAutoPlay(true);
            mPlayer.enableHardwareDecode(true);

            txVideo.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            txVideo.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);

            // startPlay registers the playing holder as the listener, so its bean is the one
            // reported at PLAY_EVT_PLAY_END.
            btnComment.setOnClickListener(mOnChildViewClickListener);
            txVideo.setOnClickListener(mOnChildViewClickListener);
        }

        public void setData(VideoBean bean, int position) {
            // The positions are stored as tags so that mOnChildViewClickListener can find the bean
            // for a comment or video tap.
            txVideo.setTag(position);
            btnComment.setTag(position);
            this.bean = bean;
            // Sizes the video view and the cover from the bean's stored dimensions, before
            // anything plays.
            onVideoSizeChanged(bean.getVideoWidth(), bean.getVideoHeight());

            ImgLoader.display(mContext, bean.getUserBean().getAvatar(), avatar);
            tvName.setText(bean.getUserBean().getUserNiceName());
            tvTime.setText(bean.getAddtime());
            moreText.setText(bean.getTitle());
            tvLikeNum.setText(bean.getLikeNum());
            tvCommentNum.setText(bean.getCommentNum());
            ImgLoader.displayAvatar(mContext, bean.getThumb(), mImStarInfo);
            // isPlayer decides the card's look on every bind. When it is true the cover is hidden
            // and the stop icon shows; otherwise the cover and the play icon show.
            if(bean.isPlayer()){
                mImStarInfo.setVisibility(View.GONE);

                imgPlayStatus.setImageResource(R.mipmap.icon_video_stop_2);
            }else {
                mImStarInfo.setVisibility(View.VISIBLE);

                imgPlayStatus.setImageResource(R.mipmap.icon_video_play_2);
            }
            // A like value of 1 means liked, and any other value shows the unliked icon.
            btnLike.setImageResource(bean.getLike() == 1 ? R.mipmap.icon_video_zan_02_like : R.mipmap.icon_video_zan_01_like);
        }

        @Override
        public void onPlayEvent(TXVodPlayer player, int e, Bundle bundle) {
            switch (e) {
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                    if (mActionListener != null) {
                        mActionListener.onPlayLoading();
                    }
                    break;
                case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME://视频第一帧
                    if (mActionListener != null) {
                        mActionListener.onFirstFrame();
                    }
                    // mPaused is true only between pausePlay and resumePlay, so this applies when
                    // a pause arrived before the first frame did.
                    if (mPaused && mPlayer != null) {
                        mPlayer.pause();
                    }
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:// 开始播放视频
                    mStartPlay = true;
                    if (mActionListener != null) {
                        mActionListener.onPlayBegin();
                    }
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                    progressMs = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                    durationMs = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_END: { //视频播放结束
                    // The video loops by seeking to 0 and resuming. The watch-end report goes out
                    // only on the first end after startPlay, since startPlay resets mEndPlay.
                    replay();
                    if (!mEndPlay) {
                        mEndPlay = true;
                        if (bean != null) {
                            VideoHttpUtil.videoWatchEnd(bean.getUid(), bean.getId());
                        }
                    }
                }
                break;
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer player, Bundle status) {
        }

        public void onVideoSizeChanged(float videoWidth, float videoHeight) {
            if (txVideo == null) {
                return;
            }
            // A zero or negative size leaves the current layout as it is.
            if (videoWidth <= 0 || videoHeight <= 0) {
                return;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) txVideo.getLayoutParams();
            //宽长
            int width;
            int height;
            // A landscape source takes the screen width minus 15 px, and any other source takes
            // 0.5625 of it. The height keeps the source's aspect ratio: on a 1080 px screen,
            // 1920x1080 gives 1065 by 599, and 720x1280 gives 607 by 1079.
            if (videoWidth > videoHeight) {
                width = ScreenDimenUtil.getInstance().getScreenWdith() - 15;
            } else {
                width = (int) (ScreenDimenUtil.getInstance().getScreenWdith() * 0.5625);
            }
            // width / videoWidth is a float division because videoWidth is a float, and the
            // product is truncated to an int.
            height = (int) (videoHeight * (width / videoWidth));

            params.width = width;
            params.height = height;
            txVideo.setLayoutParams(params);
            // The cover is given the same params object, so it covers exactly the video area.
            mImStarInfo.setLayoutParams(params);
        }

        public void removeVideo() {
            txVideo.removeFocusIndicatorView();
        }


        //开始视频播放
        public void startPlay(VideoBean vb, int position) {
            // With an empty href nothing is played or changed, but the watch-start report below is
            // still sent.
            if (!TextUtils.isEmpty(vb.getHref())) {

                // Only item 0 gets its icon and isPlayer flag set here. For any other item, the
                // play button's handler sets the flag before it calls this method.
                if (position == 0) {
                    imgPlayStatus.setImageResource(R.mipmap.icon_video_stop_2);
                    mList.get(0).setPlayer(true);
                }
                // 播放时隐藏封面图
                mImStarInfo.setVisibility(View.GONE);

                // Moves the shared player onto this card's view and makes this holder the target
                // of its events.
                mPlayer.setPlayerView(txVideo);
                mPlayer.setVodListener(this);
                // Resetting these flags makes stopPlay wait for the new PLAY_EVT_PLAY_BEGIN and
                // lets the watch-end report go out again.
                mStartPlay = false;
                mClickPaused = false;
                mEndPlay = false;
                L.e("播放视频--->" + vb);
                if (vb == null) {
                    return;
                }
                String videoHref = vb.getHref();
                if (TextUtils.isEmpty(videoHref)) {
                    return;
                }
                if (mTXVodPlayConfig == null) {
                    mTXVodPlayConfig = new TXVodPlayConfig();
                    mTXVodPlayConfig.setMaxCacheItems(15);
                    mTXVodPlayConfig.setProgressInterval(200);
                    mTXVodPlayConfig.setHeaders(CommonAppConfig.HEADER);
                }
                // Sources ending in .m3u8 play with no cache folder, and all others cache under
                // the app cache directory.
                if (videoHref.endsWith(".m3u8")) {
                    mTXVodPlayConfig.setCacheFolderPath(null);
                } else {
                    mTXVodPlayConfig.setCacheFolderPath(mCachePath);
                }
                mPlayer.setConfig(mTXVodPlayConfig);
                if (mPlayer != null) {
                    mPlayer.startPlay(videoHref);
                }
            }
            VideoHttpUtil.videoWatchStart(vb.getUid(), vb.getId());
        }

        /**
         * 点赞
         */
        private void clickLike(final VideoBean mVideoBean) {
            if (mVideoBean == null) {
                return;
            }
            VideoHttpUtil.setVideoLike(mTag, mVideoBean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        // Only info[0] is read, as a JSON object that carries likes and islike.
                        JSONObject obj = JSON.parseObject(info[0]);
                        String likes = obj.getString("likes");
                        int isLike = obj.getIntValue("islike");
                        if (mVideoBean != null) {
                            mVideoBean.setLikeNum(likes);
                            mVideoBean.setLike(isLike);
                            //  发送点赞事件
                            EventBus.getDefault().post(new VideoLikeEvent(mVideoBean.getId(), isLike, likes));
                        }
                        if (tvLikeNum != null) {
                            tvLikeNum.setText(likes);
                        }
                        if (btnLike != null) {
                            if (isLike == 1) {
                                btnLike.setImageResource(R.mipmap.icon_video_zan_02_like);
                            } else {
                                btnLike.setImageResource(R.mipmap.icon_video_zan_01_like);
                            }
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }

        //重播
        private void replay() {
            if (mPlayer != null) {
                mPlayer.seek(0);
                mPlayer.resume();
            }
        }
    }

    /**
     * Records a pending pause. The shared player pauses now only if the play button has not
     * already paused it.
     */
    public void pausePlay() {
        mPaused = true;
        if (!mClickPaused) {
            if (mPlayer != null) {
                mPlayer.pause();
            }
        }
    }

    /**
     * Undoes pausePlay. It resumes only when a pause is pending and the player is not
     * click-paused, and it clears the pending pause in every case.
     */
    public void resumePlay() {
        if (mPaused && !mClickPaused) {
            if (mPlayer != null) {
                mPlayer.resume();
            }
        }
        mPaused = false;
    }


    /**
     * Does nothing until the current video has reached PLAY_EVT_PLAY_BEGIN. After that it acts as
     * a toggle: the first call since startPlay pauses and sets mClickPaused, and the next one
     * resumes and clears it. Either way every item is marked as not playing and the whole list is
     * rebound.
     */
    public void stopPlay() {
        if (!mStartPlay) {
            return;
        }
        if (mPlayer != null) {
            if (mClickPaused) {
                mPlayer.resume();
            } else {
                mPlayer.pause();
            }
        }
        mClickPaused = !mClickPaused;

        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setPlayer(false);
        }

        notifyDataSetChanged();


    }

    //评论数变化
    public void onCommentChanged(String videoId, String commentCount) {
        if (mList == null || TextUtils.isEmpty(videoId)) {
            return;
        }
        int len = mList.size();
        for (int i = 0; i < len; i++) {
            VideoBean bean = mList.get(i);
            if (bean != null && videoId.equals(bean.getId())) {
                bean.setCommentNum(commentCount);
                // The payload still reaches the three-argument onBindViewHolder, which rebinds the
                // whole card.
                notifyItemChanged(i, "payload");
                break;
            }
        }
    }

    /**
     * Stops playback and drops both the player and the action listener. A holder created after
     * this builds a new player.
     */
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.stopPlay(false);
            mPlayer.setPlayListener(null);
        }
        mPlayer = null;
        mActionListener = null;
    }

    /**
     * Shared by the comment button and the video view of every holder, with the item looked up
     * from the tag set in setData. Nothing is reported when canClick() is false or no child
     * listener is set.
     */
    private View.OnClickListener mOnChildViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canClick()) {
                return;
            }
            Integer position = (Integer) v.getTag();
            if (position != null && mOnChildClickListner != null) {
                mOnChildClickListner.onItemClick(mList.get(position), position, v);
            }
        }
    };

}
