package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class GetPatientCaseListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private GetPatientCaseListResponse.Data data;

    public GetPatientCaseListResponse.Data getData() {
        return data;
    }

    public void setData(GetPatientCaseListResponse.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<GetPatientCaseListResponse.Data.PageData> pageData;

        public List<GetPatientCaseListResponse.Data.PageData> getPageData() {
            return pageData;
        }

        public void setPageData(List<GetPatientCaseListResponse.Data.PageData> pageData) {
            this.pageData = pageData;
        }

        public static class PageData implements Serializable {
            private static final long serialVersionUID = 1L;

        }
    }
}
