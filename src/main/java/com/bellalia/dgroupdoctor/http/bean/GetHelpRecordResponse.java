package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetHelpRecordResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private HelpRecord data;

    public HelpRecord getData() {
        return data;
    }

    public void setData(HelpRecord data) {
        this.data = data;
    }
}
