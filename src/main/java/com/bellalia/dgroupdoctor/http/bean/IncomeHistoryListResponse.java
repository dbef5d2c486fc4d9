/*
 * A response bean whose payload is an IncomeHistoryListData page. A reader goes through getData,
 * then getPageData, then each year's public list.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class IncomeHistoryListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private IncomeHistoryListData data;

    public IncomeHistoryListData getData() {
        return data;
    }

    public void setData(IncomeHistoryListData data) {
        this.data = data;
    }
}
