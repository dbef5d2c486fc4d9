package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.HealthUser; this package keeps the name its callers import.
public class HealthUser extends com.bellalia.healthplanlibrary.doctor.http.bean.HealthUser {
}
