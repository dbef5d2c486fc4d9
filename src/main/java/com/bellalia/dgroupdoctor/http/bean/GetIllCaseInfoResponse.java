/*
 * Wraps one GetIllCaseInfoData payload in a BaseResponse; data stays null until it is set, and
 * getData returns that same object.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetIllCaseInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private GetIllCaseInfoData data;

    public GetIllCaseInfoData getData() {
        return data;
    }

    public void setData(GetIllCaseInfoData data) {
        this.data = data;
    }
}
