/*
 * Describes one consultation record: department text, a doctor id, a head picture file name,
 * hospital, a message group id, a name, an order id, a patient name, and two int codes for order
 * status and role type. ConsultRecordData collects these into a page.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class ConsultRecordModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String departments;
    private String doctorId;
    private String headPicFileName;
    private String hospital;
    /**
     * Stored as a String id; nothing here links it to orderId or doctorId.
     */
    private String msgGroupId;
    private String name;
    private String orderId;
    private String patientName;
    /**
     * An int code with no constants or checks here; 0 is both the default and a possible value, so
     * an unset status cannot be told apart.
     */
    private int orderStatus;
    /**
     * Like orderStatus, a bare int with no constants or range check in this class.
     */
    private int roleType;

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getMsgGroupId() {
        return msgGroupId;
    }

    public void setMsgGroupId(String msgGroupId) {
        this.msgGroupId = msgGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
