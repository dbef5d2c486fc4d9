/*
 * Holds a doctor's profile as serializable state: hospital and department names with their ids,
 * title, number, skill, introduction, role, troubleFree and an AuthInfo object.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class Doctor implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The fields are public as well as having getters and setters, so code can write them
     * directly; a check added to a setter would not cover those direct writes.
     */
    public String hospital;
    /**
     * hospitalId and deptId sit next to the hospital and departments names but are set separately,
     * so nothing here keeps an id matching its name.
     */
    public String hospitalId;
    public String departments;
    public String deptId;
    public String title;
    public String doctorNum;
    public String skill;
    public String introduction;
    public String role;
    public String troubleFree;
    /**
     * check is held by reference and serialized with the Doctor, so AuthInfo must itself be
     * serializable, or writing a Doctor fails with NotSerializableException.
     */
    public AuthInfo check;

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDoctorNum() {
        return doctorNum;
    }

    public void setDoctorNum(String doctorNum) {
        this.doctorNum = doctorNum;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTroubleFree() {
        return troubleFree;
    }

    public void setTroubleFree(String troubleFree) {
        this.troubleFree = troubleFree;
    }

    public AuthInfo getCheck() {
        return check;
    }

    public void setCheck(AuthInfo check) {
        this.check = check;
    }
}
