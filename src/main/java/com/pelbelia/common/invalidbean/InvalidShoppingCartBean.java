/*
 * Holds a shopping-cart response: a numeric code, a message string and a list of DataBean entries,
 * each grouping ItemBean rows under one business id and name with price strings and a tokenMax
 * value. DataBean and ItemBean implement Parcelable so they can be passed through an Android
 * Parcel, while the outer bean does not. Each Parcelable pairs a writeToParcel method with a
 * Parcel-reading constructor that reads the same values in the same order, and a static CREATOR
 * that Android looks up to rebuild instances. A DataBean parcel nests its ItemBean list, so the
 * read order of both classes has to stay in step with their write order.
 */
package com.pelbelia.common.invalidbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder for the whole response; it has no constructor of its own, so code starts at 0 and
 * msg and data start as null until the setters run.
 */
public class InvalidShoppingCartBean {

    private int code;
    private String msg;
    /**
     * setData stores the given list reference and getData hands that same reference back, so both
     * sides share one list; it is null if setData was never called.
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
     * Parcelable group of cart rows for one business; its parcel layout is seven values in a fixed
     * order: businessId, businessName, the item list, payPrice, commotidyPrice, tokenPrice and
     * tokenMax.
     */
    public static class DataBean implements Parcelable {

        private String businessId;
        private String businessName;
        private String payPrice;
        private String commotidyPrice;
        private String tokenPrice;
        /**
         * No constructor parameter sets this, so a DataBean built with the public constructor
         * keeps 0.0 until setTokenMax runs or the Parcel constructor reads it.
         */
        private double tokenMax;
        /**
         * Starts as an empty list so the Parcel constructor has a list for readList to fill,
         * because readList adds into an existing list instead of creating one.
         */
        private ArrayList<ItemBean> item = new ArrayList<>();

