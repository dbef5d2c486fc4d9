/*
 * Response bean whose data holds one CareTemplateDetailDataNew, returned as the same reference
 * that setData stored and null before that.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class QueryCarePlanByOrderNewResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private CareTemplateDetailDataNew data;

    public CareTemplateDetailDataNew getData() {
        return data;
    }

    public void setData(CareTemplateDetailDataNew data) {
        this.data = data;
    }
}
