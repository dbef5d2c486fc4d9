/*
 * A serializable page of CircleEnterpriseFriend records plus a total count. The list is stored by
 * reference from setPageData, and total is set on its own rather than counted from the list.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;

import java.io.Serializable;
import java.util.List;

public class MedicalRepresentativeListResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int total;
    private List<CircleEnterpriseFriend> pageData;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CircleEnterpriseFriend> getPageData() {
        return pageData;
    }

    public void setPageData(List<CircleEnterpriseFriend> pageData) {
        this.pageData = pageData;
    }
}