        /**
         * Stores the item list reference as passed, without a copy; passing null replaces the
         * initial empty list with null. tokenMax is left at 0.0.
         */
        public DataBean(String businessId, String businessName, ArrayList<ItemBean> item, String payPrice, String commotidyPrice, String tokenPrice) {
            this.businessId = businessId;
            this.businessName = businessName;
            this.item = item;
            this.payPrice = payPrice;
            this.commotidyPrice = commotidyPrice;
            this.tokenPrice = tokenPrice;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, with the list third;
         * adding, removing or reordering a field in one method without the other shifts every
         * later read onto the wrong value.
         */
        protected DataBean(Parcel in) {
            businessId = in.readString();
            businessName = in.readString();
            // Giving ItemBean's class loader lets readList locate ItemBean.CREATOR for each
            // element that writeList stored as a Parcelable value, appending the rebuilt rows to
            // the initial empty list.
            in.readList(item, ItemBean.class.getClassLoader());
            payPrice = in.readString();
            commotidyPrice = in.readString();
            tokenPrice = in.readString();
            tokenMax = in.readDouble();
        }

        public double getTokenMax() {
            return tokenMax;
        }

        public void setTokenMax(double tokenMax) {
            this.tokenMax = tokenMax;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(String payPrice) {
            this.payPrice = payPrice;
        }

        public String getCommotidyPrice() {
            return commotidyPrice;
        }

        public void setCommotidyPrice(String commotidyPrice) {
            this.commotidyPrice = commotidyPrice;
        }

        public String getTokenPrice() {
            return tokenPrice;
        }

        public void setTokenPrice(String tokenPrice) {
            this.tokenPrice = tokenPrice;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        /**
         * Returns the live list, so a caller that adds or removes rows changes this bean and what
         * the next writeToParcel sends.
         */
        public ArrayList<ItemBean> getItem() {
            return item;
        }

        /**
         * Replaces the list reference outright; later changes to the passed list show through this
         * bean.
         */
        public void setItem(ArrayList<ItemBean> item) {
            this.item = item;
        }

        /**
         * Write order is the parcel contract shared with the Parcel constructor; the flags
         * argument is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(businessId);
            dest.writeString(businessName);
            // writeList stores each ItemBean with its class name followed by that row's own
            // writeToParcel output, so ItemBean's field order is part of this layout too.
            dest.writeList(item);
            dest.writeString(payPrice);
            dest.writeString(commotidyPrice);
            dest.writeString(tokenPrice);
            dest.writeDouble(tokenMax);
        }

        /**
         * Returning 0 marks the parcel as holding no special objects such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this field by the name CREATOR when unparceling; createFromParcel hands
         * the Parcel to the protected constructor and newArray gives a typed array of the
         * requested size with null slots.
         */
        public static final Creator<DataBean> CREATOR=new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
        /**
         * Parcelable cart row with 27 fields of int, long, double and String types; it has no
         * no-argument constructor, so instances come only from the 27-argument constructor or from
         * a Parcel.
         */
        public static class ItemBean implements Parcelable {

            private int cartId;
            private String userId;
            private int o2ocommodityId;
            private String businessId;
            private String priceId;
            private String createTime;
            private int commodityNumber;
            /**
             * Unlike createTime, which is a String, this is a long and goes through writeLong and
             * readLong.
             */
            private long updateTime;
            private int discountId;
            private String businessName;
            private String commodityTitle;
            private String pictureUrl;
            private int isHavespec;
            private int dr;
            private double ordinaryUsersPrices;
            private double makerPrices;
            private int stock;
            private int company1Id;
            private int company2Id;
            private int company3Id;
            private String company1Name;
            private String company2Name;
            private String company3Name;
            private int discountType;
            private int discountValue;
            private int discountPrice;
            private double deduction;

            /**
             * Arguments follow the declaration order, which is also the parcel order. Neighbouring
             * parameters of the same type, such as company1Id, company2Id and company3Id, can be
             * swapped by a caller without any compile error.
             */
            public ItemBean(int cartId, String userId, int o2ocommodityId, String businessId, String priceId, String createTime, int commodityNumber, long updateTime, int discountId, String businessName, String commodityTitle, String pictureUrl, int isHavespec, int dr, double ordinaryUsersPrices, double makerPrices, int stock, int company1Id, int company2Id, int company3Id, String company1Name, String company2Name, String company3Name, int discountType, int discountValue, int discountPrice, double deduction) {
                this.cartId = cartId;
                this.userId = userId;
                this.o2ocommodityId = o2ocommodityId;
                this.businessId = businessId;
                this.priceId = priceId;
                this.createTime = createTime;
                this.commodityNumber = commodityNumber;
                this.updateTime = updateTime;
                this.discountId = discountId;
                this.businessName = businessName;
                this.commodityTitle = commodityTitle;
                this.pictureUrl = pictureUrl;
                this.isHavespec = isHavespec;
                this.dr = dr;
                this.ordinaryUsersPrices = ordinaryUsersPrices;
                this.makerPrices = makerPrices;
                this.stock = stock;
                this.company1Id = company1Id;
                this.company2Id = company2Id;
                this.company3Id = company3Id;
                this.company1Name = company1Name;
                this.company2Name = company2Name;
                this.company3Name = company3Name;
                this.discountType = discountType;
                this.discountValue = discountValue;
                this.discountPrice = discountPrice;
                this.deduction = deduction;
            }

            /**
             * Reads the 27 values in the same order and with the same types as writeToParcel:
             * readLong for updateTime, readDouble for ordinaryUsersPrices, makerPrices and
             * deduction, readString for Strings, readInt for the rest. One mismatched read shifts
             * every later field.
             */
            protected ItemBean(Parcel in) {
                cartId = in.readInt();
                userId = in.readString();
                o2ocommodityId = in.readInt();
                businessId = in.readString();
                priceId = in.readString();
                createTime = in.readString();
                commodityNumber = in.readInt();
                updateTime = in.readLong();
                discountId = in.readInt();
                businessName = in.readString();
                commodityTitle = in.readString();
                pictureUrl = in.readString();
                isHavespec = in.readInt();
                dr = in.readInt();
                ordinaryUsersPrices = in.readDouble();
                makerPrices = in.readDouble();
                stock = in.readInt();
                company1Id = in.readInt();
                company2Id = in.readInt();
                company3Id = in.readInt();
                company1Name = in.readString();
                company2Name = in.readString();
                company3Name = in.readString();
                discountType = in.readInt();
                discountValue = in.readInt();
                discountPrice = in.readInt();
                deduction = in.readDouble();
            }

            /**
             * Puts String fields in single quotes and leaves numbers bare, and a null String
             * prints as 'null'. For example, cartId 5 and userId "u1" start the text as
             * ItemBean{cartId=5, userId='u1', and so on.
             */
            @Override
            public String toString() {
                return "ItemBean{" +
                        "cartId=" + cartId +
                        ", userId='" + userId + '\'' +
                        ", o2ocommodityId=" + o2ocommodityId +
                        ", businessId='" + businessId + '\'' +
                        ", priceId='" + priceId + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", commodityNumber=" + commodityNumber +
                        ", updateTime=" + updateTime +
                        ", discountId=" + discountId +
                        ", businessName='" + businessName + '\'' +
                        ", commodityTitle='" + commodityTitle + '\'' +
                        ", pictureUrl='" + pictureUrl + '\'' +
                        ", isHavespec=" + isHavespec +
                        ", dr=" + dr +
                        ", ordinaryUsersPrices=" + ordinaryUsersPrices +
                        ", makerPrices=" + makerPrices +
                        ", stock=" + stock +
                        ", company1Id=" + company1Id +
                        ", company2Id=" + company2Id +
                        ", company3Id=" + company3Id +
                        ", company1Name='" + company1Name + '\'' +
                        ", company2Name='" + company2Name + '\'' +
                        ", company3Name='" + company3Name + '\'' +
                        ", discountType=" + discountType +
                        ", discountValue=" + discountValue +
                        ", discountPrice=" + discountPrice +
                        ", deduction=" + deduction +
                        '}';
            }

            /**
             * deduction is a double, while discountValue and discountPrice are ints.
             */
            public double getDeduction() {
                return deduction;
            }

            public void setDeduction(double deduction) {
                this.deduction = deduction;
            }

            public int getCartId() {
                return cartId;
            }

            public void setCartId(int cartId) {
                this.cartId = cartId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public int getO2ocommodityId() {
                return o2ocommodityId;
            }

            public void setO2ocommodityId(int o2ocommodityId) {
                this.o2ocommodityId = o2ocommodityId;
            }

            public String getBusinessId() {
                return businessId;
            }

            public void setBusinessId(String businessId) {
                this.businessId = businessId;
            }

            public String getPriceId() {
                return priceId;
            }

            public void setPriceId(String priceId) {
                this.priceId = priceId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getCommodityNumber() {
                return commodityNumber;
            }

            public void setCommodityNumber(int commodityNumber) {
                this.commodityNumber = commodityNumber;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public int getDiscountId() {
                return discountId;
            }

            public void setDiscountId(int discountId) {
                this.discountId = discountId;
            }

            public String getBusinessName() {
                return businessName;
            }

            public void setBusinessName(String businessName) {
                this.businessName = businessName;
            }

            public String getCommodityTitle() {
                return commodityTitle;
            }

            public void setCommodityTitle(String commodityTitle) {
                this.commodityTitle = commodityTitle;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public int getIsHavespec() {
                return isHavespec;
            }

            public void setIsHavespec(int isHavespec) {
                this.isHavespec = isHavespec;
            }

            public int getDr() {
                return dr;
            }

            public void setDr(int dr) {
                this.dr = dr;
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

            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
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

            public int getDiscountType() {
                return discountType;
            }

            public void setDiscountType(int discountType) {
                this.discountType = discountType;
            }

            public int getDiscountValue() {
                return discountValue;
            }

            public void setDiscountValue(int discountValue) {
                this.discountValue = discountValue;
            }

            public int getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(int discountPrice) {
                this.discountPrice = discountPrice;
            }

            /**
             * Writes the 27 values in declaration order, matching the Parcel constructor read for
             * read; flags is ignored.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(cartId);
                dest.writeString(userId);
                dest.writeInt(o2ocommodityId);
                dest.writeString(businessId);
                dest.writeString(priceId);
                dest.writeString(createTime);
                dest.writeInt(commodityNumber);
                dest.writeLong(updateTime);
                dest.writeInt(discountId);
                dest.writeString(businessName);
                dest.writeString(commodityTitle);
                dest.writeString(pictureUrl);
                dest.writeInt(isHavespec);
                dest.writeInt(dr);
                dest.writeDouble(ordinaryUsersPrices);
                dest.writeDouble(makerPrices);
                dest.writeInt(stock);
                dest.writeInt(company1Id);
                dest.writeInt(company2Id);
                dest.writeInt(company3Id);
                dest.writeString(company1Name);
                dest.writeString(company2Name);
                dest.writeString(company3Name);
                dest.writeInt(discountType);
                dest.writeInt(discountValue);
                dest.writeInt(discountPrice);
                dest.writeDouble(deduction);
            }

            /**
             * Returning 0 says the parcel holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Looked up by name when a DataBean's readList or any other unparceling meets an
             * ItemBean; createFromParcel delegates to the protected constructor.
             */
            public static final Creator<ItemBean> CREATOR=new Creator<ItemBean>() {
                @Override
                public ItemBean createFromParcel(Parcel source) {
                    return new ItemBean(source);
                }

                @Override
                public ItemBean[] newArray(int size) {
                    return new ItemBean[size];
                }
            };
        }
    }
}
