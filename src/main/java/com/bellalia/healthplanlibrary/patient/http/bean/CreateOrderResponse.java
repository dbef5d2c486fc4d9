/*
 * Carries the result of creating an order: a BaseResponse whose data is a nested CreateOrderData
 * holding two Strings, orderId and gid. data is null until set, and each id inside it is also null
 * until set, so readers need two null checks.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

import com.bellalia.common.http.BaseResponse;

public class CreateOrderResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private CreateOrderData data;

    public CreateOrderData getData() {
        return data;
    }

    public void setData(CreateOrderData data) {
        this.data = data;
    }


    public static class CreateOrderData implements Serializable {

        private static final long serialVersionUID = 1L;

        private String orderId;
        private String gid;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }
    }
}
