/*
 * Parcelable pair of an anchor uid and nickname for a live room the user manages, so the pair can
 * be passed between components in an Intent or Bundle.
 */
package com.pelbelia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我管理的直播间
 */
public class LiveAdminRoomBean implements Parcelable {

    private String liveUid;//主播
    private String userNiceName;//主播昵称

    public LiveAdminRoomBean() {
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; changing one order
     * without the other swaps the values.
     */
    protected LiveAdminRoomBean(Parcel in) {
        liveUid = in.readString();
        userNiceName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveUid);
        dest.writeString(userNiceName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<LiveAdminRoomBean> CREATOR = new Creator<LiveAdminRoomBean>() {
        @Override
        public LiveAdminRoomBean createFromParcel(Parcel in) {
            return new LiveAdminRoomBean(in);
        }

        @Override
        public LiveAdminRoomBean[] newArray(int size) {
            return new LiveAdminRoomBean[size];
        }
    };

    public String getLiveUid() {
        return liveUid;
    }

    public void setLiveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }
}
