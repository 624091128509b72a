/*
 * Holds a commodity response made of an int code, a msg string and a single DataBean. The DataBean
 * carries ids, stock, a sales count, several price figures, business and delivery fields, and two
 * lists of URL strings. Every member is a plain field with a getter and setter, with no checks or
 * derived values. Any field never set keeps its Java default: 0 for int, 0.0 for double, and null
 * for String and List.
 */
package com.pelbelia.common.invalidbean;

import java.io.Serializable;
import java.util.List;

public class InvalidCommodityInfoBean {

    /**
     * The class gives no meaning to any code value, and the code stays 0 when it is never set, so
     * an unset code and an explicit 0 look the same.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only this nested bean implements Serializable; the outer wrapper with code and msg does not.
     * Its two List fields serialize only when the list object stored in them is itself
     * serializable.
     */
    public static class DataBean implements Serializable {

        private int commodityId;
        private int categoryId;
        private int isHavespec;
        private int stock;
        private String businessId;
        private String commodityTitle;
        private int salesVloume;
        /**
         * Prices are binary doubles, so sums carry floating-point rounding: for example 0.1 + 0.2
         * yields 0.30000000000000004, not 0.3.
         */
        private double ordinaryUsersPrices;
        private double makerPrices;
        private double equitablePrice; // 平价
        private String business;
        private String businessPic;
        private int childCategoryId;
        private String deliveryPlace;
        private String afterSaleName;
        private int returnToken;
        private double deduction;
        private double discountPrice; // 优惠价
        /**
         * Both URL lists are stored and returned as the same List reference with no copy, so
         * changes made through a getter's result show up in the bean. Each list is null, not
         * empty, until its setter is called.
         */
        private List<String> pictureUrlArr;
        private List<String> describeUrlArr;

        /**
         * A result of 0.0 means either a real zero or that the value was never set, and the bean
         * keeps no flag to tell the two apart.
         */
        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public double getDeduction() {
            return deduction;
        }

        public void setDeduction(double deduction) {
            this.deduction = deduction;
        }

        public int getReturnToken() {
            return returnToken;
        }

        public void setReturnToken(int returnToken) {
            this.returnToken = returnToken;
        }

        public String getDeliveryPlace() {
            return deliveryPlace;
        }

        public void setDeliveryPlace(String deliveryPlace) {
            this.deliveryPlace = deliveryPlace;
        }

        public String getAfterSaleName() {
            return afterSaleName;
        }

        public void setAfterSaleName(String afterSaleName) {
            this.afterSaleName = afterSaleName;
        }

        /**
         * isHavespec is held as an int rather than a boolean, and the bean places no limit on its
         * value.
         */
        public int getIsHavespec() {
            return isHavespec;
        }

        public void setIsHavespec(int isHavespec) {
            this.isHavespec = isHavespec;
        }

        public int getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(int commodityId) {
            this.commodityId = commodityId;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getCommodityTitle() {
            return commodityTitle;
        }

        public void setCommodityTitle(String commodityTitle) {
            this.commodityTitle = commodityTitle;
        }

        public double getOrdinaryUsersPrices() {
            return ordinaryUsersPrices;
        }

        public void setOrdinaryUsersPrices(double ordinaryUsersPrices) {
            this.ordinaryUsersPrices = ordinaryUsersPrices;
        }

        public double getMakerPrices() {
            return makerPrices;
        }

        public void setMakerPrices(double makerPrices) {
            this.makerPrices = makerPrices;
        }

        public double getEquitablePrice() {
            return equitablePrice;
        }

        public void setEquitablePrice(double equitablePrice) {
            this.equitablePrice = equitablePrice;
        }

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getBusinessPic() {
            return businessPic;
        }

        public void setBusinessPic(String businessPic) {
            this.businessPic = businessPic;
        }

        public int getChildCategoryId() {
            return childCategoryId;
        }

        public void setChildCategoryId(int childCategoryId) {
            this.childCategoryId = childCategoryId;
        }

        public int getSalesVloume() {
            return salesVloume;
        }

        public void setSalesVloume(int salesVloume) {
            this.salesVloume = salesVloume;
        }

        public List<String> getPictureUrlArr() {
            return pictureUrlArr;
        }

        public void setPictureUrlArr(List<String> pictureUrlArr) {
            this.pictureUrlArr = pictureUrlArr;
        }

        public List<String> getDescribeUrlArr() {
            return describeUrlArr;
        }

        public void setDescribeUrlArr(List<String> describeUrlArr) {
            this.describeUrlArr = describeUrlArr;
        }
    }
}
