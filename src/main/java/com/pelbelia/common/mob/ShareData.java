/*
 * Plain holder of the title, description, image URL and web URL that MobShareUtil.execute turns
 * into shared text, with the title as the subject.
 */
package com.pelbelia.common.mob;

public class ShareData {

    private String mTitle;
    private String mDes;
    private String mImgUrl;
    private String mWebUrl;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDes() {
        return mDes;
    }

    public void setDes(String des) {
        mDes = des;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }
}
