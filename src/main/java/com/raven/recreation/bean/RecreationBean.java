/*
 * Plain data holder for a contestant, filled from the server list and shown by RecreationAdapter.
 */
package com.raven.recreation.bean;

/**
 * 参赛选手
 */
public class RecreationBean {

    private String uid;
    private String name;
    private String thumb;//头像
    private String song;//曲风
    private String school;//工作单位或学校
    /**
     * votes is an int and is shown as is after the votes label.
     */
    private int votes;//人气

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }
}
