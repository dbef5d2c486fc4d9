/*
 * Adds to the common BaseResponse fields a single FirstReplyModel under data; getData returns null
 * until setData has filled it.
 */
package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;

/**
 * Reply of community/reply/getFirstReplyDetail.
 */
public class FirstReplyResponse extends BaseResponse {

    private FirstReplyModel data;

    public FirstReplyModel getData() {
        return data;
    }

    public void setData(FirstReplyModel data) {
        this.data = data;
    }
}
