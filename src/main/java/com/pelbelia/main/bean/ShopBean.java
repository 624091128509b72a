/*
 * Holds one shop item's title, thumbnail address, price, sales count and detail link.
 * MainHomeShopAdapter reads every field except the link for its rows.
 */
package com.pelbelia.main.bean;

/**
 * 商城首页的商品
 */
public class ShopBean {

    private String title;
    private String thumb;
    /**
     * Kept as a string and shown as received after the yuan sign.
     */
    private String marketprice;//价格
    /**
     * An int, joined straight to the sales label.
     */
    private int sales;//销量
    private String detail;//详情页链接

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
