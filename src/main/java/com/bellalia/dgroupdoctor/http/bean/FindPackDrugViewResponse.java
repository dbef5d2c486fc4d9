/*
 * Response type whose data is a list of FindPackDrugViewData, stored and returned as the same list
 * reference.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class FindPackDrugViewResponse extends BaseResponse{

    private List<FindPackDrugViewData> data;

    public List<FindPackDrugViewData> getData() {
        return data;
    }

    public void setData(List<FindPackDrugViewData> data) {
        this.data = data;
    }
}
