/*
 * Mutable video bean filled through its setters when VideoPlayActivity parses server JSON with
 * fastjson. The JSON keys follow the property names, so renaming an accessor changes which key
 * fills it.
 */
package com.pelbelia.video.bean;

import com.pelbelia.common.bean.UserBean;

/**
 * 视频：服务器给的字段，加上本地读出的视频宽高和是否在列表里播放
 */
public class VideoBean {

    private String id;
    private String uid;//作者
    private String href;//视频地址
    private String thumb;//封面
    private String title;
    private String addtime;//显示的发布时间
    /**
     * Counts are kept as the text the server sends; VideoLikeEvent and VideoCommentEvent also
     * carry counts as strings.
     */
    private String likeNum;
    private String commentNum;
    private int like;//1 我点赞了
    /**
     * A nested object rather than flat fields; it stays null until the parser or a caller sets it.
     */
    private UserBean userBean;//作者的昵称、头像
    /**
     * Width and height stay 0 until something calls their setters, or a reply happens to contain
     * matching keys.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * False by default. Its accessors are isPlayer and setPlayer, so the bean property is named
     * player.
     */
    private boolean player;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public boolean isPlayer() {
        return player;
    }

    public void setPlayer(boolean player) {
        this.player = player;
    }
}
