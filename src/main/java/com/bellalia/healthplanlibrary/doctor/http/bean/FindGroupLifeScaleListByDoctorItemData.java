/*
 * Serializable group entry pairing a group id and name with that group's list of
 * GroupLifeScaleList items.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

import java.io.Serializable;

public class FindGroupLifeScaleListByDoctorItemData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupId;
    private String groupName;
    /**
     * lifeScaleList is null, not empty, until set, so code iterating it must check for null first;
     * the setter stores the caller's list itself.
     */
    private List<GroupLifeScaleList> lifeScaleList;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<GroupLifeScaleList> getLifeScaleList() {
        return lifeScaleList;
    }

    public void setLifeScaleList(List<GroupLifeScaleList> lifeScaleList) {
        this.lifeScaleList = lifeScaleList;
    }
}
