package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.GetHelpRecordResponse; this package keeps the name its callers import.
public class GetHelpRecordResponse extends com.bellalia.healthplanlibrary.doctor.http.bean.GetHelpRecordResponse {
}
