/*
 * Holds begin and end times as longs, an int card type, and the names of a main doctor and a
 * secondary doctor.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class DiseaseOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long beginTime;
    /**
     * Not checked against beginTime, so an end earlier than the begin is stored as given.
     */
    private long endTime;
    /**
     * Reads 0 until set, the same as an explicit 0.
     */
    private int cardType;
    private String mainDoctorName;
    private String secondaryDoctorName;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getMainDoctorName() {
        return mainDoctorName;
    }

    public void setMainDoctorName(String mainDoctorName) {
        this.mainDoctorName = mainDoctorName;
    }

    public String getSecondaryDoctorName() {
        return secondaryDoctorName;
    }

    public void setSecondaryDoctorName(String secondaryDoctorName) {
        this.secondaryDoctorName = secondaryDoctorName;
    }
}
