/*
 * Holds two lists of GroupItem, one under groupList and one under hospitalList, and keeps no link
 * between them.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class DepartmentData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<GroupItem> groupList;
    /**
     * Uses the same element type as groupList, so the same handling code can serve both lists.
     */
    private List<GroupItem> hospitalList;

    public List<GroupItem> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupItem> groupList) {
        this.groupList = groupList;
    }

    public List<GroupItem> getHospitalList() {
        return hospitalList;
    }

    public void setHospitalList(List<GroupItem> hospitalList) {
        this.hospitalList = hospitalList;
    }
}
