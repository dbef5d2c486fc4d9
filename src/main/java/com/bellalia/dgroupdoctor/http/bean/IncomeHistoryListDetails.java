/*
 * A serializable group of monthly income summaries under one year string. Each month carries a
 * long money total and an int count.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeHistoryListDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    private String year;
    /**
     * This is a public field with no getter or setter, so code reads and assigns it directly. It
     * holds the month entries for year and is null until assigned.
     */
    public List<IncomeHistoryListDetails.IncomeHistoryListDetailModel> list;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public static class IncomeHistoryListDetailModel implements Serializable {
        private static final long serialVersionUID = 1L;

        private String month;
        /**
         * The long gives money a wider range than the int totalNum beside it. No unit conversion
         * happens here.
         */
        private long totalMoney;
        private int totalNum;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public long getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(long totalMoney) {
            this.totalMoney = totalMoney;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }
}
