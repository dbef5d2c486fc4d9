/*
 * A serializable page of KnowledgeModel entries plus a total that is stored separately and not
 * derived from the list size.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class KnowledgeData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<KnowledgeModel> pageData;
    private int total;

    public List<KnowledgeModel> getPageData() {
        return pageData;
    }

    public void setPageData(List<KnowledgeModel> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
