/*
 * Extends BaseResponse with an int data count; an unset value and a true zero both read 0.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetDoctorApplyNumResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
