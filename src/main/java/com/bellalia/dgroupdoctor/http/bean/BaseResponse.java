package com.bellalia.dgroupdoctor.http.bean;

/**
 * Envelope used by the older beans of this package; same as the common one.
 */
public class BaseResponse extends com.bellalia.common.http.BaseResponse {

    private static final long serialVersionUID = 1L;
}
