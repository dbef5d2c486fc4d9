/*
 * Wraps a single msgGroupId string as serializable state with a plain getter and setter.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class HandelOrderData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String msgGroupId;

    public String getMsgGroupId() {
        return msgGroupId;
    }

    public void setMsgGroupId(String msgGroupId) {
        this.msgGroupId = msgGroupId;
    }
}
