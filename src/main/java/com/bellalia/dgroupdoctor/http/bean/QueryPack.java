package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.QueryPack; this package keeps the name its callers import.
public class QueryPack extends com.bellalia.healthplanlibrary.doctor.http.bean.QueryPack {
}
