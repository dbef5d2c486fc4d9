/*
 * Holds three verification settings as int values in a serializable bean, one each for doctors,
 * friends and patients.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class Settings implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No values are defined here; each int is stored as given and reads back 0 when never set.
     */
    private int doctorVerify;
    private int friendsVerify;
    private int patientVerify;

    public int getDoctorVerify() {
        return doctorVerify;
    }

    public void setDoctorVerify(int doctorVerify) {
        this.doctorVerify = doctorVerify;
    }

    public int getFriendsVerify() {
        return friendsVerify;
    }

    public void setFriendsVerify(int friendsVerify) {
        this.friendsVerify = friendsVerify;
    }

    public int getPatientVerify() {
        return patientVerify;
    }

    public void setPatientVerify(int patientVerify) {
        this.patientVerify = patientVerify;
    }
}
