/*
 * Carries the new comment count, as a string, after a comment on a post succeeds.
 */
package com.pelbelia.main.event;

/**
 * 动态评论成功，带回新的评论数
 */
public class TrendCommentEvent {

    private String commentNum;

    public TrendCommentEvent(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getCommentNum() {
        return commentNum;
    }
}
