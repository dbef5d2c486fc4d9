/*
 * Holds one order's fields as a serializable bean, together with a nested UserVo that names the
 * user attached to the order. Identifiers, names, age, birthday and creation time are kept as
 * strings, status, pack type, sex and time length as ints, and price and point as longs. Every
 * setter stores its value as given, and nested objects and arrays are kept by reference.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String userId;
    private String patientName;
    /**
     * patientAge and birthday are both text and are set independently, so nothing keeps them
     * consistent with each other.
     */
    private String patientAge;
    private String birthday;
    private String createTime;
    private String msgGroupId;
    /**
     * orderType is a string while orderStatus and packType are ints, so callers compare them in
     * different ways.
     */
    private String orderType;
    private int orderStatus;
    private int packType;
    private int sex;
    private int timeLong;
    /**
     * price and point are longs; an order that never had them set reads back 0 for both.
     */
    private long price;
    private long point;
    /**
     * Serializing an OrderInfo also serializes this UserVo, which is why UserVo implements
     * Serializable as well.
     */
    private UserVo userVo;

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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMsgGroupId() {
        return msgGroupId;
    }

    public void setMsgGroupId(String msgGroupId) {
        this.msgGroupId = msgGroupId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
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

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public UserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }

    /**
     * Static, so a UserVo can be created and serialized on its own, without an enclosing
     * OrderInfo.
     */
    public static class UserVo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * This userId is separate from OrderInfo.userId; the two are never synchronized.
         */
        private String userId;
        private String userName;
        private String headPriPath;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadPriPath() {
            return headPriPath;
        }

        public void setHeadPriPath(String headPriPath) {
            this.headPriPath = headPriPath;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
