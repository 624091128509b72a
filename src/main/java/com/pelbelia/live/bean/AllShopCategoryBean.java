/*
 * Shop category with an id and a display name, catename, which can be filled through the
 * constructor or the setters.
 */
package com.pelbelia.live.bean;

/**
 * 店铺分类
 */
public class AllShopCategoryBean {

    private String id;
    private String catename;

    /**
     * No-argument constructor for code that creates the bean first and fills it through the
     * setters.
     */
    public AllShopCategoryBean() {
    }

    public AllShopCategoryBean(String id, String catename) {
        this.id = id;
        this.catename = catename;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }
}
