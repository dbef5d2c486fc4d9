/*
 * Adds to the common BaseResponse fields a nested DataBean whose only value is gid; data starts as
 * null, so a caller reading getData().getGid() checks getData first.
 */
package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;

/**
 * Reply of health/orderSession/goPatientCustomerSession: the guide chat's group id.
 */
public class GetPatientSessionResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String gid;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }
    }
}
