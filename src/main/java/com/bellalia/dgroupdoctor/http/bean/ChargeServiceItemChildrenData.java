/*
 * Serializable leaf of a charge-service tree: one item with an id, name, price text and a count,
 * held under ChargeServiceItemData.children.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class ChargeServiceItemChildrenData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so an unset count reads 0.
     */
    private int num;
    /**
     * Price stays a String, so any total such as num times price needs parsing first.
     */
    private String price;
    private String serviceItemId;
    private String serviceItemName;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServiceItemId() {
        return serviceItemId;
    }

    public void setServiceItemId(String serviceItemId) {
        this.serviceItemId = serviceItemId;
    }

    public String getServiceItemName() {
        return serviceItemName;
    }

    public void setServiceItemName(String serviceItemName) {
        this.serviceItemName = serviceItemName;
    }
}
