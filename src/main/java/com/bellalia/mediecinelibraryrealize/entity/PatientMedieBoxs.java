/*
 * Gives a trimmed view of the medicine box. data lists prescriptions, and each one holds its id
 * and only the goods fields needed to name and picture a drug. Every level is Serializable, so the
 * whole box can be passed between screens.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A patient's medicine box: prescriptions with their drug rows.
 */
public class PatientMedieBoxs implements Serializable {

    public List<Info> data;

    public static class Info implements Serializable {
        public String id;
        public List<RecipeDetailList> recipeDetailList;

        public static class RecipeDetailList implements Serializable {
            public String goodsId;
            public String goodsTitle;
            public String goodsGeneralName;
            public String goodsTradeName;
            public String goodsImageUrl;
        }
    }
}
