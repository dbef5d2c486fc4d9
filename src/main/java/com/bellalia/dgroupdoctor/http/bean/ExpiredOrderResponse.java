/*
 * Response type whose data is a list of ExpiredOrderDetails; the list is null until setData runs,
 * and an empty list is stored as given.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class ExpiredOrderResponse extends BaseResponse {

    private static final long serialVersionUID = -235985435474817384L;

    private List<ExpiredOrderDetails> data;

    public List<ExpiredOrderDetails> getData() {
        return data;
    }

    public void setData(List<ExpiredOrderDetails> data) {
        this.data = data;
    }

}
