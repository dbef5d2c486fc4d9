/*
 * Holds a disease id, a name and a count as a serializable bean.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class SickModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String diseaseId;
    private String name;
    /**
     * count is a plain int, stored as given, that reads back 0 when unset.
     */
    private int count;

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
