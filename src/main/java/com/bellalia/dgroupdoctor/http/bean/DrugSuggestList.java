/*
 * Wraps a list of Suggestlist entries under the field c_patient_drug_suggest_list; the accessors
 * store and return that list reference without copying.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.util.List;

public class DrugSuggestList {
    private List<Suggestlist>c_patient_drug_suggest_list;

    public List<Suggestlist> getC_patient_drug_suggest_list() {
        return c_patient_drug_suggest_list;
    }

    public void setC_patient_drug_suggest_list(List<Suggestlist> c_patient_drug_suggest_list) {
        this.c_patient_drug_suggest_list = c_patient_drug_suggest_list;
    }
}
