/*
 * Bundles two result lists, CircleFriender entries and CircleEnterpriseFriend entries, which are
 * set together through the constructor and can be replaced one at a time through the setters.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;
import com.bellalia.dgroupdoctor.db.circle.CircleFriender;
import java.io.Serializable;
import java.util.List;

public class SearchData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Spelled firendList, and its accessors use the same spelling.
     */
    private List<CircleFriender> firendList;
    private List<CircleEnterpriseFriend> enterpriseList;

    /**
     * The only constructor; it stores both list references as given, null included, without
     * copying them.
     */
    public SearchData(List<CircleFriender> firendList, List<CircleEnterpriseFriend> enterpriseList) {
        this.firendList = firendList;
        this.enterpriseList = enterpriseList;
    }

    public List<CircleFriender> getFirendList() {
        return firendList;
    }

    public void setFirendList(List<CircleFriender> firendList) {
        this.firendList = firendList;
    }

    public List<CircleEnterpriseFriend> getEnterpriseList() {
        return enterpriseList;
    }

    public void setEnterpriseList(List<CircleEnterpriseFriend> enterpriseList) {
        this.enterpriseList = enterpriseList;
    }
}
