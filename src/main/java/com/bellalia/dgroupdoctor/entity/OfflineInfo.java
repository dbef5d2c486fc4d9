/*
 * Holds one offline entry as a serializable bean: an id, a hospital name, a clinic type code, week
 * and period codes and a price. Every setter stores its value as given.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class OfflineInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String hospital;
    private int clinicType;
    private int week;
    private int period;
    /**
     * The int and long fields have no range checks here, so any value, including negatives, is
     * kept unchanged and reads back as 0 when never set.
     */
    private long price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public int getClinicType() {
        return clinicType;
    }

    public void setClinicType(int clinicType) {
        this.clinicType = clinicType;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}
