package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

/**
 * Response envelope whose data holds one FindFollowUpDetailData object.
 */
public class FindFollowUpDetailResponse extends BaseResponse {
    private FindFollowUpDetailData data;

    public FindFollowUpDetailData getData() {
        return data;
    }

    public void setData(FindFollowUpDetailData data) {
        this.data = data;
    }


}
