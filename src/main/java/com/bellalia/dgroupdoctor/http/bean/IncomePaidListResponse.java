/*
 * A response bean holding a single IncomePaidListData page as its payload. The payload is read
 * through getData and is null until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class IncomePaidListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private IncomePaidListData data;

    public IncomePaidListData getData() {
        return data;
    }

    public void setData(IncomePaidListData data) {
        this.data = data;
    }
}
