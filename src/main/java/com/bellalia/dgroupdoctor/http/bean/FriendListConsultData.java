/*
 * One page of FriendListConsultModel entries in pageData with a separate int total that defaults
 * to 0; the class keeps no link between total and the list size.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class FriendListConsultData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<FriendListConsultModel> pageData;
    private int total;

    public List<FriendListConsultModel> getPageData() {
        return pageData;
    }

    public void setPageData(List<FriendListConsultModel> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
