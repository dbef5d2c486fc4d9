/*
 * Serializable bean for one entry with a user id, name, title, hospital, departments, group name,
 * head picture name and three consultation values, each behind a plain getter and setter that
 * stores and returns the value unchanged.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class FriendListConsultModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * consultationCount is the only numeric field; it is an int that defaults to 0 and accepts any
     * value, negatives included.
     */
    private int consultationCount;
    /**
     * The price is a String, not a number, so code that adds or compares prices must parse it and
     * handle null or malformed text.
     */
    private String consultationPrice;
    private String consultationRequired;
    private String departments;
    private String groupName;
    /**
     * The field and both accessors share the spelling headPicFilleName, so a rename has to change
     * all three together to keep the property name.
     */
    private String headPicFilleName;
    private String hospital;
    private String name;
    private String title;
    private String userId;

    public int getConsultationCount() {
        return consultationCount;
    }

    public void setConsultationCount(int consultationCount) {
        this.consultationCount = consultationCount;
    }

    public String getConsultationPrice() {
        return consultationPrice;
    }

    public void setConsultationPrice(String consultationPrice) {
        this.consultationPrice = consultationPrice;
    }

    public String getConsultationRequired() {
        return consultationRequired;
    }

    public void setConsultationRequired(String consultationRequired) {
        this.consultationRequired = consultationRequired;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getHeadPicFilleName() {
        return headPicFilleName;
    }

    public void setHeadPicFilleName(String headPicFilleName) {
        this.headPicFilleName = headPicFilleName;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
