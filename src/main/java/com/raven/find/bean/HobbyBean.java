/*
 * Plain holder pairing a child hobby string with an integer parent type, read and written only
 * through its getters and setters.
 */
package com.raven.find.bean;

public class HobbyBean {

    private String childHobby;
    private int parentType;

    public int getParentType() {
        return parentType;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public String getChildHobby() {
        return childHobby;
    }

    public void setChildHobby(String childHobby) {
        this.childHobby = childHobby;
    }
}
