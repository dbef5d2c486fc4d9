/*
 * Serializable holder for one list of Usages, null rather than empty until set, and stored as the
 * caller's own list.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

import java.io.Serializable;

public class GetUsageByDrugIdData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Usages> usages;

    public List<Usages> getUsages() {
        return usages;
    }

    public void setUsages(List<Usages> usages) {
        this.usages = usages;
    }
}
