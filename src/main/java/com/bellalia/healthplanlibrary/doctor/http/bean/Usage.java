/*
 * Serializable usage preset of a drug: how it is taken, who it is for, the period, the amount, the
 * number of times and the unit text, all as Strings. Four fields are public and three are private,
 * yet every field has a getter and a setter.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class Usage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Public fields can be written directly, bypassing the setters; both routes reach the same
     * field.
     */
    public String method;
    public String patients;
    private String periodNum;
    private String periodTime;
    public String quantity;
    private String times;
    public String unitText;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPatients() {
        return patients;
    }

    public void setPatients(String patients) {
        this.patients = patients;
    }

    public String getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(String periodNum) {
        this.periodNum = periodNum;
    }

    public String getPeriodTime() {
        return periodTime;
    }

    public void setPeriodTime(String periodTime) {
        this.periodTime = periodTime;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getUnitText() {
        return unitText;
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText;
    }
}
