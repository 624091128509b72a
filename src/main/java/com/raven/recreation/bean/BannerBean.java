/*
 * Holds one carousel slide: its image address and the link it opens.
 */
package com.raven.recreation.bean;

/**
 * 活动轮播图
 */
public class BannerBean {

    private String imageUrl;
    private String link;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
