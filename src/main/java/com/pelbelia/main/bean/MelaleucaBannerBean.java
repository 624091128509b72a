/*
 * Holds the image address of one carousel slide.
 */
package com.pelbelia.main.bean;

/**
 * 商城轮播图
 */
public class MelaleucaBannerBean {

    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
