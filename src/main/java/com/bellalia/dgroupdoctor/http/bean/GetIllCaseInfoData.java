/*
 * Serializable bean for one case record: patient and user ids, name, sex, age text, area,
 * telephone, height, weight, an order number and status, plus lists of BaseContent and
 * IllCaseOperation entries. Every field has a plain getter and setter, and no method reads another
 * field.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class GetIllCaseInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Age, height and weight are Strings, not numbers, so any math on them needs parsing and a
     * plan for null or non-numeric text.
     */
    private String ageStr;
    private String area;
    private String illCaseInfoId;
    /**
     * orderNo is text, so leading zeros or letters in it are kept exactly as given.
     */
    private String orderNo;
    private String patientId;
    private String patientName;
    private String sex;
    private String telephone;
    private String userId;
    private String height;
    private String weight;
    /**
     * orderStatus is an int with no named values in this class; it defaults to 0, which is also
     * what an unset record reports.
     */
    private int orderStatus;
    /**
     * Both list getters return the stored lists themselves, so a caller adding or removing entries
     * changes this record; each is null until set.
     */
    private List<BaseContent> baseContentList;
    private List<IllCaseOperation> seekInfoList;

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

    public String getIllCaseInfoId() {
        return illCaseInfoId;
    }

    public void setIllCaseInfoId(String illCaseInfoId) {
        this.illCaseInfoId = illCaseInfoId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public List<BaseContent> getBaseContentList() {
        return baseContentList;
    }

    public void setBaseContentList(List<BaseContent> baseContentList) {
        this.baseContentList = baseContentList;
    }

    public List<IllCaseOperation> getSeekInfoList() {
        return seekInfoList;
    }

    public void setSeekInfoList(List<IllCaseOperation> seekInfoList) {
        this.seekInfoList = seekInfoList;
    }
}
