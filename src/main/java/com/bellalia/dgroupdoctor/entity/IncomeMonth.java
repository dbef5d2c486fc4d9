/*
 * Pairs a month string with an income string as serializable state; both are stored as text, so no
 * date or number parsing happens here.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class IncomeMonth implements Serializable {

    private static final long serialVersionUID = 1L;

    private String month;
    private String income;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
