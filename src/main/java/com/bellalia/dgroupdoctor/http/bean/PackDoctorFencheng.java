/*
 * Pairs one pack id with a list of PackDoctor entries. Both are stored and returned by reference
 * through plain accessors, and the list is null until setPackDoctorList runs.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class PackDoctorFencheng implements Serializable {

    private static final long serialVersionUID = 1L;

    private String packId;
    private List<PackDoctor> packDoctorList;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public List<PackDoctor> getPackDoctorList() {
        return packDoctorList;
    }

    public void setPackDoctorList(List<PackDoctor> packDoctorList) {
        this.packDoctorList = packDoctorList;
    }
}
