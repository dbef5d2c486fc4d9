/*
 * Collects a patient id with two CheckSuggest lists, consult and drug advice text, image strings
 * and a RecipeView, each behind a plain getter and setter.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class CureRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CheckSuggest> checkSuggestList;
    /**
     * Also uses CheckSuggest as its element type, so each advised entry carries only a name
     * string.
     */
    private List<CheckSuggest> consultAdviseDiseaseList;
    private String consultAdvise;
    private String drugAdvise;
    private String patientId;
    /**
     * Returned by reference, so this record and whoever set the list share the same list object.
     */
    private List<String> images;
    /**
     * Serializing a CureRecord also serializes this object, so RecipeView must implement
     * Serializable.
     */
    private RecipeView recipeView;

    public List<CheckSuggest> getCheckSuggestList() {
        return checkSuggestList;
    }

    public void setCheckSuggestList(List<CheckSuggest> checkSuggestList) {
        this.checkSuggestList = checkSuggestList;
    }

    public List<CheckSuggest> getConsultAdviseDiseaseList() {
        return consultAdviseDiseaseList;
    }

    public void setConsultAdviseDiseaseList(List<CheckSuggest> consultAdviseDiseaseList) {
        this.consultAdviseDiseaseList = consultAdviseDiseaseList;
    }

    public String getConsultAdvise() {
        return consultAdvise;
    }

    public void setConsultAdvise(String consultAdvise) {
        this.consultAdvise = consultAdvise;
    }

    public String getDrugAdvise() {
        return drugAdvise;
    }

    public void setDrugAdvise(String drugAdvise) {
        this.drugAdvise = drugAdvise;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public RecipeView getRecipeView() {
        return recipeView;
    }

    public void setRecipeView(RecipeView recipeView) {
        this.recipeView = recipeView;
    }
}
