package com.bellalia.healthplanlibrary.doctor.http.bean;

// Same bean as its twin com.bellalia.dgroupdoctor.http.bean.FindFollowUpDetailResponse; this package keeps the name its callers import.
public class FindFollowUpDetailResponse extends com.bellalia.dgroupdoctor.http.bean.FindFollowUpDetailResponse {
}
