/*
 * Describes one doctor attached to an order as plain fields, with getters and setters that store
 * and return values unchanged. It is the element type of the doctors list in OrderDetailNewModel,
 * and being Serializable is what lets that list travel with the order under Java serialization.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class OrderDoctorBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String name;
    private String title;
    private String hospital;
    private String departments;
    private String groupName;
    /**
     * The accessors keep this exact spelling, so anything that binds by property name must use
     * headPicFilleName, not the headPicFileName spelling used in OrderDetailNewModel.
     */
    private String headPicFilleName;
    /**
     * Stays 0 until setDoctorRole is called.
     */
    private int doctorRole;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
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

    public int getDoctorRole() {
        return doctorRole;
    }

    public void setDoctorRole(int doctorRole) {
        this.doctorRole = doctorRole;
    }
}
