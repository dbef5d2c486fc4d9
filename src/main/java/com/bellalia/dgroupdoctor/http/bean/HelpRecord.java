/*
 * A serializable record of eight String fields for one help call: its time, message, order id,
 * four patient details and a status. Values are stored and returned exactly as given.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class HelpRecord implements Serializable {
    /**
     * This is fixed at 1L. Instances serialized under this value deserialize only while it stays
     * the same; a different value makes those stored forms fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is already text, and no formatting from a time value happens in this class.
     */
    private String callTimeStr;
    private String helpMsg;
    private String orderId;
    /**
     * Age and sex are Strings rather than numbers, so no arithmetic or range check applies to them
     * here.
     */
    private String patientAge;
    private String patientIcon;
    private String patientName;
    private String patientSex;
    /**
     * This is a free String; this class enforces no set of allowed values.
     */
    private String status;

    public String getCallTimeStr() {
        return callTimeStr;
    }

    public void setCallTimeStr(String callTimeStr) {
        this.callTimeStr = callTimeStr;
    }

    public String getHelpMsg() {
        return helpMsg;
    }

    public void setHelpMsg(String helpMsg) {
        this.helpMsg = helpMsg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientIcon() {
        return patientIcon;
    }

    public void setPatientIcon(String patientIcon) {
        this.patientIcon = patientIcon;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
