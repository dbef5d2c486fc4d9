package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.DoctoreRatios; this package keeps the name its callers import.
public class DoctoreRatios extends com.bellalia.healthplanlibrary.doctor.http.bean.DoctoreRatios {
}
