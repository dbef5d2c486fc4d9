/*
 * Holds one usage entry as a serializable bean: patients, method and quantity as text, times as an
 * int, and a nested Period holding text, number and unit strings.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class UsageList implements Serializable {

    private static final long serialVersionUID = 1L;

    public String patients;
    public String method;
    /**
     * quantity is text while times is an int, so only times can be used in arithmetic without
     * parsing.
     */
    public String quantity;
    public int times;
    public Period period;

    public String getPatients() {
        return patients;
    }

    public void setPatients(String patients) {
        this.patients = patients;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    /**
     * Static and Serializable, so a Period can be created alone and is serialized along with its
     * UsageList.
     */
    public static class Period implements Serializable {

        private static final long serialVersionUID = 1L;

        public String text;
        /**
         * number is a string, so callers must parse it before using it as a value.
         */
        public String number;
        public String unit;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
