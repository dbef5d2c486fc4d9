/*
 * Extends BaseResponse with a data list of DoctorGroupInfo entries; getData returns the stored
 * list itself, null until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class DoctorGroupInfoReponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<DoctorGroupInfo> data;

    public List<DoctorGroupInfo> getData() {
        return data;
    }

    public void setData(List<DoctorGroupInfo> data) {
        this.data = data;
    }
}
