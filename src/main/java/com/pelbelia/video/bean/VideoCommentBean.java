/*
 * Immutable value that can travel in an Intent or Bundle as a Parcelable. VideoCommentViewHolder
 * builds one from a tapped comment to mark which comment a reply answers.
 */
package com.pelbelia.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 被回复的那条评论：id、作者uid和昵称
 */
public class VideoCommentBean implements Parcelable {

    private final String id;
    private final String uid;
    private final String userNiceName;

    public VideoCommentBean(String id, String uid, String userNiceName) {
        this.id = id;
        this.uid = uid;
        this.userNiceName = userNiceName;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, uid, name must match the read order in createFromParcel, because a
        // parcel stores no field names.
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(userNiceName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoCommentBean> CREATOR = new Creator<VideoCommentBean>() {
        @Override
        public VideoCommentBean createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the three reads fill id, uid and name
            // in the order they were written.
            return new VideoCommentBean(in.readString(), in.readString(), in.readString());
        }

        @Override
        public VideoCommentBean[] newArray(int size) {
            return new VideoCommentBean[size];
        }
    };
}
