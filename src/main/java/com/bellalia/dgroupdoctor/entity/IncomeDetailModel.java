/*
 * Holds one income log entry as serializable state: order and cash ids, child, doctor and type
 * names, a day string, a logType code and a money amount as a long.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class IncomeDetailModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String cashId;
    private String childName;
    private String doctorName;
    private String typeName;
    /**
     * day is stored as text, and nothing here parses or validates its format.
     */
    private String day;
    /**
     * logType is an int whose codes are not defined here, and it defaults to 0 when not set.
     */
    private int logType;
    /**
     * money is a primitive long here, whereas IncomeDetail keeps money as a String, so copying
     * between them needs an explicit conversion.
     */
    private long money;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCashId() {
        return cashId;
    }

    public void setCashId(String cashId) {
        this.cashId = cashId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }
}
