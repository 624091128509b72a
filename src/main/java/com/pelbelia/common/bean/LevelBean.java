/*
 * One level entry; levelid is the number that CommonAppConfig.getAnchorLevel compares with its
 * argument, and it is 0 until set.
 */
package com.pelbelia.common.bean;

/**
 * 等级
 */
public class LevelBean {

    private int levelid;
    private String thumbIcon;//等级小图标

    public int getLevelid() {
        return levelid;
    }

    public void setLevelid(int levelid) {
        this.levelid = levelid;
    }

    public String getThumbIcon() {
        return thumbIcon;
    }

    public void setThumbIcon(String thumbIcon) {
        this.thumbIcon = thumbIcon;
    }
}
