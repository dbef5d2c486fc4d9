package com.bellalia.healthplanlibrary.patient.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.ScoreCurveParams; this package keeps the name its callers import.
public class ScoreCurveParams extends com.bellalia.healthplanlibrary.doctor.http.bean.ScoreCurveParams {
}
