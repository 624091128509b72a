/*
 * Holds a code, a message and a list of DataBean records. Each record has 13 fields named in upper
 * case with underscores, and the accessors repeat those names, as in getIS_SHOW. The ids, title,
 * name, image and creation time are Strings. The concern, forward and comment counts, IS_SHOW and
 * STATUS are ints. No method converts, validates or derives anything, so every value comes back
 * exactly as it was set.
 */
package com.pelbelia.common.invalidbean;

import java.util.List;

public class InvalidCollegeListModel {

    private int code;
    private String msg;
    /**
     * Stored by reference: setData keeps the caller's list, and getData returns null until setData
     * has been called.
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
     * The accessors are declared in a different order from the fields, which has no effect on
     * behaviour. An unset int field reads as 0 and an unset String as null.
     */
    public static class DataBean {

        private String AUTHOR_ID;
        private int CONCERN_NUM;
        private String NAME;
        private String NEWSDETAIL_ID;
        private String TITLE;
        private String CAIDAN_ID;
        /**
         * The creation time is kept as text and never parsed here, so sorting or formatting by
         * time belongs to callers.
         */
        private String CREATE_TIME;
        private int FORWARD_NUM;
        private int COMMENT_NUM;
        private String HEADLINES_ID;
        private int IS_SHOW;
        private String SHOWIMAGE;
        private int STATUS;

        /**
         * Any int is accepted. This class defines no meaning or range for IS_SHOW or STATUS.
         */
        public int getIS_SHOW() {
            return IS_SHOW;
        }

        public void setIS_SHOW(int IS_SHOW) {
            this.IS_SHOW = IS_SHOW;
        }

        public String getHEADLINES_ID() {
            return HEADLINES_ID;
        }

        public void setHEADLINES_ID(String HEADLINES_ID) {
            this.HEADLINES_ID = HEADLINES_ID;
        }

        public String getSHOWIMAGE() {
            return SHOWIMAGE;
        }

        public void setSHOWIMAGE(String SHOWIMAGE) {
            this.SHOWIMAGE = SHOWIMAGE;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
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

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getCAIDAN_ID() {
            return CAIDAN_ID;
        }

        public void setCAIDAN_ID(String CAIDAN_ID) {
            this.CAIDAN_ID = CAIDAN_ID;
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

    }
}
