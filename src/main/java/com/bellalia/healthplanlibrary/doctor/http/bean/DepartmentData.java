/*
 * Holds two lists of strings, one for groups and one for hospitals, with plain getters and
 * setters. Both lists start null and are stored and returned by reference, without copying.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class DepartmentData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> groupList;
    private List<String> hospitalList;

    public List<String> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<String> groupList) {
        this.groupList = groupList;
    }

    public List<String> getHospitalList() {
        return hospitalList;
    }

    public void setHospitalList(List<String> hospitalList) {
        this.hospitalList = hospitalList;
    }
}
