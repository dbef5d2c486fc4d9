package com.bellalia.healthplanlibrary.patient.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.PatientMessage; this package keeps the name its callers import.
public class PatientMessage extends com.bellalia.healthplanlibrary.doctor.http.bean.PatientMessage {
}
