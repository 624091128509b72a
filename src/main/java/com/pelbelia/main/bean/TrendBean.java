/*
 * Holds one post with author, text, place, time, like and comment state and image addresses. It
 * can be passed between components as a Parcelable. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them: eight strings, two ints, one string, then the
 * string list. Adding or moving a field means changing both methods the same way, or every later
 * value is read into the wrong field.
 */
package com.pelbelia.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */
public class TrendBean implements Parcelable {

    private String id;
    private String uid;//发布者
    private String avatar;
    private String user_nicename;
    private String content;
    private String address;//发布地点
    /**
     * Seconds as a decimal string, as TrendCommentAdapter treats the same field on comments.
     */
    private String addtime;//发布时间（秒）
    /**
     * The like state is a "0"/"1" string, not a boolean.
     */
    private String likes;//我是否点赞 0/1
    private int likenum;//点赞数
    private int commentnum;//评论数
    /**
     * Also a "0"/"1" string.
     */
    private String attention;//我是否关注了发布者 0/1
    /**
     * Starts empty so a newly built bean has a list; parcel reading and setDataurl can still
     * replace it with null.
     */
    private List<String> dataurl = new ArrayList<>();//图片

    public TrendBean() {
    }

    protected TrendBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        avatar = in.readString();
        user_nicename = in.readString();
        content = in.readString();
        address = in.readString();
        addtime = in.readString();
        likes = in.readString();
        // The ints come between the strings exactly where writeToParcel put them.
        likenum = in.readInt();
        commentnum = in.readInt();
        attention = in.readString();
        // Gives null when a null list was written, so the empty default does not survive a round
        // trip of null.
        dataurl = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(avatar);
        dest.writeString(user_nicename);
        dest.writeString(content);
        dest.writeString(address);
        dest.writeString(addtime);
        dest.writeString(likes);
        dest.writeInt(likenum);
        dest.writeInt(commentnum);
        dest.writeString(attention);
        // A null list is written as a length of -1, which createStringArrayList reads back as
        // null.
        dest.writeStringList(dataurl);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable requires this public static field; it rebuilds a bean through the protected
     * Parcel constructor.
     */
    public static final Creator<TrendBean> CREATOR = new Creator<TrendBean>() {
        @Override
        public TrendBean createFromParcel(Parcel in) {
            return new TrendBean(in);
        }

        @Override
        public TrendBean[] newArray(int size) {
            return new TrendBean[size];
        }
    };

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public List<String> getDataurl() {
        return dataurl;
    }

    /**
     * Replaces the list reference, null included.
     */
    public void setDataurl(List<String> dataurl) {
        this.dataurl = dataurl;
    }
}
