/*
 * Flat mutable bean of seventeen string fields with matching getters and setters. Nothing is
 * typed, validated or derived here, so every value, including the counts of years, arrives as
 * text.
 */
package com.raven.find.bean;

/**
 * 律师、老师、医生、家政、陪玩列表的一行（LawyerAdapter），各模块只填自己的字段，其余为null
 */
public class LawyerBean {

    private String uid;
    private String avatar;
    private String name;
    /**
     * Held as a string, so any code comparing it must compare text rather than numbers.
     */
    private String sex;
    private String address;
    /**
     * Fields from here down may be null for listing types that do not send them, so read them with
     * a null check before display.
     */
    private String lawfirm;
    private String school;
    private String introduce;
    private String worktime;
    /**
     * The three year fields are separate strings, one per listing type. Turning one into a number
     * is left to the caller and can fail on non-numeric text.
     */
    private String teacheryears;
    private String doctorsyears;
    private String houseyears;
    /**
     * Two separate strings; this class never merges them or falls back from one to the other.
     */
    private String expertise;
    private String specialist;
    /**
     * Plain strings like the rest; any field left unset stays null.
     */
    private String project;
    private String grade;
    private String subject;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLawfirm() {
        return lawfirm;
    }

    public void setLawfirm(String lawfirm) {
        this.lawfirm = lawfirm;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getTeacheryears() {
        return teacheryears;
    }

    public void setTeacheryears(String teacheryears) {
        this.teacheryears = teacheryears;
    }

    public String getDoctorsyears() {
        return doctorsyears;
    }

    public void setDoctorsyears(String doctorsyears) {
        this.doctorsyears = doctorsyears;
    }

    public String getHouseyears() {
        return houseyears;
    }

    public void setHouseyears(String houseyears) {
        this.houseyears = houseyears;
    }

    public String getExpertise() {
        return expertise;
    }

    public void setExpertise(String expertise) {
        this.expertise = expertise;
    }

    public String getSpecialist() {
        return specialist;
    }

    public void setSpecialist(String specialist) {
        this.specialist = specialist;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
