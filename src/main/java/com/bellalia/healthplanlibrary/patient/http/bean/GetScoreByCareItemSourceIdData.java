/*
 * Score payload shared by two response beans, GetScoreByCareItemSourceIdResponse and
 * GetScoreCurvesByPatientResponse: a lifeScaleId and version plus two parallel lists, dots as
 * ScoreCurveParams and scores as the package's score type.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.util.List;

import java.io.Serializable;

public class GetScoreByCareItemSourceIdData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String lifeScaleId;
    private String version;
    /**
     * Nothing here ties the length or order of dots to scores; each list may be null or empty on
     * its own.
     */
    private List<ScoreCurveParams> dots;
    private List<score> scores;

    public String getLifeScaleId() {
        return lifeScaleId;
    }

    public void setLifeScaleId(String lifeScaleId) {
        this.lifeScaleId = lifeScaleId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<ScoreCurveParams> getDots() {
        return dots;
    }

    public void setDots(List<ScoreCurveParams> dots) {
        this.dots = dots;
    }

    public List<score> getScores() {
        return scores;
    }

    public void setScores(List<score> scores) {
        this.scores = scores;
    }
}
