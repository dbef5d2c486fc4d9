/*
 * A serializable page of payout records: a list of IncomePaidListDetails and a total kept beside
 * it. The total is set on its own rather than counted from the list.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class IncomePaidListData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<IncomePaidListDetails> pageData;
    private int total;

    public List<IncomePaidListDetails> getPageData() {
        return pageData;
    }

    public void setPageData(List<IncomePaidListDetails> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
