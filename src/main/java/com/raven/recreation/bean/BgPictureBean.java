/*
 * Holds one image address, read from the "slide_pic" field.
 */
package com.raven.recreation.bean;

/**
 * 分享图片
 */
public class BgPictureBean {

    private String slide_pic;

    public String getSlide_pic() {
        return slide_pic;
    }

    public void setSlide_pic(String slide_pic) {
        this.slide_pic = slide_pic;
    }
}
