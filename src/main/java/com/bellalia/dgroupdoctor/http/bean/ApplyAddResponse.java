/*
 * Response envelope whose payload is a single Friend from the IM entity package, stored and
 * returned by reference without copying.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.im.entity.Friend;

public class ApplyAddResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private Friend data;

    public Friend getData() {
        return data;
    }

    public void setData(Friend data) {
        this.data = data;
    }
}
