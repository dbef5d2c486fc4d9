/*
 * Extends BaseResponse with a data list of GetGroupHospitalData entries, each an id and a name;
 * the list is null until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class GetGroupHospitalResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<GetGroupHospitalData> data;

    public List<GetGroupHospitalData> getData() {
        return data;
    }

    public void setData(List<GetGroupHospitalData> data) {
        this.data = data;
    }
}
