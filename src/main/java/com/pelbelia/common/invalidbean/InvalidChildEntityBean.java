/*
 * Serializable holder for a two-sided entry. It has a title, an int status, and start and end
 * times as strings. For each of two teams it holds an icon given both as a URL string and as an
 * int resource, plus a name and a bet percentage. It also holds one overall bet number. Every
 * value passes through plain getters and setters with no parsing or checks, so times and
 * percentages stay exactly the text that was set.
 */
package com.pelbelia.common.invalidbean;

import java.io.Serializable;

/**
 * Uses Java's default serialized form, which is derived from the declared fields. Adding, removing
 * or retyping a field therefore changes whether copies serialized before the change can still be
 * read back.
 */
public class InvalidChildEntityBean implements Serializable {

    private String title;
    private int status;
    private String startTime;
    private String endTime;
    //获取图片的地址
    private String teamOneIconUrl;
    /**
     * An unset int resource reads as 0. Nothing here chooses between the URL and the resource id,
     * so callers decide which one to use.
     */
    private int teamOneIconResource;
    private String teamOneName;
    private String teamOneBetPercentage;
    private String teamTwoIconUrl;
    private int teamTwoIconResource;
    private String teamTwoName;
    private String teamTwoBetPercentage;
    /**
     * Kept as a String like the percentages, so any numeric formatting or arithmetic has to happen
     * in calling code.
     */
    private String betNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTeamOneIconUrl() {
        return teamOneIconUrl;
    }

    public void setTeamOneIconUrl(String teamOneIconUrl) {
        this.teamOneIconUrl = teamOneIconUrl;
    }

    public int getTeamOneIconResource() {
        return teamOneIconResource;
    }

    public void setTeamOneIconResource(int teamOneIconResource) {
        this.teamOneIconResource = teamOneIconResource;
    }

    public String getTeamOneName() {
        return teamOneName;
    }

    public void setTeamOneName(String teamOneName) {
        this.teamOneName = teamOneName;
    }

    public String getTeamOneBetPercentage() {
        return teamOneBetPercentage;
    }

    public void setTeamOneBetPercentage(String teamOneBetPercentage) {
        this.teamOneBetPercentage = teamOneBetPercentage;
    }

    public String getTeamTwoIconUrl() {
        return teamTwoIconUrl;
    }

    public void setTeamTwoIconUrl(String teamTwoIconUrl) {
        this.teamTwoIconUrl = teamTwoIconUrl;
    }

    public int getTeamTwoIconResource() {
        return teamTwoIconResource;
    }

    public void setTeamTwoIconResource(int teamTwoIconResource) {
        this.teamTwoIconResource = teamTwoIconResource;
    }

    public String getTeamTwoName() {
        return teamTwoName;
    }

    public void setTeamTwoName(String teamTwoName) {
        this.teamTwoName = teamTwoName;
    }

    public String getTeamTwoBetPercentage() {
        return teamTwoBetPercentage;
    }

    public void setTeamTwoBetPercentage(String teamTwoBetPercentage) {
        this.teamTwoBetPercentage = teamTwoBetPercentage;
    }

    public String getBetNum() {
        return betNum;
    }

    public void setBetNum(String betNum) {
        this.betNum = betNum;
    }

}
