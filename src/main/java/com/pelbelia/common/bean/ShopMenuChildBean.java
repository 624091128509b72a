/*
 * Immutable second-level category filled once through the constructor; only id and name can be
 * read back.
 */
package com.pelbelia.common.bean;

/**
 * 店铺分类（二级）
 */
public class ShopMenuChildBean {

    private final String id;
    private final String name;
    private final String parentid;

    public ShopMenuChildBean(String id, String name, String parentid) {
        this.id = id;
        this.name = name;
        this.parentid = parentid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
