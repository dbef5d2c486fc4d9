/*
 * Reply that adds to BaseResponse a list of SendPayOrderByNotice3Data items; the list is null
 * until it is set.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

import com.bellalia.common.http.BaseResponse;

public class SendPayOrderByNotice3Response extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<SendPayOrderByNotice3Data> data;

    public List<SendPayOrderByNotice3Data> getData() {
        return data;
    }

    public void setData(List<SendPayOrderByNotice3Data> data) {
        this.data = data;
    }
}
