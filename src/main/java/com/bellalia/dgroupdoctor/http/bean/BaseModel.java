package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.BaseModel; this package keeps the name its callers import.
public class BaseModel extends com.bellalia.healthplanlibrary.doctor.http.bean.BaseModel {
}
