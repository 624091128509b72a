/*
 * Holds one goods item with plain getters and setters and no logic of its own. LiveHttpUtil
 * serialises lists of it with fastjson when setting a live room's goods or its recommended goods.
 * Every value except the selection flag is a String, so stock, prices and commission are stored as
 * text, and any arithmetic on them has to parse first.
 */
package com.pelbelia.live.bean;

/**
 * 商品
 */
public class ShopInfoBean {

    private String id;
    private String merchid;//所属店铺
    private String title;
    private String thumb;
    private String total;//库存
    private String marketprice;//现价
    private String productprice;//原价
    private String commission1_pay;//佣金
    private String detail;//商品详情页
    /**
     * Client-side state used while choosing items. Because isSelected is a public getter, fastjson
     * also writes this flag into the JSON that setRecommendGoods and setLiveRoomGoods send.
     */
    private boolean selected;//本地选中状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMerchid() {
        return merchid;
    }

    public void setMerchid(String merchid) {
        this.merchid = merchid;
    }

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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public String getProductprice() {
        return productprice;
    }

    public void setProductprice(String productprice) {
        this.productprice = productprice;
    }

    public String getCommission1_pay() {
        return commission1_pay;
    }

    public void setCommission1_pay(String commission1_pay) {
        this.commission1_pay = commission1_pay;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
