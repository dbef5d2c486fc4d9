/*
 * Describes one group: its id, name, certificate status text, icon path and a list of Department
 * entries, each held as given through plain accessors.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class GroupItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A string status with no fixed set of values in this class.
     */
    private String certStatus;
    private String groupIconPath;
    private String id;
    private String name;
    /**
     * getDepartmentList returns the stored list itself, so adding to it through the getter changes
     * this group's departments.
     */
    private List<Department> departmentList;

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public String getGroupIconPath() {
        return groupIconPath;
    }

    public void setGroupIconPath(String groupIconPath) {
        this.groupIconPath = groupIconPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Department> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<Department> departmentList) {
        this.departmentList = departmentList;
    }
}
