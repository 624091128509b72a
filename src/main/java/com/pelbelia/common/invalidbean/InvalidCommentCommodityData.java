/*
 * Holds one comment entry as five plain strings (order-details id, o2ocommodityId, comment text,
 * img and grading), with getters, setters and a toString that prints all five.
 */
package com.pelbelia.common.invalidbean;

public class InvalidCommentCommodityData  {
    private String orderDetailsId;
    private String o2ocommodityId;
    private String comment;
    private String img;

    private String grading;

    public InvalidCommentCommodityData() {
    }

    /**
     * Sets every field except img, which stays null until setImg is called; no argument is
     * checked, so null or empty strings are stored exactly as given.
     */
    public InvalidCommentCommodityData(String orderDetailsId, String o2ocommodityId, String comment, String grading) {
        this.orderDetailsId = orderDetailsId;
        this.o2ocommodityId = o2ocommodityId;
        this.comment = comment;
        this.grading = grading;
    }

    @Override
    public String toString() {
        // Prints under the label CommentCommodityData, and a null field prints as 'null' inside
        // its quotes: orderDetailsId "7" with nothing else set gives
        // CommentCommodityData{orderDetailsId='7', o2ocommodityId='null', comment='null',
        // img='null', grading='null'}.
        return "CommentCommodityData{" +
                "orderDetailsId='" + orderDetailsId + '\'' +
                ", o2ocommodityId='" + o2ocommodityId + '\'' +
                ", comment='" + comment + '\'' +
                ", img='" + img + '\'' +
                ", grading='" + grading + '\'' +
                '}';
    }

    public String getOrderDetailsId() {
        return orderDetailsId;
    }

    public void setOrderDetailsId(String orderDetailsId) {
        this.orderDetailsId = orderDetailsId;
    }

    public String getO2ocommodityId() {
        return o2ocommodityId;
    }

    public void setO2ocommodityId(String o2ocommodityId) {
        this.o2ocommodityId = o2ocommodityId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGrading() {
        return grading;
    }

    public void setGrading(String grading) {
        this.grading = grading;
    }
}
