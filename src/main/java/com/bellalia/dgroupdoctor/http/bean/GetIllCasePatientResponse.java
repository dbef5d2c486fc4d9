/*
 * Wraps one GetIllCasePatientData payload in a BaseResponse; data is null until it is set, and
 * getData hands back that same object.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetIllCasePatientResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private GetIllCasePatientData data;

    public GetIllCasePatientData getData() {
        return data;
    }

    public void setData(GetIllCasePatientData data) {
        this.data = data;
    }
}
