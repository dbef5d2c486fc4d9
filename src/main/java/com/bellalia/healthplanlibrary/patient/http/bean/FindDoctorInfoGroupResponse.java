/*
 * Wraps a list of DoctorInfoGroup beans as the BaseResponse data payload. The list reference is
 * stored as given and is null when unset.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.util.List;

import com.bellalia.common.http.BaseResponse;

public class FindDoctorInfoGroupResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<DoctorInfoGroup> data;

    public List<DoctorInfoGroup> getData() {
        return data;
    }

    public void setData(List<DoctorInfoGroup> data) {
        this.data = data;
    }
}
