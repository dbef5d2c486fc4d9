package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.DrugResult; this package keeps the name its callers import.
public class DrugResult extends com.bellalia.healthplanlibrary.doctor.http.bean.DrugResult {
}
