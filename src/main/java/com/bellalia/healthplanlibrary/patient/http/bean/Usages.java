package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

import android.text.TextUtils;

/**
 * 医生用药中的服用信息
 */

public class Usages  extends BaseModel{

    private String patients; //每次服用量
    private String quantity;//剂量
    private String days;//天数
    private String times;//服用次数
    private String periodUnit;//每几天服用  代表 多少周期数
    private String unit; //单位
    private String unitText;
    private String periodNum; // 每周期服用天数
    private String method;
    private String remarks;


    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }


    public String getRemarks() {
        // When remarks is null or empty this getter writes "" back into the field, so after the
        // first read the field itself is never null.
        return TextUtils.isEmpty(remarks)?(remarks=""):remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getMethod() {
        // Same write-back as getRemarks: a null or empty method becomes "" in the field, not just
        // in the returned value.
        return TextUtils.isEmpty(method)?(method=""):method;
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


    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public String getUnit() {
        // Unlike getRemarks and getMethod, the "" is only returned and not stored, so the field
        // keeps its null.
        return TextUtils.isEmpty(unit)?"":unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitText() {
        return unitText;
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText;
    }

    public String getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(String periodNum) {
        this.periodNum = periodNum;
    }

    private Period period;

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }


    public static class Period implements Serializable {

        private static final long serialVersionUID = 1L;

        private String number;
        private String text;
        private String unit;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
