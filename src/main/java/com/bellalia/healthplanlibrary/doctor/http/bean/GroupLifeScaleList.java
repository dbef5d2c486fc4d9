/*
 * Serializable bean with a life scale id, a title and a version string, each stored and returned
 * unchanged; all three are null until set, and no method checks or converts them.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class GroupLifeScaleList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String lifeScaleId;
    private String title;
    private String version;

    public String getLifeScaleId() {
        return lifeScaleId;
    }

    public void setLifeScaleId(String lifeScaleId) {
        this.lifeScaleId = lifeScaleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
