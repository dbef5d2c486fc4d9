/*
 * One page of DynamicModel entries in pageData plus a total count; total is an int that stays 0
 * when never set, and nothing here ties it to the size of pageData.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<DynamicModel> pageData;
    private int total;

    public List<DynamicModel> getPageData() {
        return pageData;
    }

    public void setPageData(List<DynamicModel> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
