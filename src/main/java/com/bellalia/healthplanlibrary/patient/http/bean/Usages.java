/*
 * Extends its twin Usages with one extra nested Period object holding number, text and unit
 * strings. Period may be null, and all three of its fields are stored as text with no parsing, so
 * callers check for null and convert before doing any math.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.Usages, plus the period the patient side reads.
public class Usages extends com.bellalia.healthplanlibrary.doctor.http.bean.Usages {

    /**
     * Only member added to the inherited fields; it stays null until setPeriod runs.
     */
    private Period period;

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }


    /**
     * Static nested and Serializable, so it serializes along with the outer object.
     */
    public static class Period implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Kept as text; parse it before using it as a number.
         */
        private String number;
        private String text;
        private String unit;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
