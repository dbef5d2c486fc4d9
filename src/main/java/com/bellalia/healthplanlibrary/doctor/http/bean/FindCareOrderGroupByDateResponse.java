/*
 * data stays null until setData runs; the getter returns the stored object itself, so edits made
 * through it change this response's data.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

/**
 * Response envelope whose data holds one FindCareOrderGroupByDateData object.
 */
public class FindCareOrderGroupByDateResponse  extends BaseResponse {

    private FindCareOrderGroupByDateData data;

    public FindCareOrderGroupByDateData getData() {
        return data;
    }

    public void setData(FindCareOrderGroupByDateData data) {
        this.data = data;
    }
}
