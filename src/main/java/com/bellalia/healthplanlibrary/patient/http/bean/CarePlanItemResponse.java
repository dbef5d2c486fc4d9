/*
 * Response bean that adds no payload to BaseResponse; only its version id is fixed.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class CarePlanItemResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

}
