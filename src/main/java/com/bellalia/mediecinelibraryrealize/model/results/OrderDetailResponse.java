/*
 * Wraps one OrderDetailInfo as the data of a BaseResponse. getData returns null until an order is
 * set.
 */
package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.mediecinelibraryrealize.entity.OrderDetailInfo;

public class OrderDetailResponse extends BaseResponse {

    private OrderDetailInfo data;

    public OrderDetailInfo getData() {
        return data;
    }

    public void setData(OrderDetailInfo data) {
        this.data = data;
    }
}
