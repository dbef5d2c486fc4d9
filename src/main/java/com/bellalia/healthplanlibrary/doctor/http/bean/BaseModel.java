package com.bellalia.healthplanlibrary.doctor.http.bean;

/**
 * Base of the data objects of this package; same as the common one.
 */
public class BaseModel extends com.bellalia.common.http.BaseModel {

    private static final long serialVersionUID = 1L;
}
