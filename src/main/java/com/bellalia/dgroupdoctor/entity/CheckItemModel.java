/*
 * Model that adds three string ids, for the check item, the checkup and the patient, to BaseModel.
 * Each id is exposed through a plain getter and setter with no checks.
 */
package com.bellalia.dgroupdoctor.entity;

import com.bellalia.common.http.BaseModel;

public class CheckItemModel extends BaseModel {
    private String checkItemId;

    private String checkupId;

    private String patientId;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
    public String getCheckItemId() {
        return checkItemId;
    }

    public void setCheckItemId(String checkItemId) {
        this.checkItemId = checkItemId;
    }

    public String getCheckupId() {
        return checkupId;
    }

    public void setCheckupId(String checkupId) {
        this.checkupId = checkupId;
    }
}
