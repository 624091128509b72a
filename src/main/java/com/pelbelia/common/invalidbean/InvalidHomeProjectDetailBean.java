/*
 * Holds a detail response: an integer code, a message and a DataBean that groups one InfosBean,
 * one SurveyBean and a list of RouteListBean entries. Every class here stores and returns
 * references without copying or checking them, so unset objects are null and unset numbers are 0.
 * DataBean, InfosBean and RouteListBean implement Parcelable. Each writes its fields in a fixed
 * order that its protected Parcel constructor reads back, while SurveyBean and the outer class do
 * not. A parcelled DataBean nests its InfosBean through writeParcelable, so InfosBean's own layout
 * sits inside DataBean's.
 */
package com.pelbelia.common.invalidbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InvalidHomeProjectDetailBean {

    private int code;
    private String msg;
    /**
     * Null until setData runs, so getData().getInfos() needs a null guard.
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
     * Its only constructor takes a Parcel, so within this class instances come from CREATOR;
     * values are then changed through the setters.
     */
    public static class DataBean implements Parcelable {

        private InfosBean infos;
        private SurveyBean survey;
        /**
         * May be null or empty. The getter returns this same list, so a caller that modifies it
         * changes the DataBean's state.
         */
        private List<RouteListBean> routeList;

        public SurveyBean getSurvey() {
            return survey;
        }

        public void setSurvey(SurveyBean survey) {
            this.survey = survey;
        }

        public InfosBean getInfos() {
            return infos;
        }

        public void setInfos(InfosBean infos) {
            this.infos = infos;
        }

        public List<RouteListBean> getRouteList() {
            return routeList;
        }

        public void setRouteList(List<RouteListBean> routeList) {
            this.routeList = routeList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        // Only infos is parcelled; survey and routeList are not.
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records the class name of infos and then its fields, or a null
            // marker when infos is null. The reader therefore needs a class loader that can see
            // InfosBean.
            dest.writeParcelable(this.infos, flags);
        }

        protected DataBean(Parcel in) {
            // InfosBean's class loader lets readParcelable resolve the class name written above to
            // InfosBean.CREATOR. A null written for infos reads back as null.
            this.infos = in.readParcelable(InfosBean.class.getClassLoader());
        }

        /**
         * Rebuilds only infos, so a DataBean taken from a parcel starts with survey and routeList
         * null until they are set.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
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
         * Two ints and three strings with no validation, and no Parcel support of its own.
         */
        public static class SurveyBean {

            private int surveyId;
            private String brightSpot;
            /**
             * inforId also appears in InfosBean and RouteListBean, and nothing here keeps the
             * three values in agreement.
             */
            private int inforId;
            private String introduction;
            private String cooperation;

            public int getSurveyId() {
                return surveyId;
            }

            public void setSurveyId(int surveyId) {
                this.surveyId = surveyId;
            }

            public String getBrightSpot() {
                return brightSpot;
            }

            public void setBrightSpot(String brightSpot) {
                this.brightSpot = brightSpot;
            }

            public int getInforId() {
                return inforId;
            }

            public void setInforId(int inforId) {
                this.inforId = inforId;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getCooperation() {
                return cooperation;
            }

            public void setCooperation(String cooperation) {
                this.cooperation = cooperation;
            }
        }

        /**
         * Seventeen fields: ints, strings, one long and one list of strings. The parcel stores
         * them by position, so a new field has to be added at the same position in writeToParcel
         * and in the Parcel constructor.
         */
        public static class InfosBean implements Parcelable {

            private int issueTotal;
            private String country;
            private String acronym;
            private String headUrl;
            private int inforId;
            private int dr;
            private String whitePaper;
            private String officialUrl;
            private String simpleName;
            private String projectConcept;
            private int teamSize;
            private String name;
            /**
             * Held as a long, so it must be written with writeLong and read with readLong. An int
             * call in either place would misalign every field after it.
             */
            private long onlineTime;
            private String hyperlinks;
            private int isHot;
            private int categoryId;
            /**
             * May be null, and the getter returns this list itself rather than a copy.
             */
            private List<String> contentUrl;

            public int getIssueTotal() {
                return issueTotal;
            }

            public void setIssueTotal(int issueTotal) {
                this.issueTotal = issueTotal;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getAcronym() {
                return acronym;
            }

            public void setAcronym(String acronym) {
                this.acronym = acronym;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public int getInforId() {
                return inforId;
            }

            public void setInforId(int inforId) {
                this.inforId = inforId;
            }

            public int getDr() {
                return dr;
            }

            public void setDr(int dr) {
                this.dr = dr;
            }

            public String getWhitePaper() {
                return whitePaper;
            }

            public void setWhitePaper(String whitePaper) {
                this.whitePaper = whitePaper;
            }

            public String getOfficialUrl() {
                return officialUrl;
            }

            public void setOfficialUrl(String officialUrl) {
                this.officialUrl = officialUrl;
            }

            public String getSimpleName() {
                return simpleName;
            }

            public void setSimpleName(String simpleName) {
                this.simpleName = simpleName;
            }

            public String getProjectConcept() {
                return projectConcept;
            }

            public void setProjectConcept(String projectConcept) {
                this.projectConcept = projectConcept;
            }

            public int getTeamSize() {
                return teamSize;
            }

            public void setTeamSize(int teamSize) {
                this.teamSize = teamSize;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public long getOnlineTime() {
                return onlineTime;
            }

            public void setOnlineTime(long onlineTime) {
                this.onlineTime = onlineTime;
            }

            public String getHyperlinks() {
                return hyperlinks;
            }

            public void setHyperlinks(String hyperlinks) {
                this.hyperlinks = hyperlinks;
            }

            public int getIsHot() {
                return isHot;
            }

            public void setIsHot(int isHot) {
                this.isHot = isHot;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public List<String> getContentUrl() {
                return contentUrl;
            }

            public void setContentUrl(List<String> contentUrl) {
                this.contentUrl = contentUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the fields in declaration order, one call per field, matching their types.
             * contentUrl goes last through writeStringList, which records the list size, or a null
             * marker when the list is null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.issueTotal);
                dest.writeString(this.country);
                dest.writeString(this.acronym);
                dest.writeString(this.headUrl);
                dest.writeInt(this.inforId);
                dest.writeInt(this.dr);
                dest.writeString(this.whitePaper);
                dest.writeString(this.officialUrl);
                dest.writeString(this.simpleName);
                dest.writeString(this.projectConcept);
                dest.writeInt(this.teamSize);
                dest.writeString(this.name);
                dest.writeLong(this.onlineTime);
                dest.writeString(this.hyperlinks);
                dest.writeInt(this.isHot);
                dest.writeInt(this.categoryId);
                dest.writeStringList(this.contentUrl);
            }

            /**
             * Reads the seventeen values back in the same order. For example, issueTotal 5 and a
             * null country, written first, come back as 5 and null before acronym is read.
             * createStringArrayList builds a new list, so the rebuilt object never shares
             * contentUrl with the sender, and a null list comes back as null.
             */
            protected InfosBean(Parcel in) {
                this.issueTotal = in.readInt();
                this.country = in.readString();
                this.acronym = in.readString();
                this.headUrl = in.readString();
                this.inforId = in.readInt();
                this.dr = in.readInt();
                this.whitePaper = in.readString();
                this.officialUrl = in.readString();
                this.simpleName = in.readString();
                this.projectConcept = in.readString();
                this.teamSize = in.readInt();
                this.name = in.readString();
                this.onlineTime = in.readLong();
                this.hyperlinks = in.readString();
                this.isHot = in.readInt();
                this.categoryId = in.readInt();
                this.contentUrl = in.createStringArrayList();
            }

            /**
             * Found through its exact name, including by readParcelable in DataBean. newArray(2)
             * gives two null slots.
             */
            public static final Creator<InfosBean> CREATOR = new Creator<InfosBean>() {
                @Override
                public InfosBean createFromParcel(Parcel source) {
                    return new InfosBean(source);
                }

                @Override
                public InfosBean[] newArray(int size) {
                    return new InfosBean[size];
                }
            };
        }

        /**
         * Parcelable by itself: its four fields form a layout independent of DataBean's, so an
         * entry can go through a Parcel separately.
         */
        public static class RouteListBean implements Parcelable {

            private int routeId;
            /**
             * A long, so the write and the read must use writeLong and readLong in the second
             * position.
             */
            private long releaseTime;
            private String details;
            private int inforId;

            public int getRouteId() {
                return routeId;
            }

            public void setRouteId(int routeId) {
                this.routeId = routeId;
            }

            public long getReleaseTime() {
                return releaseTime;
            }

            public void setReleaseTime(long releaseTime) {
                this.releaseTime = releaseTime;
            }

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public int getInforId() {
                return inforId;
            }

            public void setInforId(int inforId) {
                this.inforId = inforId;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.routeId);
                dest.writeLong(this.releaseTime);
                dest.writeString(this.details);
                dest.writeInt(this.inforId);
            }

            /**
             * Reads int, long, string, int in the write order. An entry whose details was null
             * comes back with details null.
             */
            protected RouteListBean(Parcel in) {
                this.routeId = in.readInt();
                this.releaseTime = in.readLong();
                this.details = in.readString();
                this.inforId = in.readInt();
            }

            /**
             * Found by the framework through its exact name. newArray(4) returns four null slots.
             */
            public static final Creator<RouteListBean> CREATOR = new Creator<RouteListBean>() {
                @Override
                public RouteListBean createFromParcel(Parcel source) {
                    return new RouteListBean(source);
                }

                @Override
                public RouteListBean[] newArray(int size) {
                    return new RouteListBean[size];
                }
            };
        }
    }
}
