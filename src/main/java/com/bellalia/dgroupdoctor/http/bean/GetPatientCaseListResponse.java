/*
 * Wraps a list of patient case entries: Data holds only pageData, and each PageData gives a
 * patient id, a user id, the patient name and a creation time. Unlike the other page holders in
 * this package, it carries no total count, so within this class the list size is the only count a
 * caller has.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class GetPatientCaseListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, and Data.pageData can itself be null, so both need checking before
     * iteration.
     */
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

            private String patientId;
            /**
             * patientId and userId are kept as two separate ids; nothing here checks that they
             * differ or that either is set.
             */
            private String userId;
            private String patientName;
            /**
             * A primitive long, so an absent value reads as 0; this class fixes no time unit.
             */
            private long createTime;

            public String getPatientId() {
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getPatientName() {
                return patientName;
            }

            public void setPatientName(String patientName) {
                this.patientName = patientName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

        }
    }
}
