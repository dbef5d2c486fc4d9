/*
 * Holds one doctor's listing details together with the group the doctor belongs to, as a mutable
 * Serializable bean of plain fields. Every instance field is a String except groupType, and
 * nothing here parses, validates or derives one field from another. FindDoctorInfoGroupResponse
 * returns a list of these beans.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class DoctorInfoGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String doctorId;
    private String doctorName;
    private String title;
    private String groupName;
    /**
     * An int with no constants here; when unset it reads as 0.
     */
    private int groupType;
    private String departments;
    private String disease;
    /**
     * A String, so a count must be parsed before arithmetic, and unset means null rather than 0.
     */
    private String cureNum;
    /**
     * Only a file name string; nothing here turns it into a full path or URL.
     */
    private String headPicFileName;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getCureNum() {
        return cureNum;
    }

    public void setCureNum(String cureNum) {
        this.cureNum = cureNum;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }
}
