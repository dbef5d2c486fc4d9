package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class WarningRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private String careItemId;
    private String orderId;
    private String createTime;
    private int warningCount;

    public String getCareItemId() {
        return careItemId;
    }

    public void setCareItemId(String careItemId) {
        this.careItemId = careItemId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }
}
