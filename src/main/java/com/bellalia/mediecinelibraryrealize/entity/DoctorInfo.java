/*
 * Plain Serializable holder of a doctor's id, name, head picture file name and departments, with
 * no checks. PointDoctorAdapter reads headPicFileName for the avatar and doctorName for the label.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

/**
 * A doctor shown beside a points entry.
 */
public class DoctorInfo implements Serializable {

    private String doctorId;
    private String doctorName;
    private String headPicFileName;
    /**
     * A single String, not a list.
     */
    private String departments;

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

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }
}
