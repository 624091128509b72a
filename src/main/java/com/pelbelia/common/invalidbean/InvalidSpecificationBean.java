/*
 * Holds a specification response made of a numeric code, a message and a list of DataBean rows.
 * Each row carries a priceId, three numbered specification id and name pairs, three numbered
 * company id and name pairs, a stock count, two double prices and a commodityId. Every field is
 * reached only through its getter and setter, and nothing here implements Parcelable, so these
 * beans cannot be put into a Parcel the way the cart beans can.
 */
package com.pelbelia.common.invalidbean;

import java.util.List;

/**
 * Has no constructor of its own; code starts at 0, and msg and data start as null until their
 * setters run.
 */
public class InvalidSpecificationBean {

    private int code;
    private String msg;
    /**
     * The setter stores the list reference it is given and the getter returns that same reference,
     * so changes through either are shared.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One specification row with only the implicit no-argument constructor, so unset int fields
     * read 0 and unset String fields read null.
     */
    public static class DataBean {

        /**
         * Declared as int here, while the cart ItemBean keeps priceId as a String, so matching the
         * two needs a conversion.
         */
        private int priceId;
        private int specifications1Id;
        private int specifications2Id;
        private int specifications3Id;
        private String specifications1Name;
        private String specifications2Name;
        private String specifications3Name;
        private int company1Id;
        private int company2Id;
        private int company3Id;
        private String company1Name;
        private String company2Name;
        private String company3Name;
        /**
         * stock is an int count, while both price fields below are doubles.
         */
        private int stock;
        private double ordinaryUsersPrices;
        private double makerPrices;
        /**
         * Set only through setCommodityId; it stays 0 until then.
         */
        private int commodityId;

        public int getPriceId() {
            return priceId;
        }

        public void setPriceId(int priceId) {
            this.priceId = priceId;
        }

        public int getSpecifications1Id() {
            return specifications1Id;
        }

        public void setSpecifications1Id(int specifications1Id) {
            this.specifications1Id = specifications1Id;
        }

        public int getSpecifications2Id() {
            return specifications2Id;
        }

        public void setSpecifications2Id(int specifications2Id) {
            this.specifications2Id = specifications2Id;
        }

        public int getSpecifications3Id() {
            return specifications3Id;
        }

        public void setSpecifications3Id(int specifications3Id) {
            this.specifications3Id = specifications3Id;
        }

        public String getSpecifications1Name() {
            return specifications1Name;
        }

        public void setSpecifications1Name(String specifications1Name) {
            this.specifications1Name = specifications1Name;
        }

        public String getSpecifications2Name() {
            return specifications2Name;
        }

        public void setSpecifications2Name(String specifications2Name) {
            this.specifications2Name = specifications2Name;
        }

        public String getSpecifications3Name() {
            return specifications3Name;
        }

        public void setSpecifications3Name(String specifications3Name) {
            this.specifications3Name = specifications3Name;
        }

        public int getCompany1Id() {
            return company1Id;
        }

        public void setCompany1Id(int company1Id) {
            this.company1Id = company1Id;
        }

        public int getCompany2Id() {
            return company2Id;
        }

        public void setCompany2Id(int company2Id) {
            this.company2Id = company2Id;
        }

        public int getCompany3Id() {
            return company3Id;
        }

        public void setCompany3Id(int company3Id) {
            this.company3Id = company3Id;
        }

        public String getCompany1Name() {
            return company1Name;
        }

        public void setCompany1Name(String company1Name) {
            this.company1Name = company1Name;
        }

        public String getCompany2Name() {
            return company2Name;
        }

        public void setCompany2Name(String company2Name) {
            this.company2Name = company2Name;
        }

        public String getCompany3Name() {
            return company3Name;
        }

        public void setCompany3Name(String company3Name) {
            this.company3Name = company3Name;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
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

        public int getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(int commodityId) {
            this.commodityId = commodityId;
        }
    }
}
