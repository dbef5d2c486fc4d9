/*
 * Response bean that holds one GetUsageByDrugIdData in data; it is null until setData runs, and
 * the getter returns that same reference.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetUsageByDrugIdResponsne extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private GetUsageByDrugIdData data;

    public GetUsageByDrugIdData getData() {
        return data;
    }

    public void setData(GetUsageByDrugIdData data) {
        this.data = data;
    }
}
