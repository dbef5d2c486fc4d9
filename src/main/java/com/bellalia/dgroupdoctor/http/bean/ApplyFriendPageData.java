/*
 * Serializable row for one entry of ApplyFriendListResponse's page. It holds a doctor id with
 * name, title, hospital, departments and head-picture file name, plus the apply message, the apply
 * time and a separate consultationApplyFriendId.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class ApplyFriendPageData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive long, so an unset value reads as 0. No unit or format is applied here, and any
     * conversion to a date is left to callers.
     */
    private long applyTime;
    private String departments;
    /**
     * doctorId and consultationApplyFriendId are separate strings, and nothing here links them.
     * Code that acts on an entry must pass whichever one the target call expects.
     */
    private String doctorId;
    /**
     * Stored exactly as received; nothing here builds a path or URL from it.
     */
    private String headPicFilleName;
    private String hospital;
    private String name;
    private String title;
    private String applyMessage;
    private String consultationApplyFriendId;

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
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

    public String getApplyMessage() {
        return applyMessage;
    }

    public void setApplyMessage(String applyMessage) {
        this.applyMessage = applyMessage;
    }

    public String getConsultationApplyFriendId() {
        return consultationApplyFriendId;
    }

    public void setConsultationApplyFriendId(String consultationApplyFriendId) {
        this.consultationApplyFriendId = consultationApplyFriendId;
    }
}
