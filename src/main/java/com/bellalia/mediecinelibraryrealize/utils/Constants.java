/*
 * Holds relative server paths; GET_GROUP_INFO feeds the chat lookup in ImActivityUtils.
 */
package com.bellalia.mediecinelibraryrealize.utils;

public class Constants {


    public static String GET_RECIPE_BY_ID = "drug/recipe/getRecipeById";


    public static String GET_GROUP_INFO = "drug/pubAcct/getGroupInfo";
}
