/*
 * Extends BaseResponse with a single CareTemplateDetailData payload; getData returns null until a
 * payload is set, so check it before reading fields.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class CareTemplateDetailResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private CareTemplateDetailData data;

    public CareTemplateDetailData getData() {
        return data;
    }

    public void setData(CareTemplateDetailData data) {
        this.data = data;
    }
}
