/*
 * Response whose data is a list of DrugBean entries. The getter returns the stored list rather
 * than a copy, and it is null until set.
 */
package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.mediecinelibraryrealize.entity.DrugBean;

import java.util.List;

public class GetSalesLogBySalesIdResponse extends BaseResponse {

    private List<DrugBean> data;

    public List<DrugBean> getData() {
        return data;
    }

    public void setData(List<DrugBean> data) {
        this.data = data;
    }
}
