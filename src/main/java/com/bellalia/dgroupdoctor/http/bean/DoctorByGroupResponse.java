/*
 * Response whose Data payload holds a pageData list of DoctorGroupDoctor. Callers go through
 * getData() and then getPageData(), and both return null until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class DoctorByGroupResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private DoctorByGroupResponse.Data data;

    public DoctorByGroupResponse.Data getData() {
        return data;
    }

    public void setData(DoctorByGroupResponse.Data data) {
        this.data = data;
    }

    /**
     * Has no total field, unlike ConsultRecordData, so the list size is the only count this
     * payload gives.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<DoctorGroupDoctor> pageData;

        public List<DoctorGroupDoctor> getPageData() {
            return pageData;
        }

        public void setPageData(List<DoctorGroupDoctor> pageData) {
            this.pageData = pageData;
        }
    }
}
