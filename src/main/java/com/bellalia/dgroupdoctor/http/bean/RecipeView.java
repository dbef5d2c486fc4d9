/*
 * Wraps a list of RecipeDetailList lines; the list is stored and returned by reference and is null
 * until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class RecipeView implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<RecipeDetailList> recipeDetailList;

    public List<RecipeDetailList> getRecipeDetailList() {
        return recipeDetailList;
    }

    public void setRecipeDetailList(List<RecipeDetailList> recipeDetailList) {
        this.recipeDetailList = recipeDetailList;
    }
}
