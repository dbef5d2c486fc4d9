package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.GetGroupFeeResponse; this package keeps the name its callers import.
public class GetGroupFeeResponse extends com.bellalia.healthplanlibrary.doctor.http.bean.GetGroupFeeResponse {
}
