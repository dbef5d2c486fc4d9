package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.FollowTemplate; this package keeps the name its callers import.
public class FollowTemplate extends com.bellalia.healthplanlibrary.doctor.http.bean.FollowTemplate {
}
