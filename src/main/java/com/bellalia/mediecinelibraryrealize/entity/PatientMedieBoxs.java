package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

public class PatientMedieBoxs {
    public static class Info implements Serializable {
        public static class RecipeDetailList implements Serializable {
        }
    }
}
