/*
 * Extends BaseResponse with a data list of DepartmentModel entries, returned as the stored list
 * itself and null until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class GetDeptsWithDocResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<DepartmentModel> data;

    public List<DepartmentModel> getData() {
        return data;
    }

    public void setData(List<DepartmentModel> data) {
        this.data = data;
    }
}
