/*
 * Shop entry that holds the merchant id, name, logo, category name and owner's mobile number. It
 * also carries a client-side select flag, which defaults to false.
 */
package com.pelbelia.live.bean;

/**
 * 店铺
 */
public class AllShopListBean {

    private String merchid;
    private String merchname;
    private String logo;
    private String catename;
    private String mobile;//店主手机号
    private boolean select;//本地：已选了该店铺的商品

    public String getMerchid() {
        return merchid;
    }

    public void setMerchid(String merchid) {
        this.merchid = merchid;
    }

    public String getMerchname() {
        return merchname;
    }

    public void setMerchname(String merchname) {
        this.merchname = merchname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
