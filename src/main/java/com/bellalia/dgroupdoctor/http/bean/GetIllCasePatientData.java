/*
 * Holds one patient's details for an illness case as nine strings plus a marital flag, each read
 * and written through a plain getter and setter pair with no checks or conversion. Age, height and
 * weight are text, so any numeric use needs the caller to parse them and to handle empty or
 * non-numeric values.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class GetIllCasePatientData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ageStr;
    private String area;
    private String height;
    /**
     * Links this patient data back to its illness case record by id; nothing here checks that it
     * is set.
     */
    private String illCaseInfoId;
    private String job;
    private String patientName;
    private String sex;
    private String telephone;
    private String weight;
    /**
     * Defaults to false when never set, so an unset flag reads the same as a stated unmarried one.
     */
    private boolean isMarried;

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getIllCaseInfoId() {
        return illCaseInfoId;
    }

    public void setIllCaseInfoId(String illCaseInfoId) {
        this.illCaseInfoId = illCaseInfoId;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Named getIsMarried rather than isMarried, so under JavaBeans naming the property is
     * isMarried, matching the field name.
     */
    public boolean getIsMarried() {
        return isMarried;
    }

    public void setIsMarried(boolean isMarried) {
        this.isMarried = isMarried;
    }
}
