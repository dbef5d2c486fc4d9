package com.bellalia.healthplanlibrary.doctor.http.bean;

// Same bean as its twin com.bellalia.dgroupdoctor.http.bean.GenerateLinkByCarePlanData; this package keeps the name its callers import.
public class GenerateLinkByCarePlanData extends com.bellalia.dgroupdoctor.http.bean.GenerateLinkByCarePlanData {
}
