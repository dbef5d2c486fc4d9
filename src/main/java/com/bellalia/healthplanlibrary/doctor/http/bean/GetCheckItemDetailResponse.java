/*
 * data stays null until setData runs, and getData returns the stored object itself, so callers
 * null-check it before reading its checks.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

/**
 * Response envelope whose data holds one GetCheckItemDetailData object.
 */
public class GetCheckItemDetailResponse  extends BaseResponse{
    public GetCheckItemDetailData getData() {
        return data;
    }

    public void setData(GetCheckItemDetailData data) {
        this.data = data;
    }

    private  GetCheckItemDetailData data;
}
