package com.bellalia.healthplanlibrary.patient.http.bean;

// Same bean as its twin com.bellalia.dgroupdoctor.http.bean.LeaveMessageResponse; this package keeps the name its callers import.
public class LeaveMessageResponse extends com.bellalia.dgroupdoctor.http.bean.LeaveMessageResponse {
}
