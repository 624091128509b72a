/*
 * Immutable: the video id, like flag and count are set once in the constructor and never change.
 */
package com.pelbelia.video.event;

/**
 * 视频点赞状态变了：isLike 1 已赞，likes 点赞数
 */
public class VideoLikeEvent {

    private final String videoId;
    private final int isLike;
    private final String likes;

    public VideoLikeEvent(String videoId, int isLike, String likes) {
        this.videoId = videoId;
        this.isLike = isLike;
        this.likes = likes;
    }
}
