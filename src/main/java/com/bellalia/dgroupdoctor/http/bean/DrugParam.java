package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class DrugParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String drug;
    private String method;
    private String patients;
    private String quantity;
    private String requires_quantity;
    private String period;
    private String times;
    private String days;

    public String getDrug() {
        return drug;
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }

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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRequires_quantity() {
        return requires_quantity;
    }

    public void setRequires_quantity(String requires_quantity) {
        this.requires_quantity = requires_quantity;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
