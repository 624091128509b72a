/*
 * Holds one picture address and one name, each set and read through plain accessors.
 */
package com.pelbelia.main.bean;

/**
 * 明星或明星分类：图片和名字
 */
public class CelebrityTypeBean {

    private String img;
    private String name;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
