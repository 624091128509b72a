/*
 * Holds a list response: an integer code, a message and a list of DataBean rows, each made of
 * fourteen upper-case fields of ints and strings. Setters store values and references as given and
 * getters return them unchanged, so an unset list is null, unset counts are 0 and unset strings
 * are null. No type here is Parcelable, and nothing parses or checks the time or identifier
 * strings.
 */
package com.pelbelia.common.invalidbean;

import java.util.List;

public class InvalidHomeSearchListModel {

    private int code;
    private String msg;
    /**
     * Unlike the single-object data of the other responses in this package, this is a list. The
     * getter returns the stored list itself, so a caller that sorts or filters it in place changes
     * this object.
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
     * Getter and setter names repeat the upper-case field names exactly, such as getHEADLINES_ID
     * and setCONCERN_NUM, so renaming a field means renaming its pair of accessors too.
     */
    public static class DataBean {

        private int STATUS;
        /**
         * The identifier fields are strings, not numbers, so comparisons need equals rather than
         * ==.
         */
        private String HEADLINES_ID;
        private String AUTHOR_ID;
        private String NEWSDETAIL_ID;
        private int CONCERN_NUM;
        private String CAIDAN_ID;
        /**
         * Both time fields are kept as raw strings. Sorting rows by them compares text, so "9"
         * sorts after "10" unless the strings have a fixed width.
         */
        private String UPDATE_TIME;
        private int COMMENT_NUM;
        private String NAME;
        private String SHOWIMAGE;
        private int IS_SHOW;
        private String TITLE;
        private String CREATE_TIME;
        private int FORWARD_NUM;

        public int getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }

        public String getHEADLINES_ID() {
            return HEADLINES_ID;
        }

        public void setHEADLINES_ID(String HEADLINES_ID) {
            this.HEADLINES_ID = HEADLINES_ID;
        }

        public String getAUTHOR_ID() {
            return AUTHOR_ID;
        }

        public void setAUTHOR_ID(String AUTHOR_ID) {
            this.AUTHOR_ID = AUTHOR_ID;
        }

        public String getNEWSDETAIL_ID() {
            return NEWSDETAIL_ID;
        }

        public void setNEWSDETAIL_ID(String NEWSDETAIL_ID) {
            this.NEWSDETAIL_ID = NEWSDETAIL_ID;
        }

        public int getCONCERN_NUM() {
            return CONCERN_NUM;
        }

        public void setCONCERN_NUM(int CONCERN_NUM) {
            this.CONCERN_NUM = CONCERN_NUM;
        }

        public String getCAIDAN_ID() {
            return CAIDAN_ID;
        }

        public void setCAIDAN_ID(String CAIDAN_ID) {
            this.CAIDAN_ID = CAIDAN_ID;
        }

        public String getUPDATE_TIME() {
            return UPDATE_TIME;
        }

        public void setUPDATE_TIME(String UPDATE_TIME) {
            this.UPDATE_TIME = UPDATE_TIME;
        }

        public int getCOMMENT_NUM() {
            return COMMENT_NUM;
        }

        public void setCOMMENT_NUM(int COMMENT_NUM) {
            this.COMMENT_NUM = COMMENT_NUM;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getSHOWIMAGE() {
            return SHOWIMAGE;
        }

        public void setSHOWIMAGE(String SHOWIMAGE) {
            this.SHOWIMAGE = SHOWIMAGE;
        }

        public int getIS_SHOW() {
            return IS_SHOW;
        }

        public void setIS_SHOW(int IS_SHOW) {
            this.IS_SHOW = IS_SHOW;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public int getFORWARD_NUM() {
            return FORWARD_NUM;
        }

        public void setFORWARD_NUM(int FORWARD_NUM) {
            this.FORWARD_NUM = FORWARD_NUM;
        }
    }
}
