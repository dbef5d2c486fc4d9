/*
 * Wraps a list of FindPackDrugViewData as the BaseResponse payload; getData returns the stored
 * list itself, which is null until it is set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class GetMedicalCareDetailResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<FindPackDrugViewData> data;

    public List<FindPackDrugViewData> getData() {
        return data;
    }

    public void setData(List<FindPackDrugViewData> data) {
        this.data = data;
    }
}
