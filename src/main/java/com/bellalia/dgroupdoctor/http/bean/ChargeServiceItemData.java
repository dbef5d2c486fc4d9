/*
 * Serializable parent node that groups ChargeServiceItemChildrenData entries under one
 * serviceItemName. The children list is the only nesting, and it is returned by reference.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class ChargeServiceItemData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so iterate only after a null check. An empty list and an absent list stay
     * distinct.
     */
    private List<ChargeServiceItemChildrenData> children;
    private String serviceItemName;

    public List<ChargeServiceItemChildrenData> getChildren() {
        return children;
    }

    public void setChildren(List<ChargeServiceItemChildrenData> children) {
        this.children = children;
    }

    public String getServiceItemName() {
        return serviceItemName;
    }

    public void setServiceItemName(String serviceItemName) {
        this.serviceItemName = serviceItemName;
    }
}
