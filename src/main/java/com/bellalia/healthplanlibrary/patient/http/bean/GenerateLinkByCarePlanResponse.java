/*
 * getData returns the field declared after the accessors. It is null until setData is called, and
 * setData stores the reference as given.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

/**
 * Response envelope whose data holds one GenerateLinkByCarePlanData object.
 */
public class GenerateLinkByCarePlanResponse extends BaseResponse {
    public GenerateLinkByCarePlanData getData() {
        return data;
    }

    public void setData(GenerateLinkByCarePlanData data) {
        this.data = data;
    }

    private GenerateLinkByCarePlanData data;
}
