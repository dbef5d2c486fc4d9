/*
 * Response envelope whose payload is a single string, with the status fields inherited from the
 * common BaseResponse.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class AddCheckImgResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
