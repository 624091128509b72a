/*
 * Holds a result code, a message and a list of refund records. Each record carries 24 fields and
 * can be flattened into an Android Parcel and rebuilt from one. Only the nested record type
 * implements Parcelable, and the outer holder does not. So sending this data through an Intent or
 * Bundle means passing the data list or single records, not the holder. Writing and reading follow
 * one fixed field order. The only constructor a record declares takes a Parcel, so outside the
 * package and subclasses, CREATOR is the shown way to obtain records.
 */
package com.pelbelia.common.invalidbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Wrapper whose code and msg come alongside the data list. Nothing here checks code before data is
 * read, and code reads 0 and msg and data read null until their setters run.
 */
public class InvalidAfterSaleBean {

    private int code;
    private String msg;
    /**
     * Held by reference: setData stores the caller's list and getData returns that same list, so
     * changes made through either side are shared.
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
     * Refund record made Parcelable. Because its only declared constructor reads from a Parcel,
     * Java supplies no no-argument constructor, and an empty record cannot be created with a plain
     * new call.
     */
    public static class DataBean implements Parcelable {

        private String refundCode;
        private int orderDetailsId;
        private String orderNumber;
        private int commodityState;
        private String refundReason;
        /**
         * Times are raw longs with no unit conversion in this class. They are written with
         * writeLong and read with readLong, so the full 64-bit value survives a round trip.
         */
        private long applyTime;
        private String refundVoucher;
        /**
         * The amount is kept as a double and round-tripped with writeDouble and readDouble, so the
         * exact double value comes back unchanged after parceling.
         */
        private double refundPrice;
        private int refundState;
        private long refundTime;
        private String failReason;
        private long updateTime;
        private String userId;
        private int refundType;
        private String businessId;
        private String businessName;
        private String commodityTitle;
        private String pictureUrl;
        private int o2ocommodityId;
        private String company1Name;
        private String company2Name;
        private String company3Name;
        private int commodityNumber;
        private int paymentType;

        /**
         * Builds a debug string listing all 24 fields in declaration order. String fields are
         * wrapped in single quotes and numbers are left bare. For example, refundCode "R1" and
         * refundPrice 9.5 appear as refundCode='R1' and refundPrice=9.5, while a null String
         * prints as 'null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "refundCode='" + refundCode + '\'' +
                    ", orderDetailsId=" + orderDetailsId +
                    ", orderNumber='" + orderNumber + '\'' +
                    ", commodityState=" + commodityState +
                    ", refundReason='" + refundReason + '\'' +
                    ", applyTime=" + applyTime +
                    ", refundVoucher='" + refundVoucher + '\'' +
                    ", refundPrice=" + refundPrice +
                    ", refundState=" + refundState +
                    ", refundTime=" + refundTime +
                    ", failReason='" + failReason + '\'' +
                    ", updateTime=" + updateTime +
                    ", userId='" + userId + '\'' +
                    ", refundType=" + refundType +
                    ", businessId='" + businessId + '\'' +
                    ", businessName='" + businessName + '\'' +
                    ", commodityTitle='" + commodityTitle + '\'' +
                    ", pictureUrl='" + pictureUrl + '\'' +
                    ", o2ocommodityId=" + o2ocommodityId +
                    ", company1Name='" + company1Name + '\'' +
                    ", company2Name='" + company2Name + '\'' +
                    ", company3Name='" + company3Name + '\'' +
                    ", commodityNumber=" + commodityNumber +
                    ", paymentType=" + paymentType +
                    '}';
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them. Parcel values carry no
         * names, so swapping two lines, or using readInt where a long was written, shifts every
         * later field and yields wrong values without any error.
         */
        protected DataBean(Parcel in) {
            // writeString accepts null and readString returns it, so any String field of a rebuilt
            // record may be null.
            refundCode = in.readString();
            orderDetailsId = in.readInt();
            orderNumber = in.readString();
            commodityState = in.readInt();
            refundReason = in.readString();
            applyTime = in.readLong();
            refundVoucher = in.readString();
            refundPrice = in.readDouble();
            refundState = in.readInt();
            refundTime = in.readLong();
            failReason = in.readString();
            updateTime = in.readLong();
            userId = in.readString();
            refundType = in.readInt();
            businessId = in.readString();
            businessName = in.readString();
            commodityTitle = in.readString();
            pictureUrl = in.readString();
            o2ocommodityId = in.readInt();
            company1Name = in.readString();
            company2Name = in.readString();
            company3Name = in.readString();
            commodityNumber = in.readInt();
            // This must stay the last read, matching the last write of paymentType. A new field
            // has to be added at the same position in both this constructor and writeToParcel.
            paymentType = in.readInt();
        }

