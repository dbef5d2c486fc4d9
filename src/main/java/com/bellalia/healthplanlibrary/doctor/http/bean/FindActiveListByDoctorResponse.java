/*
 * Response type whose data is a list of FindActiveListByDoctorItem; the list is stored and
 * returned by reference and stays null until setData runs.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

import com.bellalia.common.http.BaseResponse;

public class FindActiveListByDoctorResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<FindActiveListByDoctorItem> data;

    public List<FindActiveListByDoctorItem> getData() {
        return data;
    }

    public void setData(List<FindActiveListByDoctorItem> data) {
        this.data = data;
    }
}
