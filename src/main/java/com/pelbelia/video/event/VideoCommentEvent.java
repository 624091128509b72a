/*
 * Immutable pair of a video id and its new comment count, with the count kept as text like
 * VideoBean's.
 */
package com.pelbelia.video.event;

/**
 * 视频的评论数变了
 */
public class VideoCommentEvent {

    private final String videoId;
    private final String commentNum;

    public VideoCommentEvent(String videoId, String commentNum) {
        this.videoId = videoId;
        this.commentNum = commentNum;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCommentNum() {
        return commentNum;
    }
}
