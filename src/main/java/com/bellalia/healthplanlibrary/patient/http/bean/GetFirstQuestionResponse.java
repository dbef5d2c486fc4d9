/*
 * Wraps one GetFirstQuestionData as the BaseResponse data payload; getData returns null until a
 * value is set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetFirstQuestionResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private GetFirstQuestionData data;

    public GetFirstQuestionData getData() {
        return data;
    }

    public void setData(GetFirstQuestionData data) {
        this.data = data;
    }
}
