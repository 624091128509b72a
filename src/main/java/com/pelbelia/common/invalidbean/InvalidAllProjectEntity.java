/*
 * Pairs a pinYin string with a list of BBean items and makes the pair Parcelable. The list is
 * written with writeTypedList and read back with createTypedArrayList using BBean's own CREATOR,
 * so parceling of each item is handed to BBean.
 */
package com.pelbelia.common.invalidbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InvalidAllProjectEntity implements Parcelable {

    private String pinYin;
    private List<InvalidHomeProjectAllBean.DataBean.BBean> list;

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list show
     * up here.
     */
    public InvalidAllProjectEntity(String pinYin, List<InvalidHomeProjectAllBean.DataBean.BBean> list) {
        this.pinYin = pinYin;
        this.list = list;
    }

    @Override
    public String toString() {
        return "AllProjectEntity{" +
                "pinYin='" + pinYin + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Reads pinYin first and then the list, matching the order in writeToParcel. A list that was
     * null when written comes back as null.
     */
    protected InvalidAllProjectEntity(Parcel in) {
        pinYin = in.readString();
        list = in.createTypedArrayList(InvalidHomeProjectAllBean.DataBean.BBean.CREATOR);
    }

    public static final Creator<InvalidAllProjectEntity> CREATOR = new Creator<InvalidAllProjectEntity>() {
        @Override
        public InvalidAllProjectEntity createFromParcel(Parcel source) {
            return new InvalidAllProjectEntity(source);
        }

        @Override
        public InvalidAllProjectEntity[] newArray(int size) {
            return new InvalidAllProjectEntity[size];
        }
    };

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public List<InvalidHomeProjectAllBean.DataBean.BBean> getList() {
        return list;
    }

    public void setList(List<InvalidHomeProjectAllBean.DataBean.BBean> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pinYin);
        dest.writeTypedList(this.list);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
