/*
 * Serializable list entry naming one scale by lifeScaleId, with its title and version, all strings
 * that start null.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class FindActiveListByDoctorItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String lifeScaleId;

    public String getLifeScaleId() {
        return lifeScaleId;
    }

    public void setLifeScaleId(String lifeScaleId) {
        this.lifeScaleId = lifeScaleId;
    }

    private String title;
    /**
     * version is a String, so comparing versions by string order is textual: "10" sorts before
     * "9".
     */
    private String version;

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
