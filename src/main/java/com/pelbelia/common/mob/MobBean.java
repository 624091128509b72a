/*
 * Plain holder of a type string and two int fields, name and icon, with getters and setters.
 */
package com.pelbelia.common.mob;

public class MobBean {

    private String mType;
    private int mName;
    private int mIcon1;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public int getName() {
        return mName;
    }

    public void setName(int name) {
        mName = name;
    }

    public int getIcon1() {
        return mIcon1;
    }

    public void setIcon1(int icon1) {
        mIcon1 = icon1;
    }
}
