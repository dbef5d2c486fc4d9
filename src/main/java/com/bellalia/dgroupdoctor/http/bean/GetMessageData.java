package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.patient.http.bean.GetMessageData; this package keeps the name its callers import.
public class GetMessageData extends com.bellalia.healthplanlibrary.patient.http.bean.GetMessageData {
}
