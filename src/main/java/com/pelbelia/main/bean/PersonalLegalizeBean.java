/*
 * Holds one entry: an icon resource id, a title and a type string, all fixed at construction and
 * read only.
 */
package com.pelbelia.main.bean;

/**
 * 个人认证（入驻）的一项：图标、名字、类型
 */
public class PersonalLegalizeBean {

    /**
     * A drawable resource id, passed straight to ImageView.setImageResource by
     * PersonalLegalizeAdapter.
     */
    private int icon;
    private String title;
    private String type;

    public PersonalLegalizeBean(int icon, String title, String type) {
        this.icon = icon;
        this.title = title;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
