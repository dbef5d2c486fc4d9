package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class DrugResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String days;
    private String drugId;
    private String general_name;
    private String image;
    private String manufacturer;
    private String medieUnit;
    private String method;
    private String num;
    private String number;
    private String pack_specification;
    private String patients;
    private String period;
    private String quantity;
    private String times;
    private String title;
    private String unit;
    private String usageTitle;
    private int requires_quantity;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getGeneral_name() {
        return general_name;
    }

    public void setGeneral_name(String general_name) {
        this.general_name = general_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getMedieUnit() {
        return medieUnit;
    }

    public void setMedieUnit(String medieUnit) {
        this.medieUnit = medieUnit;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPack_specification() {
        return pack_specification;
    }

    public void setPack_specification(String pack_specification) {
        this.pack_specification = pack_specification;
    }

    public String getPatients() {
        return patients;
    }

    public void setPatients(String patients) {
        this.patients = patients;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUsageTitle() {
        return usageTitle;
    }

    public void setUsageTitle(String usageTitle) {
        this.usageTitle = usageTitle;
    }

    public int getRequires_quantity() {
        return requires_quantity;
    }

    public void setRequires_quantity(int requires_quantity) {
        this.requires_quantity = requires_quantity;
    }
}
