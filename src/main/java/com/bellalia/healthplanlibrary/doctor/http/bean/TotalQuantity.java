/*
 * Serializable drug total: an int quantity with its unit, and a day count kept as text.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class TotalQuantity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int quantity;
    /**
     * days is a String while quantity is an int, so an amount per day needs days parsed and
     * guarded against null or zero.
     */
    private String days;
    private String unit;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
