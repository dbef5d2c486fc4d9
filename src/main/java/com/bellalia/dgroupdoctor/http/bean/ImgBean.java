package com.bellalia.dgroupdoctor.http.bean;

// Same bean as its twin com.bellalia.healthplanlibrary.doctor.http.bean.ImgBean; this package keeps the name its callers import.
public class ImgBean extends com.bellalia.healthplanlibrary.doctor.http.bean.ImgBean {
}
