/*
 * Wraps a single list of Ghnr entries as a Serializable holder; getCareGhnrs returns the stored
 * list, which is null until set.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class CareOrderGroups implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Ghnr> careGhnrs;

    public List<Ghnr> getCareGhnrs() {
        return careGhnrs;
    }

    public void setCareGhnrs(List<Ghnr> careGhnrs) {
        this.careGhnrs = careGhnrs;
    }
}
