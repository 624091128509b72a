/*
 * Holds a category name, which fastjson fills from the JSON key "name" through the annotated
 * setter.
 */
package com.pelbelia.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 达人分类，名字取自分类列表的name
 */
public class CategoryListBean {

    private String star_name;

    public String getStar_name() {
        return star_name;
    }

    /**
     * Maps the JSON key "name" onto star_name; without it fastjson would look for a "star_name"
     * key.
     */
    @JSONField(name = "name")
    public void setStar_name(String star_name) {
        this.star_name = star_name;
    }
}
