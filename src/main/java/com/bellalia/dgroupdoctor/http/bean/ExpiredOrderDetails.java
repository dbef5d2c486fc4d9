/*
 * Plain model of one expired order: int ids for disease, doctor, order, patient and user, the age,
 * pack type, two long amounts money and price, remarks, a top path and an OrderSessionEntity.
 * Every field is private and reachable only through setter and getter pairs, which assign and
 * return values with no checks.
 */
package com.bellalia.dgroupdoctor.http.bean;

public class ExpiredOrderDetails extends BaseModel {
    private static final long serialVersionUID = -5655804983570222478L;
    private int age;
    private int diseaseId;
    private int doctorId;
    /**
     * money and price are long while every id is int, so the amounts can exceed the int range but
     * the ids are limited to 32-bit values.
     */
    private long money;
    private int orderId;
    /**
     * Null unless setOrderSession is called, so callers must check it before calling
     * getOrderSession().getMsgGroupId().
     */
    private OrderSessionEntity orderSession;
    private int packType;
    private int patientId;
    private long price;
    private String remarks;
    private String topPath;
    private int userId;

    public void setAge(int age) {
        this.age = age;
    }

    public void setDiseaseId(int diseaseId) {
        this.diseaseId = diseaseId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderSession(OrderSessionEntity orderSession) {
        this.orderSession = orderSession;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTopPath(String topPath) {
        this.topPath = topPath;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAge() {
        return age;
    }

    public int getDiseaseId() {
        return diseaseId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public long getMoney() {
        return money;
    }

    public int getOrderId() {
        return orderId;
    }

    public OrderSessionEntity getOrderSession() {
        return orderSession;
    }

    public int getPackType() {
        return packType;
    }

    public int getPatientId() {
        return patientId;
    }

    public long getPrice() {
        return price;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTopPath() {
        return topPath;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Static nested class, so it can be created without an ExpiredOrderDetails; it carries a
     * single msgGroupId string.
     */
    public static class OrderSessionEntity {
        private String msgGroupId;

        public void setMsgGroupId(String msgGroupId) {
            this.msgGroupId = msgGroupId;
        }

        public String getMsgGroupId() {
            return msgGroupId;
        }
    }
}
