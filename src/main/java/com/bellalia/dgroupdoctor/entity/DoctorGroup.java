/*
 * Serializable bean describing a doctor group: its id, name, introduction, icon path and type,
 * admin and main flags, a consultation switch, duty start and end times, a disable flag and a
 * count of other groups. Fields sit between their accessors in no fixed order. Java serialization
 * matches fields by name, so moving them changes nothing.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class DoctorGroup implements Serializable {
    /**
     * Held at 1L. Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /* 预留 认证状态 */
    private String certStatus;

    public String getCertStatus() {
	return certStatus;
    }

    public void setCertStatus(String certStatus) {
	this.certStatus = certStatus;
    }

    /* 是否是医生集团管理员 */
    private boolean isAdmin;

    /**
     * Returns the admin flag. The doubled prefix comes from the field being named isAdmin.
     */
    public boolean isIsAdmin() {
	return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
	this.isAdmin = isAdmin;
    }

    private boolean isMain;

    public boolean isIsMain() {
	return isMain;
    }

    public void setIsMain(boolean isMain) {
	this.isMain = isMain;
    }

    private String dutyEndTime;

    /**
     * Duty times are plain strings, and nothing here parses or checks their format.
     */
    public String getDutyEndTime() {
        return dutyEndTime;
    }

    public void setDutyEndTime(String dutyEndTime) {
        this.dutyEndTime = dutyEndTime;
    }

    public String getDutyStartTime() {
        return dutyStartTime;
    }

    public void setDutyStartTime(String dutyStartTime) {
        this.dutyStartTime = dutyStartTime;
    }

    private String dutyStartTime;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isOpenConsultation() {
        return openConsultation;
    }

    public void setOpenConsultation(boolean openConsultation) {
        this.openConsultation = openConsultation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOtherGroupCount() {
        return otherGroupCount;
    }

    public void setOtherGroupCount(int otherGroupCount) {
        this.otherGroupCount = otherGroupCount;
    }

    /**
     * This getter and setter for isDisable drop the extra prefix, so the pair is isDisable and
     * setDisable.
     */
    public boolean isDisable() {
        return isDisable;
    }

    public void setDisable(boolean isDisable) {
        this.isDisable = isDisable;
    }

    private String introduction;


    private boolean openConsultation;


    private String name;


    /**
     * Starts at 0 and accepts any int, negative included, because the setter does no check.
     */
    private int otherGroupCount;


    private boolean isDisable;

    public String getGroupIconPath() {
        return groupIconPath;
    }

    public void setGroupIconPath(String groupIconPath) {
        this.groupIconPath = groupIconPath;
    }

    private String groupIconPath;

    public String getSkip() {
        return skip;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    private String skip; //跳转会诊列表

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type; //医生集团的类型

}
