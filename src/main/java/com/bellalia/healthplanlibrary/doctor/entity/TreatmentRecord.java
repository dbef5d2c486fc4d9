/*
 * Serializable holder for one record: order and group ids, the group name, the creation time, the
 * advice text, image and voice arrays, two DiseaseType lists and a nested RecipeView. Every field
 * is public. id, recordStatus and recipeView have no accessors, so callers read them directly.
 * Serializing a record with non-empty lists or a recipeView works only if DiseaseType and
 * RecipeDetailList are Serializable too.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;
import com.bellalia.healthplanlibrary.doctor.http.bean.RecipeDetailList;

import java.io.Serializable;
import java.util.List;

public class TreatmentRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id and recordStatus are ints, so a value that is never set reads as 0 rather than null.
     */
    public int id;
    public int recordStatus;
    public String orderId;
    public String groupId;
    public String groupName;
    public String createTime;
    public String consultAdvise;
    /**
     * getImages and getVoices return this same array, so changing its entries changes the record.
     */
    public String[] images;
    public String[] voices;
    /**
     * Either list may be null when never set; callers should check before iterating.
     */
    public List<DiseaseType> checkSuggestList;
    public List<DiseaseType> consultAdviseDiseaseList;
    public RecipeView recipeView;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getConsultAdvise() {
        return consultAdvise;
    }

    public void setConsultAdvise(String consultAdvise) {
        this.consultAdvise = consultAdvise;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String[] getVoices() {
        return voices;
    }

    public void setVoices(String[] voices) {
        this.voices = voices;
    }

    public List<DiseaseType> getCheckSuggestList() {
        return checkSuggestList;
    }

    public void setCheckSuggestList(List<DiseaseType> checkSuggestList) {
        this.checkSuggestList = checkSuggestList;
    }

    public List<DiseaseType> getConsultAdviseDiseaseList() {
        return consultAdviseDiseaseList;
    }

    public void setConsultAdviseDiseaseList(List<DiseaseType> consultAdviseDiseaseList) {
        this.consultAdviseDiseaseList = consultAdviseDiseaseList;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing TreatmentRecord.
     */
    public static class RecipeView implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Holds the recipe detail entries. getRecipeDetailList returns this list itself, or null
         * if it was never set.
         */
        private List<RecipeDetailList> recipeDetailList;

        public List<RecipeDetailList> getRecipeDetailList() {
            return recipeDetailList;
        }

        public void setRecipeDetailList(List<RecipeDetailList> recipeDetailList) {
            this.recipeDetailList = recipeDetailList;
        }
    }
}
