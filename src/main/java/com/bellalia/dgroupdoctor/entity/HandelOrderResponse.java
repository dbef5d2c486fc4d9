/*
 * Response type that adds a HandelOrderData payload, read and replaced through getData and
 * setData, to BaseResponse.
 */
package com.bellalia.dgroupdoctor.entity;

import com.bellalia.common.http.BaseResponse;

public class HandelOrderResponse extends BaseResponse {

    private static final long serialVersionUID = 8661419380495979965L;

    private HandelOrderData data;

    public HandelOrderData getData() {
        return data;
    }

    public void setData(HandelOrderData data) {
        this.data = data;
    }

}
