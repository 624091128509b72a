/*
 * Static wrappers that build GET or POST requests on the shared HttpClient. Each names a server
 * service and a tag that cancel later uses. The watch start and end reports pass NO_CALLBACK, so
 * their replies are dropped; the other calls hand the reply to the caller's callback.
 */
package com.pelbelia.video.http;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

/**
 * 视频的接口，tag与服务名相同（点赞的tag由调用者给）
 */
public class VideoHttpUtil {

    /**
     * Shared do-nothing callback for fire-and-forget calls. It keeps no state, so one instance
     * serves every such request.
     */
    private static final HttpCallback NO_CALLBACK = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
        }
    };

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 点赞或取消点赞，返回点赞数 likes 和是否已赞 islike
     */
    public static void setVideoLike(String tag, String videoId, HttpCallback callback) {
        // The tag comes from the caller, so like requests from different screens can be cancelled
        // separately.
        HttpClient.getInstance().get("Video.AddLike", tag)
                .params("videoid", videoId)
                .execute(callback);
    }

    /**
     * 开始观看视频，touid 视频作者
     */
    public static void videoWatchStart(String touid, String videoId) {
        // The tag equals the service name, so cancel("Video.StartWatchVideo") drops every pending
        // start report at once.
        HttpClient.getInstance().get("Video.StartWatchVideo", "Video.StartWatchVideo")
                .params("touid", touid)
                .params("videoid", videoId)
                .execute(NO_CALLBACK);
    }

    /**
     * 看完了视频
     */
    public static void videoWatchEnd(String touid, String videoId) {
        HttpClient.getInstance().get("Video.EndWatchVideo", "Video.EndWatchVideo")
                .params("touid", touid)
                .params("videoid", videoId)
                .execute(NO_CALLBACK);
    }

    /**
     * 视频的评论，先发的在前
     */
    public static void getComments(String videoId, HttpCallback callback) {
        HttpClient.getInstance().get("Video.GetComments", "Video.GetComments")
                .params("videoid", videoId)
                .execute(callback);
    }

    /**
     * 发评论，commentid 回复的评论（"0" 直接评论视频），返回视频的评论数 comments
     */
    public static void setComment(String videoId, String touid, String commentid, String content, HttpCallback callback) {
        // The only POST here, sending the video id, target user, reply id and text together.
        HttpClient.getInstance().post("Video.SetComment", "Video.SetComment")
                .params("videoid", videoId)
                .params("touid", touid)
                .params("commentid", commentid)
                .params("content", content)
                .execute(callback);
    }
}
