package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class DoctoreRatios implements Serializable {
    private static final long serialVersionUID = 1L;

    private String doctoreName;
    private String doctorePic;
    private String ratioNum;
    private String userId;
    private int groupType;
    private boolean receiveRemind;

    public String getDoctoreName() {
        return doctoreName;
    }

    public void setDoctoreName(String doctoreName) {
        this.doctoreName = doctoreName;
    }

    public String getDoctorePic() {
        return doctorePic;
    }

    public void setDoctorePic(String doctorePic) {
        this.doctorePic = doctorePic;
    }

    public String getRatioNum() {
        return ratioNum;
    }

    public void setRatioNum(String ratioNum) {
        this.ratioNum = ratioNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public boolean isReceiveRemind() {
        return receiveRemind;
    }

    public void setReceiveRemind(boolean receiveRemind) {
        this.receiveRemind = receiveRemind;
    }
}
