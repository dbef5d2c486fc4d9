/*
 * Groups one hospital's clinic type and price with an array of ClinicDate entries, each entry
 * pairing one week value with several period values. Both levels are serializable beans whose
 * setters store values as given.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class OfflineInfoData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hospital;
    private int clinicType;
    private long price;
    /**
     * The array is stored by reference; a null array and an empty one are both kept as they are.
     */
    private ClinicDate[] clinicDate;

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

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public ClinicDate[] getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(ClinicDate[] clinicDate) {
        this.clinicDate = clinicDate;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * OfflineInfoData and can only be created through one, and serializing it also serializes that
     * outer object.
     */
    public class ClinicDate implements Serializable {

        private static final long serialVersionUID = 1L;

        private int week;
        /**
         * An array, so a single week value can carry any number of period values.
         */
        private int[] period;

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public int[] getPeriod() {
            return period;
        }

        public void setPeriod(int[] period) {
            this.period = period;
        }
    }
}
