/*
 * Holds one comment on a post. parentNode marks a top-level comment, and to_user_nicename names
 * the author of the comment being answered. The bean is Parcelable so it can travel in a Bundle,
 * as TrendInputDialogFragment reads it from its arguments. Reading and writing must keep the same
 * order: six strings, one byte, then the reply target.
 */
package com.pelbelia.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态的评论
 */
public class TrendCommentBean implements Parcelable {

    private String id;
    private String uid;//评论者
    private String user_nicename;
    private String avatar;
    private String content;
    private String addtime;
    private boolean parentNode;//是否是一级评论
    /**
     * TrendCommentAdapter shows plain text when this is empty or null and a "回复" prefix otherwise.
     */
    private String to_user_nicename;//所回复评论的作者，不是回复时为空

    public TrendCommentBean() {
    }

    protected TrendCommentBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        user_nicename = in.readString();
        avatar = in.readString();
        content = in.readString();
        addtime = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        parentNode = in.readByte() != 0;
        to_user_nicename = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(user_nicename);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeString(addtime);
        dest.writeByte((byte) (parentNode ? 1 : 0));
        // Written last, so it is read last after the byte.
        dest.writeString(to_user_nicename);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrendCommentBean> CREATOR = new Creator<TrendCommentBean>() {
        @Override
        public TrendCommentBean createFromParcel(Parcel in) {
            return new TrendCommentBean(in);
        }

        @Override
        public TrendCommentBean[] newArray(int size) {
            return new TrendCommentBean[size];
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

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public boolean isParentNode() {
        return parentNode;
    }

    public void setParentNode(boolean parentNode) {
        this.parentNode = parentNode;
    }

    public String getTo_user_nicename() {
        return to_user_nicename;
    }

    public void setTo_user_nicename(String to_user_nicename) {
        this.to_user_nicename = to_user_nicename;
    }
}
