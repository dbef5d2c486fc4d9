/*
 * Serializable item that pairs a flag telling whether an order is new with the patient it
 * concerns, held as a UserVo.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class SendPayOrderByNotice3Data implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean ifNewOrder;
    private UserVo patient;

    public boolean isIfNewOrder() {
        return ifNewOrder;
    }

    public void setIfNewOrder(boolean ifNewOrder) {
        this.ifNewOrder = ifNewOrder;
    }

    public UserVo getPatient() {
        return patient;
    }

    public void setPatient(UserVo patient) {
        this.patient = patient;
    }
}
