package com.bellalia.mediecinelibraryrealizedoctor.model.results;

import com.bellalia.common.http.BaseResponse;

/**
 * Reply to adding a recipe: the id of the new recipe.
 */
public class AddRecipeResponse extends BaseResponse {

    public String data;
}
