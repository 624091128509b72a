/*
 * Parcelable live room record holding the anchor uid, stream name, cover image and pull URL, so a
 * room can be passed in an Intent; LiveAudienceActivity reads it back and plays its pull URL.
 */
package com.pelbelia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播间
 */
public class LiveBean implements Parcelable {

    private String uid;//主播
    private String stream;//流名
    private String thumb;//封面
    private String pull;//播放地址

    public LiveBean() {
    }

    /**
     * Reads uid, stream, thumb and pull in exactly the order writeToParcel writes them. Adding a
     * field means adding it at the same position in both methods.
     */
    protected LiveBean(Parcel in) {
        uid = in.readString();
        stream = in.readString();
        thumb = in.readString();
        pull = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null, so empty fields survive the
        // round trip.
        dest.writeString(uid);
        dest.writeString(stream);
        dest.writeString(thumb);
        dest.writeString(pull);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when reading the bean from a
     * Parcel.
     */
    public static final Creator<LiveBean> CREATOR = new Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel in) {
            return new LiveBean(in);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }
}
