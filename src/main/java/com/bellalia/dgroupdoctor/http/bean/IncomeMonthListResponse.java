/*
 * A response bean whose only payload is an IncomeMonthListData page. getData returns it, and it is
 * null until setData runs.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class IncomeMonthListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private IncomeMonthListData data;

    public IncomeMonthListData getData() {
        return data;
    }

    public void setData(IncomeMonthListData data) {
        this.data = data;
    }
}
