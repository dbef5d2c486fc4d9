package com.bellalia.healthplanlibrary.patient.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType; this package keeps the name its callers import.
public class DiseaseType extends com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType {
}
