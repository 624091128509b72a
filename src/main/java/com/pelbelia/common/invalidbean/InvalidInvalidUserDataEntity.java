/*
 * Holds a user-data response: an integer code, a message and a DataBean of fourteen profile fields
 * that mix strings with int counts and statuses. Every setter stores its argument unchanged and
 * every getter returns it, with no checks, so a default instance has null strings and zero
 * numbers. No type here is Parcelable.
 */
package com.pelbelia.common.invalidbean;

public class InvalidInvalidUserDataEntity {

    private int code;
    private String msg;
    /**
     * Null until setData runs, so reads through getData need a null guard.
     */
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
     * Uses the implicit no-argument constructor. Every new instance starts with its four counts,
     * two status ints and userType at 0, and its seven strings null.
     */
    public static class DataBean {

        /**
         * Kept as a string, not a date type, with no parsing or format check here.
         */
        private String birthday;
        /**
         * The counts are plain ints with no lower bound, so a negative value passed to a setter is
         * stored as is.
         */
        private int expressCount;
        private int fabulousCount;
        private int fansCount;
        private int followCount;
        private String phone;
        private String poptrait;
        private int qqStatus;
        private String qqUserName;
        /**
         * Kept as a string while qqStatus, wxStatus and userType are ints, so comparing it needs
         * equals and a null check.
         */
        private String sex;
        private String userName;
        private int wxStatus;
        private String wxUserName;
        private int userType;

        public int getFabulousCount() {
            return fabulousCount;
        }

        public void setFabulousCount(int fabulousCount) {
            this.fabulousCount = fabulousCount;
        }

        public int getFollowCount() {
            return followCount;
        }

        public void setFollowCount(int followCount) {
            this.followCount = followCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public int getExpressCount() {
            return expressCount;
        }

        public void setExpressCount(int expressCount) {
            this.expressCount = expressCount;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getPoptrait() {
            return poptrait;
        }

        public void setPoptrait(String poptrait) {
            this.poptrait = poptrait;
        }

        public String getQqUserName() {
            return qqUserName;
        }

        public void setQqUserName(String qqUserName) {
            this.qqUserName = qqUserName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getQqStatus() {
            return qqStatus;
        }

        public void setQqStatus(int qqStatus) {
            this.qqStatus = qqStatus;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getWxStatus() {
            return wxStatus;
        }

        public void setWxStatus(int wxStatus) {
            this.wxStatus = wxStatus;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getWxUserName() {
            return wxUserName;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
