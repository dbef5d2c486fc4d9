package com.bellalia.healthplanlibrary.doctor.http.bean;

// Same bean as its twin com.bellalia.dgroupdoctor.http.bean.PateintDetailBean; this package keeps the name its callers import.
public class PateintDetailBean extends com.bellalia.dgroupdoctor.http.bean.PateintDetailBean {
}
