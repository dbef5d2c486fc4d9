/*
 * A serializable page of yearly income groups: a list of IncomeHistoryListDetails plus a total.
 * The total is set apart from the list and is not derived from its size.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeHistoryListData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<IncomeHistoryListDetails> pageData;
    private int total;

    public List<IncomeHistoryListDetails> getPageData() {
        return pageData;
    }

    public void setPageData(List<IncomeHistoryListDetails> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
