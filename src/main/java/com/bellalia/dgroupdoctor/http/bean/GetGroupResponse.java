/*
 * Extends BaseResponse with a data list of DoctorGroup entries from the entity package, stored and
 * returned as the same list.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;
import java.util.List;

public class GetGroupResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<DoctorGroup> data;

    public List<DoctorGroup> getData() {
        return data;
    }

    public void setData(List<DoctorGroup> data) {
        this.data = data;
    }
}
