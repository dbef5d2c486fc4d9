package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.PatientCaseListModel; this package keeps the name its callers import.
public class PatientCaseListModel extends com.bellalia.healthplanlibrary.doctor.http.bean.PatientCaseListModel {
}
