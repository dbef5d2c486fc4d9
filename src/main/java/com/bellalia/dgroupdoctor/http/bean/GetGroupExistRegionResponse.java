/*
 * Extends BaseResponse with a data list of AreaModel entries; the list is stored and returned as
 * given, null until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class GetGroupExistRegionResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<AreaModel> data;

    public List<AreaModel> getData() {
        return data;
    }

    public void setData(List<AreaModel> data) {
        this.data = data;
    }
}
