package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class TakeConsultResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private TakeConsultModel data;

    public TakeConsultModel getData() {
        return data;
    }

    public void setData(TakeConsultModel data) {
        this.data = data;
    }
}
