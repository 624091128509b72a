/*
 * Carries the list position of a post that was removed or added; -1 tells the list to reload in
 * full.
 */
package com.pelbelia.main.event;

/**
 * 动态被删除或新发布：position为列表中的位置，-1表示整个列表重新加载
 */
public class DeleteTrendBean {

    private int position;

    public DeleteTrendBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
