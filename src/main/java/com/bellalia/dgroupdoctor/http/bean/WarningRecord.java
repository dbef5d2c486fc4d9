package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.WarningRecord; this package keeps the name its callers import.
public class WarningRecord extends com.bellalia.healthplanlibrary.doctor.http.bean.WarningRecord {
}
