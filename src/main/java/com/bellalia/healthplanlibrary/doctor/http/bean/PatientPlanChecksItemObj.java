/*
 * Serializable bean of four strings: a check item id and name, a group id and an order id. Each is
 * stored and returned unchanged and is null until set; no method checks that the ids point to
 * anything or that the name matches the id.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class PatientPlanChecksItemObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String checkItemId;
    private String checkItemName;
    private String groupId;
    private String orderId;

    public String getCheckItemId() {
        return checkItemId;
    }

    public void setCheckItemId(String checkItemId) {
        this.checkItemId = checkItemId;
    }

    public String getCheckItemName() {
        return checkItemName;
    }

    public void setCheckItemName(String checkItemName) {
        this.checkItemName = checkItemName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
