package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.patient.http.bean.FindOrderData; this package keeps the name its callers import.
public class FindOrderData extends com.bellalia.healthplanlibrary.patient.http.bean.FindOrderData {
}
