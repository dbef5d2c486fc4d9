/*
 * Serializable bean for one order: identifiers, patient details, timing and price numbers, plus
 * two nested objects of types UserVo and CheckInVo. Each getter returns exactly what the matching
 * setter stored, with no conversion, so ids stay strings and times and price stay raw numbers.
 * Reference fields start null and number fields start at 0, and no method fills in defaults or
 * checks ranges. CheckInVo is a static nested class, so it can be built and used without an outer
 * OrderInfo.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String orderNo;
    /**
     * orderType is a String while packType and orderSessionStatus are ints; this class attaches no
     * meaning to any of their values and accepts any int, including negative ones.
     */
    private String orderType;
    private int packType;
    private int orderSessionStatus;
    /**
     * appointTime is a long and timeLong an int; no unit is fixed here, and no code combines the
     * two values.
     */
    private long appointTime;
    private int timeLong;
    /**
     * price is a whole-number long with no fractional part, and this class applies no scaling to
     * it.
     */
    private long price;
    private String userId;
    private String doctorId;
    private String patientId;
    private String patientName;
    /**
     * patientAge and birthday are separate strings and nothing derives one from the other, so the
     * two may disagree; sex is an int with no range check.
     */
    private String patientAge;
    private int sex;
    private String birthday;
    private String relation;
    private String telephone;
    private String topPath;
    /**
     * This field has the same name as the one on OrderDetailData, but the two are never
     * synchronized.
     */
    private String msgGroupId;
    private String area;
    private String diseaseId;
    /**
     * userVo and checkInVo are held by reference, so changes made through the returned objects
     * show up in this order.
     */
    private UserVo userVo;
    private CheckInVo checkInVo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public int getOrderSessionStatus() {
        return orderSessionStatus;
    }

    public void setOrderSessionStatus(int orderSessionStatus) {
        this.orderSessionStatus = orderSessionStatus;
    }

    public long getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(long appointTime) {
        this.appointTime = appointTime;
    }

    public int getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(int timeLong) {
        this.timeLong = timeLong;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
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

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTopPath() {
        return topPath;
    }

    public void setTopPath(String topPath) {
        this.topPath = topPath;
    }

    public String getMsgGroupId() {
        return msgGroupId;
    }

    public void setMsgGroupId(String msgGroupId) {
        this.msgGroupId = msgGroupId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public UserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }

    public CheckInVo getCheckInVo() {
        return checkInVo;
    }

    public void setCheckInVo(CheckInVo checkInVo) {
        this.checkInVo = checkInVo;
    }

    /**
     * Nested bean of five strings; lastCureTime is text rather than a long, so no date parsing
     * happens here.
     */
    public static class CheckInVo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String hospital;
        private String lastCureTime;
        private String recordNum;
        private String description;
        private String message;

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getLastCureTime() {
            return lastCureTime;
        }

        public void setLastCureTime(String lastCureTime) {
            this.lastCureTime = lastCureTime;
        }

        public String getRecordNum() {
            return recordNum;
        }

        public void setRecordNum(String recordNum) {
            this.recordNum = recordNum;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
