/*
 * One report reason's display text, which FindReportAdapter rows show.
 */
package com.raven.find.bean;

/**
 * 举报理由
 */
public class FindReportBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
