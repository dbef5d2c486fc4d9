/*
 * Extends BaseResponse with a data property holding a list of tag strings, which stays null until
 * setData runs.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class DoctorGetPatientTagsResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
