/*
 * Holds a deleted flag as an int; when the reply omits data the value is 0, which means not
 * deleted.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;

/**
 * Reply of community/topic/hasDeleted and community/reply/hasDeleted: data 1 = deleted.
 */
public class IsDeleteResult extends BaseResponse {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
