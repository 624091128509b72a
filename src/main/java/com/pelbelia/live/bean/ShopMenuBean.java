/*
 * Models a shop goods category as a two-level tree. A top-level entry carries its subcategories in
 * a list of the same type, and each entry has an id, a name and a parentid.
 */
package com.pelbelia.live.bean;

import java.util.List;

/**
 * 店铺的商品分类，一级分类的二级分类在work_list2
 */
public class ShopMenuBean {

    private String id;
    private String name;
    private String parentid;
    /**
     * Nothing here initialises this list, so it stays null unless a setter or deserialisation
     * fills it.
     */
    private List<ShopMenuBean> work_list2;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public List<ShopMenuBean> getWork_list2() {
        return work_list2;
    }

    public void setWork_list2(List<ShopMenuBean> work_list2) {
        this.work_list2 = work_list2;
    }
}
