/*
 * Groups ConsultDoctorModel entries under a department name and a first-letter string, forming one
 * element of the list in ConsultFriendListResponse.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class ConsultFriendModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deptName;
    /**
     * A String, not a char, so nothing here limits it to one character.
     */
    private String firstLetter;
    private List<ConsultDoctorModel> doctors;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public List<ConsultDoctorModel> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<ConsultDoctorModel> doctors) {
        this.doctors = doctors;
    }
}
