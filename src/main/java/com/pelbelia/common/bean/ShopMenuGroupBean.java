/*
 * Immutable first-level category that holds its child categories, id, name and parent id from the
 * constructor; only the name can be read back.
 */
package com.pelbelia.common.bean;

import java.util.List;

/**
 * 店铺分类（一级）
 */
public class ShopMenuGroupBean {

    private final List<ShopMenuChildBean> children;
    private final String id;
    private final String name;
    private final String parentid;

    public ShopMenuGroupBean(List<ShopMenuChildBean> children, String id, String name, String parentid) {
        this.children = children;
        this.id = id;
        this.name = name;
        this.parentid = parentid;
    }

    public String getName() {
        return name;
    }
}
