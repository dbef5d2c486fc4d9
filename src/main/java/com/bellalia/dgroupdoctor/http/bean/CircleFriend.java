package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.CircleFriend; this package keeps the name its callers import.
public class CircleFriend extends com.bellalia.healthplanlibrary.doctor.http.bean.CircleFriend {
}
