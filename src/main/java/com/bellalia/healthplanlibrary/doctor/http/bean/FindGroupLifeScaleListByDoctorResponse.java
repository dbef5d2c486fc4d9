/*
 * Response type whose data is a list of FindGroupLifeScaleListByDoctorItemData entries; the list
 * is null until setData runs and is returned by reference.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

import com.bellalia.common.http.BaseResponse;

public class FindGroupLifeScaleListByDoctorResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<FindGroupLifeScaleListByDoctorItemData> data;

    public List<FindGroupLifeScaleListByDoctorItemData> getData() {
        return data;
    }

    public void setData(List<FindGroupLifeScaleListByDoctorItemData> data) {
        this.data = data;
    }
}
