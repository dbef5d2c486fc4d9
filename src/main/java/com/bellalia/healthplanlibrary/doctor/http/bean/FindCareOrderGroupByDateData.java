/*
 * Bean with a care name, a status string and a list of CareOrderGroups; it extends this package's
 * BaseModel, and its setters store values as given.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

public class FindCareOrderGroupByDateData extends BaseModel{

    private String careName;
    private String status;

    /**
     * getCareOrderGroups returns this list itself, so changes made by a caller show in the bean;
     * it stays null until set.
     */
    private List<CareOrderGroups> careOrderGroups;

    public String getCareName() {
        return careName;
    }

    public void setCareName(String careName) {
        this.careName = careName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CareOrderGroups> getCareOrderGroups() {
        return careOrderGroups;
    }

    public void setCareOrderGroups(List<CareOrderGroups> careOrderGroups) {
        this.careOrderGroups = careOrderGroups;
    }
}
