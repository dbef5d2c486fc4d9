/*
 * Describes one doctor entry: a price, a head picture file name, hospital, name, title, user id,
 * group name, a consultationRequired string and a count, each behind a getter and setter with no
 * checks. ConsultFriendModel holds a list of these under a department name and a first-letter
 * string.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class ConsultDoctorModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Declared as int here, while ConsultationDoctorsData and ConsultPackListModel.PageDataBean
     * keep consultationPrice as a String, so copying between them needs a parse or a toString.
     */
    private int consultationPrice;
    private String headPicFilleName;
    private String hospital;
    private String name;
    private String title;
    private String userId;
    private String groupName;
    private String consultationRequired;
    /**
     * Starts at 0 and is never incremented here; it changes only through the setter.
     */
    private int consultationCount;

    public int getConsultationPrice() {
        return consultationPrice;
    }

    public void setConsultationPrice(int consultationPrice) {
        this.consultationPrice = consultationPrice;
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getConsultationRequired() {
        return consultationRequired;
    }

    public void setConsultationRequired(String consultationRequired) {
        this.consultationRequired = consultationRequired;
    }

    public int getConsultationCount() {
        return consultationCount;
    }

    public void setConsultationCount(int consultationCount) {
        this.consultationCount = consultationCount;
    }
}
