/*
 * Serializable holder of one float score; the class name is lower case and the field is spelled
 * rigthScore.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class score implements Serializable {

    private static final long serialVersionUID = 1L;

    private float rigthScore;

    public float getRigthScore() {
        return rigthScore;
    }

    public void setRigthScore(float rigthScore) {
        this.rigthScore = rigthScore;
    }
}
