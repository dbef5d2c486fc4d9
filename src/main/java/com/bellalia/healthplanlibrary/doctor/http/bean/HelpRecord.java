package com.bellalia.healthplanlibrary.doctor.http.bean;

// Same bean as its twin com.bellalia.dgroupdoctor.http.bean.HelpRecord; this package keeps the name its callers import.
public class HelpRecord extends com.bellalia.dgroupdoctor.http.bean.HelpRecord {
}
