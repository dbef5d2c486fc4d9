/*
 * Holds a patient's name, age text and sex as strings behind plain accessors.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class PatientModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String patientName;
    private String ageStr;
    /**
     * Sex is a String here but an int in OrderDetailNewModel and OrderVo, so copying it between
     * them needs a conversion.
     */
    private String sex;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
