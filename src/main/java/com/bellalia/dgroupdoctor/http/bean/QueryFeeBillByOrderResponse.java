/*
 * Extends BaseResponse with one QueryFeeBillByOrderData object in data, whose list holds the
 * service items; data is null until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class QueryFeeBillByOrderResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private QueryFeeBillByOrderData data;

    public QueryFeeBillByOrderData getData() {
        return data;
    }

    public void setData(QueryFeeBillByOrderData data) {
        this.data = data;
    }
}
