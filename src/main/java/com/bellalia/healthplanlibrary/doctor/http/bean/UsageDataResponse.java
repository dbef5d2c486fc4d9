package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

import com.bellalia.common.http.BaseResponse;

public class UsageDataResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<Usage> data;

    public List<Usage> getData() {
        return data;
    }

    public void setData(List<Usage> data) {
        this.data = data;
    }
}
