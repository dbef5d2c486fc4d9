/*
 * Holds one page of ConsultRecordModel entries plus an int total.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class ConsultRecordData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ConsultRecordModel> pageData;
    /**
     * Set independently of pageData, so total need not equal pageData.size(); a page of 10 entries
     * can carry a total of 42.
     */
    private int total;

    public List<ConsultRecordModel> getPageData() {
        return pageData;
    }

    public void setPageData(List<ConsultRecordModel> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
