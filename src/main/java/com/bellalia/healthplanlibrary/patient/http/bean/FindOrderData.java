/*
 * Holds one page of OrderInfo entries plus an int total. Nothing keeps total equal to the size of
 * pageData, so total can exceed it, for example 20 on a page of 10.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.dgroupdoctor.entity.OrderInfo;
import java.io.Serializable;
import java.util.List;

public class FindOrderData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<OrderInfo> pageData;
    private int total;

    public List<OrderInfo> getPageData() {
        return pageData;
    }

    public void setPageData(List<OrderInfo> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