        /**
         * Android looks up this static field by name to rebuild records, including lists read back
         * with createTypedArrayList. It must stay public, static and final, and keep the name
         * CREATOR.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            // Allocates an array of the requested size with every slot null. The framework fills
            // the slots when it unparcels an array of records.
            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * The accessors below read and write fields directly with no validation. Any value is
         * accepted, including null Strings and negative counts, ids or prices.
         */
        public String getRefundCode() {
            return refundCode;
        }

        public void setRefundCode(String refundCode) {
            this.refundCode = refundCode;
        }

        public int getOrderDetailsId() {
            return orderDetailsId;
        }

        public void setOrderDetailsId(int orderDetailsId) {
            this.orderDetailsId = orderDetailsId;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public int getCommodityState() {
            return commodityState;
        }

        public void setCommodityState(int commodityState) {
            this.commodityState = commodityState;
        }

        public String getRefundReason() {
            return refundReason;
        }

        public void setRefundReason(String refundReason) {
            this.refundReason = refundReason;
        }

        public long getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(long applyTime) {
            this.applyTime = applyTime;
        }

        public String getRefundVoucher() {
            return refundVoucher;
        }

        public void setRefundVoucher(String refundVoucher) {
            this.refundVoucher = refundVoucher;
        }

        public double getRefundPrice() {
            return refundPrice;
        }

        public void setRefundPrice(double refundPrice) {
            this.refundPrice = refundPrice;
        }

        public int getRefundState() {
            return refundState;
        }

        public void setRefundState(int refundState) {
            this.refundState = refundState;
        }

        public long getRefundTime() {
            return refundTime;
        }

        public void setRefundTime(long refundTime) {
            this.refundTime = refundTime;
        }

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getRefundType() {
            return refundType;
        }

        public void setRefundType(int refundType) {
            this.refundType = refundType;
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

        public int getO2ocommodityId() {
            return o2ocommodityId;
        }

        public void setO2ocommodityId(int o2ocommodityId) {
            this.o2ocommodityId = o2ocommodityId;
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

        public int getCommodityNumber() {
            return commodityNumber;
        }

        public void setCommodityNumber(int commodityNumber) {
            this.commodityNumber = commodityNumber;
        }

        /**
         * paymentType, like refundType, refundState and commodityState, is a bare int. This class
         * defines no set of allowed values for it.
         */
        public int getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(int paymentType) {
            this.paymentType = paymentType;
        }


        /**
         * Writes all 24 fields in declaration order. The flags argument is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.refundCode);
            dest.writeInt(this.orderDetailsId);
            dest.writeString(this.orderNumber);
            dest.writeInt(this.commodityState);
            dest.writeString(this.refundReason);
            dest.writeLong(this.applyTime);
            dest.writeString(this.refundVoucher);
            dest.writeDouble(this.refundPrice);
            dest.writeInt(this.refundState);
            dest.writeLong(this.refundTime);
            dest.writeString(this.failReason);
            dest.writeLong(this.updateTime);
            dest.writeString(this.userId);
            dest.writeInt(this.refundType);
            dest.writeString(this.businessId);
            dest.writeString(this.businessName);
            dest.writeString(this.commodityTitle);
            dest.writeString(this.pictureUrl);
            dest.writeInt(this.o2ocommodityId);
            dest.writeString(this.company1Name);
            dest.writeString(this.company2Name);
            dest.writeString(this.company3Name);
            dest.writeInt(this.commodityNumber);
            // This must remain the final write, so that it lines up with the constructor's final
            // read.
            dest.writeInt(this.paymentType);
        }

        /**
         * Returning 0 declares that no file descriptors are written. Only strings and numbers are
         * written here.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }
}
