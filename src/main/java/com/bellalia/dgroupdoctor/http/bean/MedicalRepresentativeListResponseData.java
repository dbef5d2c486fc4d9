package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class MedicalRepresentativeListResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int total;
    private List<MedicalRepresentativeListData> pageData;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MedicalRepresentativeListData> getPageData() {
        return pageData;
    }

    public void setPageData(List<MedicalRepresentativeListData> pageData) {
        this.pageData = pageData;
    }
}
