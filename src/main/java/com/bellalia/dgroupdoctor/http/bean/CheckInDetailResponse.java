/*
 * Adds a single CheckInDetail payload to BaseResponse, reached through getData and setData.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.entity.CheckInDetail;

public class CheckInDetailResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until set; serializing the response also serializes this object, so CheckInDetail
     * must be Serializable too.
     */
    private CheckInDetail data;

    public CheckInDetail getData() {
        return data;
    }

    public void setData(CheckInDetail data) {
        this.data = data;
    }
}
