package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.HealthTag; this package keeps the name its callers import.
public class HealthTag extends com.bellalia.healthplanlibrary.doctor.http.bean.HealthTag {
}
