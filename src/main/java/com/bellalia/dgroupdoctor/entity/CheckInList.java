/*
 * Holds one row of a check-in listing as serializable state with plain getters and setters. It
 * repeats several of CheckInDetail's fields, such as area, patient name and age, description,
 * remark, remarkName, topPath, sex and status. It adds checkInId, orderId, userId and createTime,
 * but nothing here links the two classes or converts one into the other.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class CheckInList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * checkInId is an int while orderId and userId are Strings, so these identifiers cannot be
     * compared or stored interchangeably without converting them.
     */
    private int checkInId;
    private String orderId;
    private String userId;
    private String area;
    private String patientAge;
    private String patientName;
    private String description;
    private String remark;
    private String remarkName;
    private String topPath;
    /**
     * createTime is a primitive long, so an unset value reads as 0.
     */
    private long createTime;
    private int sex;
    /**
     * status and sex default to 0 when not set, and the meaning of each number is not defined
     * here.
     */
    private int status;

    public int getCheckInId() {
        return checkInId;
    }

    public void setCheckInId(int checkInId) {
        this.checkInId = checkInId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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
