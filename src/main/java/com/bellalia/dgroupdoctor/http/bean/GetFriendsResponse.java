/*
 * Extends BaseResponse with a single GetFriendsData value under data, null until setData runs.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetFriendsResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private GetFriendsData data;

    public GetFriendsData getData() {
        return data;
    }

    public void setData(GetFriendsData data) {
        this.data = data;
    }
}
