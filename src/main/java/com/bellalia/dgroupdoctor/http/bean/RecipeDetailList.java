/*
 * Describes one line of a recipe, with plain accessors for each field: goods title, dose amount
 * and unit, a period given as a number, a unit and a times text, and a goods count. It is the
 * element type of RecipeView's list.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class RecipeDetailList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String goodsTitle;
    private String patients;
    private String doseUnit;
    /**
     * periodNum is an int while periodUnit and periodTimes are strings, so a period is split
     * across three fields that nothing here combines.
     */
    private int periodNum;
    private String periodUnit;
    private String periodTimes;
    private int goodsNumber;
    /**
     * A double, so fractional doses such as 0.5 are kept; the unit is stored separately in
     * doseUnit.
     */
    private double doseQuantity;

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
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

    public String getPeriodTimes() {
        return periodTimes;
    }

    public void setPeriodTimes(String periodTimes) {
        this.periodTimes = periodTimes;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public double getDoseQuantity() {
        return doseQuantity;
    }

    public void setDoseQuantity(double doseQuantity) {
        this.doseQuantity = doseQuantity;
    }
}
