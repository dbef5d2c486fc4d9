/*
 * Holds one application entry as plain serializable state: nine private fields, each read and
 * written only through its own getter and setter, with no validation, no derived values and no
 * defaults beyond Java's.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class ApplyForList implements Serializable {

    /**
     * Java serialization compares this value on reading, and a stream written with a different
     * value fails with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String title;
    private String hospital;
    private String departments;
    private String headPicFileName;
    private String applyMsg;
    /**
     * applyStatus is a free string, and nothing here checks or limits its values.
     */
    private String applyStatus;
    /**
     * applyDate is a primitive long, so an instance that was never set reads as 0 rather than
     * null, unlike the String fields.
     */
    private long applyDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public String getApplyMsg() {
        return applyMsg;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public long getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(long applyDate) {
        this.applyDate = applyDate;
    }
}
