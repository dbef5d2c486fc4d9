package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
public class MediceDetialResponse extends BaseResponse {
    public static class Data implements Serializable {
        public static class RecipeDetailList implements Serializable {
        }
    }
}
