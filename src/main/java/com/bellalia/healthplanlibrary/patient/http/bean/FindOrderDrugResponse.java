/*
 * Response whose data holds the order's drug suggestion list; getData is null until setData runs.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class FindOrderDrugResponse extends BaseResponse {
    private FindOrderDrugData data;

    public FindOrderDrugData getData() {
        return data;
    }

    public void setData(FindOrderDrugData data) {
        this.data = data;
    }
}
