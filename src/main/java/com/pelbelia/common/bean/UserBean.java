/*
 * User record that can pass between Android components as a Parcelable. writeToParcel writes the
 * fourteen string fields in declaration order and then levelAnchor, and the Parcel constructor
 * reads them back in that same order; CREATOR uses that constructor to rebuild instances. The
 * no-argument constructor leaves every string null and levelAnchor 0, for the setters to fill.
 */
package com.pelbelia.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户
 */
public class UserBean implements Parcelable {

    private String id;
    private String userNiceName;//昵称
    private String avatar;//头像
    private String avatarThumb;//头像缩略图
    private String thumb;//直播封面
    private String city;
    private String stream;//直播流名
    private String goodsName;//直播商品名
    private String goodsUrl;//直播商品链接
    /**
     * This count and fans are held as strings, so they must be parsed before any arithmetic.
     */
    private String record_num;//观看人数
    private String liangNameTip;//靓号或ID
    private String mobile;//手机号
    private String fans;//粉丝数
    private String isvideo;
    private int levelAnchor;//主播等级

    public UserBean() {
    }

    /**
     * Reads must match writeToParcel field for field. Reordering or adding a field on only one
     * side shifts every later value, e.g. swapping avatar and avatarThumb here would load each
     * into the other.
     */
    protected UserBean(Parcel in) {
        id = in.readString();
        userNiceName = in.readString();
        avatar = in.readString();
        avatarThumb = in.readString();
        thumb = in.readString();
        city = in.readString();
        stream = in.readString();
        goodsName = in.readString();
        goodsUrl = in.readString();
        record_num = in.readString();
        liangNameTip = in.readString();
        mobile = in.readString();
        fans = in.readString();
        isvideo = in.readString();
        // The only int comes last, matching the final writeInt.
        levelAnchor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userNiceName);
        dest.writeString(avatar);
        dest.writeString(avatarThumb);
        dest.writeString(thumb);
        dest.writeString(city);
        dest.writeString(stream);
        dest.writeString(goodsName);
        dest.writeString(goodsUrl);
        dest.writeString(record_num);
        dest.writeString(liangNameTip);
        dest.writeString(mobile);
        dest.writeString(fans);
        dest.writeString(isvideo);
        dest.writeInt(levelAnchor);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels the class;
     * newArray returns an array of nulls for typed-array reads.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public String getRecord_num() {
        return record_num;
    }

    public void setRecord_num(String record_num) {
        this.record_num = record_num;
    }

    public String getLiangNameTip() {
        return liangNameTip;
    }

    public void setLiangNameTip(String liangNameTip) {
        this.liangNameTip = liangNameTip;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public int getLevelAnchor() {
        return levelAnchor;
    }

    public void setLevelAnchor(int levelAnchor) {
        this.levelAnchor = levelAnchor;
    }
}
