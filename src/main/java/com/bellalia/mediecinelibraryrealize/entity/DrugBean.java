/*
 * Plain Serializable holder of one drug line of an order, with getters and setters and no logic.
 * It has three groups: what the goods are (title, image, specifications, pack unit, manufacturer),
 * how many were ordered, and how the drug is taken. Every String may be null, and every int reads
 * 0 when unset, so a 0 count cannot be told apart from a missing one.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

/**
 * One line of a sales order: the drug and how it is taken.
 */
public class DrugBean implements Serializable {

    /**
     * Display fields of the goods, each shown as given.
     */
    private String goodsTitle;
    private String goodsImageUrl;
    private String goodsSpecification;
    private String goodsPackSpecification;
    private String goodsPackUnit;
    private String goodsManufacturer;
    /**
     * The count of goods on this order line.
     */
    private int goodsNumber;
    /**
     * periodNum, periodUnit and periodTimes are kept as separate values, two ints and a String,
     * and are combined only by whoever shows them.
     */
    private int periodNum;
    private String periodUnit;
    private int periodTimes;
    /**
     * Typed Object, so whatever the source holds, a number, a string or nothing, is kept as it
     * came. Callers must test its type before doing arithmetic and allow null.
     */
    private Object doseQuantity;
    private String doseUnit;
    /**
     * An int, read as 0 when the source gives no day count.
     */
    private int doseDays;
    /**
     * The field, getter and setter all use this spelling, so renaming one means renaming the
     * others.
     */
    private String doseMothod;
    private String indicationsText;
    private String formText;
    private String generalUsageDes;
    /**
     * A String, apart from the int goodsNumber above, so it can hold text other than digits.
     */
    private String number;
    private String manual;

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getGoodsSpecification() {
        return goodsSpecification;
    }

    public void setGoodsSpecification(String goodsSpecification) {
        this.goodsSpecification = goodsSpecification;
    }

    public String getGoodsPackSpecification() {
        return goodsPackSpecification;
    }

    public void setGoodsPackSpecification(String goodsPackSpecification) {
        this.goodsPackSpecification = goodsPackSpecification;
    }

    public String getGoodsPackUnit() {
        return goodsPackUnit;
    }

    public void setGoodsPackUnit(String goodsPackUnit) {
        this.goodsPackUnit = goodsPackUnit;
    }

    public String getGoodsManufacturer() {
        return goodsManufacturer;
    }

    public void setGoodsManufacturer(String goodsManufacturer) {
        this.goodsManufacturer = goodsManufacturer;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public int getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(int periodNum) {
        this.periodNum = periodNum;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public int getPeriodTimes() {
        return periodTimes;
    }

    public void setPeriodTimes(int periodTimes) {
        this.periodTimes = periodTimes;
    }

    public Object getDoseQuantity() {
        return doseQuantity;
    }

    public void setDoseQuantity(Object doseQuantity) {
        this.doseQuantity = doseQuantity;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public int getDoseDays() {
        return doseDays;
    }

    public void setDoseDays(int doseDays) {
        this.doseDays = doseDays;
    }

    public String getDoseMothod() {
        return doseMothod;
    }

    public void setDoseMothod(String doseMothod) {
        this.doseMothod = doseMothod;
    }

    public String getIndicationsText() {
        return indicationsText;
    }

    public void setIndicationsText(String indicationsText) {
        this.indicationsText = indicationsText;
    }

    public String getFormText() {
        return formText;
    }

    public void setFormText(String formText) {
        this.formText = formText;
    }

    public String getGeneralUsageDes() {
        return generalUsageDes;
    }

    public void setGeneralUsageDes(String generalUsageDes) {
        this.generalUsageDes = generalUsageDes;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getManual() {
        return manual;
    }

    public void setManual(String manual) {
        this.manual = manual;
    }
}
