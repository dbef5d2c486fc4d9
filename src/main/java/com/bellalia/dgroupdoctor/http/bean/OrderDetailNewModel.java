/*
 * Holds one order's patient, pricing and doctor details as plain mutable fields, each reached
 * through a getter and setter pair that does no checks or conversion. Nothing is derived: every
 * getter returns what the last setter stored, or the Java default if no setter ran. That means
 * strings and the doctor list start as null and every numeric field starts as 0. Because the class
 * implements Serializable, the whole object can be written and read with Java serialization, and
 * that requires every OrderDoctorBean in the list to be serializable too.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailNewModel implements Serializable {

    /**
     * Pinned at 1 so the serialization identity does not shift when the class is recompiled with
     * added fields; changing this value makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String ageStr;
    private String headPicFileName;
    private String illHistoryInfoId;
    private String patientId;
    private String patientName;
    private String patientUserId;
    private String patientUserName;
    private String msgGroupId;
    private String orderNo;
    private String area;
    private int orderStatus;
    private int orderType;
    private int packType;
    private int sex;
    private int timeLong;
    private int point;
    /**
     * A whole number held as a long; nothing in this class applies a unit or scaling to it.
     */
    private long price;
    /**
     * Holds whatever list reference the setter received, and getDoctors hands back that same
     * instance, so edits a caller makes to it also change this order. It is null until set.
     */
    private List<OrderDoctorBean> doctors;

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public String getIllHistoryInfoId() {
        return illHistoryInfoId;
    }

    public void setIllHistoryInfoId(String illHistoryInfoId) {
        this.illHistoryInfoId = illHistoryInfoId;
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

    public String getPatientUserId() {
        return patientUserId;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public String getPatientUserName() {
        return patientUserName;
    }

    public void setPatientUserName(String patientUserName) {
        this.patientUserName = patientUserName;
    }

    public String getMsgGroupId() {
        return msgGroupId;
    }

    public void setMsgGroupId(String msgGroupId) {
        this.msgGroupId = msgGroupId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(int timeLong) {
        this.timeLong = timeLong;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public List<OrderDoctorBean> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<OrderDoctorBean> doctors) {
        this.doctors = doctors;
    }
}
