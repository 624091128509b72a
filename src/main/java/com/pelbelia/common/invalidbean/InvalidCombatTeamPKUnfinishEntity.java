/*
 * Holds one two-sided entry. It has a date, a surplusTime string and a title, then answer, idea
 * and token fields for side 1 and side 2, one betNumber and an int winStatus. Every field except
 * winStatus is a String. The getters and setters pass values through unchanged.
 */
package com.pelbelia.common.invalidbean;

public class InvalidCombatTeamPKUnfinishEntity {


    private String date;
    private String surplusTime;
    private String title;

    //专家的回答内容
    private String answer1;
    /**
     * Fields ending in 1 and 2 form two parallel sets with identical types. Nothing in this class
     * keeps the two sides in step or checks that both are filled.
     */
    private String idea1;
    private String tokenNumber1;

    private String answer2;
    private String idea2;
    private String tokenNumber2;

    //双方下注的金额
    private String betNumber;

    //winStatus为0，表示输，winStatus为1，表示胜利，默认用胜利，有色
    private int winStatus = 1;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getIdea1() {
        return idea1;
    }

    public void setIdea1(String idea1) {
        this.idea1 = idea1;
    }

    public String getTokenNumber1() {
        return tokenNumber1;
    }

    public void setTokenNumber1(String tokenNumber1) {
        this.tokenNumber1 = tokenNumber1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public String getIdea2() {
        return idea2;
    }

    public void setIdea2(String idea2) {
        this.idea2 = idea2;
    }

    public String getTokenNumber2() {
        return tokenNumber2;
    }

    public void setTokenNumber2(String tokenNumber2) {
        this.tokenNumber2 = tokenNumber2;
    }

    public String getBetNumber() {
        return betNumber;
    }

    public void setBetNumber(String betNumber) {
        this.betNumber = betNumber;
    }

    /**
     * Returns 1 for a newly created object, because the field initializer sets that value before
     * any setter runs.
     */
    public int getWinStatus() {
        return winStatus;
    }

    /**
     * Accepts any int, not only the 0 and 1 described in the field comment, and overwrites the
     * default of 1.
     */
    public void setWinStatus(int winStatus) {
        this.winStatus = winStatus;
    }
}
