/*
 * Response bean whose data is a list of CareTemplateDetailDataNewCareItems, stored and returned as
 * the same list object and null until setData runs.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

import com.bellalia.common.http.BaseResponse;

public class QueryCarePlanItemResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<CareTemplateDetailDataNewCareItems> data;

    public List<CareTemplateDetailDataNewCareItems> getData() {
        return data;
    }

    public void setData(List<CareTemplateDetailDataNewCareItems> data) {
        this.data = data;
    }
}
