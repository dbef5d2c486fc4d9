package com.bellalia.healthplanlibrary.patient.http.bean;

// Same bean as its twin com.bellalia.dgroupdoctor.http.bean.FindOrderResponse; this package keeps the name its callers import.
public class FindOrderResponse extends com.bellalia.dgroupdoctor.http.bean.FindOrderResponse {
}
