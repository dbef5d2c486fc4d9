package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.FindFollowUpDetailData; this package keeps the name its callers import.
public class FindFollowUpDetailData extends com.bellalia.healthplanlibrary.doctor.http.bean.FindFollowUpDetailData {
}
