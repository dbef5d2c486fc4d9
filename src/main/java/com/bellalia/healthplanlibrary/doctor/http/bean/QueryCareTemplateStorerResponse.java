/*
 * Response bean whose data is a list of CareTemplate, held by reference and null until set, so
 * readers should check for null before iterating.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class QueryCareTemplateStorerResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<CareTemplate> data;

    public List<CareTemplate> getData() {
        return data;
    }

    public void setData(List<CareTemplate> data) {
        this.data = data;
    }
}
