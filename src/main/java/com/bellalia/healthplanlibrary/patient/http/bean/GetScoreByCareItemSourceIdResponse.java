/*
 * Response bean whose data is one GetScoreByCareItemSourceIdData; the same payload type as
 * GetScoreCurvesByPatientResponse uses.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetScoreByCareItemSourceIdResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private GetScoreByCareItemSourceIdData data;

    public GetScoreByCareItemSourceIdData getData() {
        return data;
    }

    public void setData(GetScoreByCareItemSourceIdData data) {
        this.data = data;
    }
}
