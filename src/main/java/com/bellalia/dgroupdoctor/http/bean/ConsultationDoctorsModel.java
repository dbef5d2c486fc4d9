/*
 * A page of ConsultationDoctorsData rows with an int total, in the same shape as
 * ConsultRecordData.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class ConsultationDoctorsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ConsultationDoctorsData> pageData;
    /**
     * Not computed from pageData, so it stays 0 until setTotal runs and may differ from the list
     * size.
     */
    private int total;

    public List<ConsultationDoctorsData> getPageData() {
        return pageData;
    }

    public void setPageData(List<ConsultationDoctorsData> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
