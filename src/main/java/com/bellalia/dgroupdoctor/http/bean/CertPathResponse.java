/*
 * Response envelope whose payload is an array of CherkImg. The getter returns the same array, so
 * writes to it change this bean.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.entity.CherkImg;

public class CertPathResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private CherkImg[] data;

    public CherkImg[] getData() {
        return data;
    }

    public void setData(CherkImg[] data) {
        this.data = data;
    }
}
