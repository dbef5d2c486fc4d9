/*
 * Holds the full details of one check-in record as serializable state, with plain accessors and no
 * logic. String fields, an image URL array, a nullable Long for lastCureTime and three primitive
 * ints sit side by side. A missing value therefore shows as null for the object fields but as 0
 * for age, sex and status.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class CheckInDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String area;
    private String description;
    private String hospital;
    private String message;
    /**
     * patientAge is a String kept apart from the int age field, and nothing here keeps the two
     * consistent.
     */
    private String patientAge;
    private String patientName;
    private String phone;
    private String recordNum;
    private String remark;
    private String remarkName;
    private String topPath;
    /**
     * The getter and setter pass the array reference itself, so a caller who changes the array
     * after setting or getting it changes this object's state too.
     */
    private String[] imageUrls;
    /**
     * Boxed Long so that an absent time can be null; a caller that auto-unboxes a null value into
     * a long gets a NullPointerException.
     */
    private Long lastCureTime;
    private int age;
    /**
     * sex and status are bare ints, and the codes they take are not defined in this class.
     */
    private int sex;
    private int status;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(String recordNum) {
        this.recordNum = recordNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getTopPath() {
        return topPath;
    }

    public void setTopPath(String topPath) {
        this.topPath = topPath;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public Long getLastCureTime() {
        return lastCureTime;
    }

    public void setLastCureTime(Long lastCureTime) {
        this.lastCureTime = lastCureTime;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
