package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem; this package keeps the name its callers import.
public class ChecksItem extends com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem {
}
