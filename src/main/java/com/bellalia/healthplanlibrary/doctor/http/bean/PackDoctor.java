package com.bellalia.healthplanlibrary.doctor.http.bean;

// Same bean as its twin com.bellalia.dgroupdoctor.http.bean.PackDoctor; this package keeps the name its callers import.
public class PackDoctor extends com.bellalia.dgroupdoctor.http.bean.PackDoctor {
}
