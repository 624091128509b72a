/*
 * Holder for a single img string with a getter and setter.
 */
package com.pelbelia.common.bean;

public class StringBean {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
