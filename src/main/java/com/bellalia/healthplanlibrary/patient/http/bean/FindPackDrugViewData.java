/*
 * Pairs a drug's general name with a Usages object as a Serializable bean. Serializing it with
 * Java serialization also requires the Usages value, when non-null, to be serializable.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class FindPackDrugViewData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String general_name;
    private Usages usage;

    public String getGeneral_name() {
        return general_name;
    }

    public void setGeneral_name(String general_name) {
        this.general_name = general_name;
    }

    public Usages getUsage() {
        return usage;
    }

    public void setUsage(Usages usage) {
        this.usage = usage;
    }
}
