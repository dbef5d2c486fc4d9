/*
 * Holds the drug suggestions of an order in one list, null until set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.util.List;

public class FindOrderDrugData extends BaseModel{
    /**
     * Accessor names repeat this field name, underscores included.
     */
    private List<Suggestlist>c_patient_drug_suggest_list;

    public List<Suggestlist> getC_patient_drug_suggest_list() {
        return c_patient_drug_suggest_list;
    }

    public void setC_patient_drug_suggest_list(List<Suggestlist> c_patient_drug_suggest_list) {
        this.c_patient_drug_suggest_list = c_patient_drug_suggest_list;
    }
}
