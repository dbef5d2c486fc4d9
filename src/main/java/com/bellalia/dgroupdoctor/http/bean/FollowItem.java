package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.FollowItem; this package keeps the name its callers import.
public class FollowItem extends com.bellalia.healthplanlibrary.doctor.http.bean.FollowItem {
}
