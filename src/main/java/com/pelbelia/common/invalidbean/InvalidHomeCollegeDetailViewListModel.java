/*
 * Holds a detail-view response made of an int code, a msg string and one DataBean, which pairs a
 * single NewsDetailBean with a list of ListBean entries. NewsDetailBean carries author, title,
 * content, portrait and publish-time strings plus an IS_FOLLOW int. Each ListBean carries
 * SHOWIMAGE, VEDIO_ADDR and TITLE strings. Fields and accessors use these upper-case names as they
 * stand, and nothing is validated or converted.
 */
package com.pelbelia.common.invalidbean;

import java.util.List;

public class InvalidHomeCollegeDetailViewListModel {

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

    public static class DataBean {

        /**
         * The detail and the list are independent: either can be null while the other is set, and
         * nothing links the list entries to the detail.
         */
        private NewsDetailBean newsDetail;
        /**
         * The list reference is stored and returned without copying, and it is null, not empty,
         * until setList is called.
         */
        private List<ListBean> list;

        public NewsDetailBean getNewsDetail() {
            return newsDetail;
        }

        public void setNewsDetail(NewsDetailBean newsDetail) {
            this.newsDetail = newsDetail;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class NewsDetailBean {

            /**
             * Accessors repeat the upper-case field names letter for letter, as in
             * getHEAD_PORTRAIT. Renaming a field or accessor therefore changes the name it is
             * known by.
             */
            private String HEAD_PORTRAIT;
            private String NAME;
            private String TITLE;
            private String NEWSDETAIL_ID;
            private String AUTHOR_ID;
            private String CONTENT;
            /**
             * IS_FOLLOW is an int, so it reads 0 when never set, and the class gives no meaning to
             * any value.
             */
            private int IS_FOLLOW;
            private String LARGE_PORTRAIT; // 大头像
            /**
             * The publish time is kept as a raw String; no date parsing or format check is done
             * here.
             */
            private String PUBLISH_TIME; // 发布时间、创建时间

            public String getPUBLISH_TIME() {
                return PUBLISH_TIME;
            }

            public void setPUBLISH_TIME(String PUBLISH_TIME) {
                this.PUBLISH_TIME = PUBLISH_TIME;
            }

            public String getLARGE_PORTRAIT() {
                return LARGE_PORTRAIT;
            }

            public void setLARGE_PORTRAIT(String LARGE_PORTRAIT) {
                this.LARGE_PORTRAIT = LARGE_PORTRAIT;
            }

            public String getAUTHOR_ID() {
                return AUTHOR_ID;
            }

            public void setAUTHOR_ID(String AUTHOR_ID) {
                this.AUTHOR_ID = AUTHOR_ID;
            }

            public int getIS_FOLLOW() {
                return IS_FOLLOW;
            }

            public void setIS_FOLLOW(int IS_FOLLOW) {
                this.IS_FOLLOW = IS_FOLLOW;
            }

            public String getNEWSDETAIL_ID() {
                return NEWSDETAIL_ID;
            }

            public void setNEWSDETAIL_ID(String NEWSDETAIL_ID) {
                this.NEWSDETAIL_ID = NEWSDETAIL_ID;
            }

            public String getTITLE() {
                return TITLE;
            }

            public void setTITLE(String TITLE) {
                this.TITLE = TITLE;
            }

            public String getCONTENT() {
                return CONTENT;
            }

            public void setCONTENT(String CONTENT) {
                this.CONTENT = CONTENT;
            }

            public String getHEAD_PORTRAIT() {
                return HEAD_PORTRAIT;
            }

            public void setHEAD_PORTRAIT(String HEAD_PORTRAIT) {
                this.HEAD_PORTRAIT = HEAD_PORTRAIT;
            }

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }
        }

        /**
         * Each list entry holds three strings, and each reads null until set.
         */
        public static class ListBean {

            private String SHOWIMAGE;
            private String VEDIO_ADDR;
            private String TITLE;

            public String getSHOWIMAGE() {
                return SHOWIMAGE;
            }

            public void setSHOWIMAGE(String SHOWIMAGE) {
                this.SHOWIMAGE = SHOWIMAGE;
            }

            public String getVEDIO_ADDR() {
                return VEDIO_ADDR;
            }

            public void setVEDIO_ADDR(String VEDIO_ADDR) {
                this.VEDIO_ADDR = VEDIO_ADDR;
            }

            public String getTITLE() {
                return TITLE;
            }

            public void setTITLE(String TITLE) {
                this.TITLE = TITLE;
            }
        }
    }
}
