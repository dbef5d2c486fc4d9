/*
 * Serializable line of a prescription. It records which goods are given, how much each dose is,
 * how often and for how many days, and how the drug is taken, plus the goods' maker, pack and
 * picture. Most values are plain strings stored unchanged. Only periodNum can be set from either a
 * String or an int, and both setters write the same String field.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class RecipeDetailList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String goodsTitle;
    private String goodsName;
    private String patients;
    private String doseUnit;
    /**
     * Held as text even though an int can be given, so the getter always returns the String form.
     */
    private String periodNum;
    private String periodUnit;
    /**
     * periodTimes and goodsNumber are ints and read 0 when never set, while the String fields read
     * null.
     */
    private int periodTimes;
    private int goodsNumber;
    /**
     * doseQuantity is text while goodsNumber is an int, so any arithmetic between them needs a
     * parse first.
     */
    private String doseQuantity;

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPatients() {
        return patients;
    }

    public void setPatients(String patients) {
        this.patients = patients;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public String getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(String periodNum) {
        this.periodNum = periodNum;
    }

    /**
     * Overload for callers that hold an int: setPeriodNum(3) stores "3", so getPeriodNum returns
     * "3" either way. An Integer argument unboxes to this overload. A null literal goes to the
     * String overload, since an int cannot hold null.
     */
    public void setPeriodNum(int periodNum) {
        this.periodNum = String.valueOf(periodNum);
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

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getDoseQuantity() {
        return doseQuantity;
    }

    public void setDoseQuantity(String doseQuantity) {
        this.doseQuantity = doseQuantity;
    }

    /**
     * doseMothod keeps this spelling in its field, getter and setter. Bean-style tools take the
     * property name from getDoseMothod, so renaming the accessors changes that name.
     */
    private int doseDays;
    private String doseMothod;
    private String generalUsageDes;
    private String goodsId;
    private String goodsManufacturer;
    private String goodsPackSpecification;
    private String goodsSpecification;
    /**
     * imageUrl is stored as given; nothing here checks or loads it.
     */
    private String imageUrl;
    private String usageDesp;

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

    public String getGeneralUsageDes() {
        return generalUsageDes;
    }

    public void setGeneralUsageDes(String generalUsageDes) {
        this.generalUsageDes = generalUsageDes;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsManufacturer() {
        return goodsManufacturer;
    }

    public void setGoodsManufacturer(String goodsManufacturer) {
        this.goodsManufacturer = goodsManufacturer;
    }

    public String getGoodsPackSpecification() {
        return goodsPackSpecification;
    }

    public void setGoodsPackSpecification(String goodsPackSpecification) {
        this.goodsPackSpecification = goodsPackSpecification;
    }

    public String getGoodsSpecification() {
        return goodsSpecification;
    }

    public void setGoodsSpecification(String goodsSpecification) {
        this.goodsSpecification = goodsSpecification;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUsageDesp() {
        return usageDesp;
    }

    public void setUsageDesp(String usageDesp) {
        this.usageDesp = usageDesp;
    }
}
