/*
 * Serializable bean for one suggested drug: a general name, a nested Drug holding only an id, and
 * a list of the patient-side Usages. Field and accessor names keep their underscores.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.util.List;

import java.io.Serializable;

public class Suggestlist implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Underscored names are kept in both field and accessors, so the property names stay exactly
     * as spelled.
     */
    private String general_name;
    private Drug drug;
    /**
     * Element type is this package's Usages, which adds period to its twin, so a list of the twin
     * type will not fit.
     */
    private List<Usages> c_drug_usage_list;

    public String getGeneral_name() {
        return general_name;
    }

    public void setGeneral_name(String general_name) {
        this.general_name = general_name;
    }

    public Drug getDrug() {
        return drug;
    }

    public void setDrug(Drug drug) {
        this.drug = drug;
    }

    public List<Usages> getC_drug_usage_list() {
        return c_drug_usage_list;
    }

    public void setC_drug_usage_list(List<Usages> c_drug_usage_list) {
        this.c_drug_usage_list = c_drug_usage_list;
    }


    /**
     * Static nested holder with only an id; it is null when no drug was set.
     */
    public static class Drug implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
