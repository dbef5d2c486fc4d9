/*
 * Holds one member row of a group as nine strings and three ints, each stored and returned through
 * a plain accessor pair with no checks. The same shape carries doctor-style fields such as title,
 * skill, departments and cure count, and patient-style fields such as patientId and ageStr.
 * Nothing here marks which of them a given row fills.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class GroupMember implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ageStr;
    /**
     * Departments are one string, not a list; any separator inside it is left to the caller.
     */
    private String departments;
    private String doctorGroupName;
    private String headPicFileName;
    private String name;
    /**
     * patientId and userId are independent ids, and either may be null.
     */
    private String patientId;
    private String skill;
    private String title;
    private String userId;
    /**
     * cureNum, sex and roleType are primitive ints, so an unset value reads as 0; no constants for
     * sex or roleType are defined here.
     */
    private int cureNum;
    private int sex;
    private int roleType;

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getDoctorGroupName() {
        return doctorGroupName;
    }

    public void setDoctorGroupName(String doctorGroupName) {
        this.doctorGroupName = doctorGroupName;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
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

    public int getCureNum() {
        return cureNum;
    }

    public void setCureNum(int cureNum) {
        this.cureNum = cureNum;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
