/*
 * Holds totalIncome and outIncome as two primitive longs that default to 0; nothing here relates
 * them or derives one from the other.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class IncomeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long totalIncome;
    private long outIncome;

    public long getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(long totalIncome) {
        this.totalIncome = totalIncome;
    }

    public long getOutIncome() {
        return outIncome;
    }

    public void setOutIncome(long outIncome) {
        this.outIncome = outIncome;
    }
}
