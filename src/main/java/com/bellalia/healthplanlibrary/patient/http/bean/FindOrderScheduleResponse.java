/*
 * Carries a list of plain Strings as the BaseResponse data payload. Nothing here parses or checks
 * the strings, and the list is null when unset.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.util.List;

import com.bellalia.common.http.BaseResponse;

public class FindOrderScheduleResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
