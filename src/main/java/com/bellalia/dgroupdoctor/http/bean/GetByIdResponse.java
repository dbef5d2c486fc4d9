/*
 * Extends BaseResponse with a nested Data holding just a groupId String.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class GetByIdResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private GetByIdResponse.Data data;

    public GetByIdResponse.Data getData() {
        return data;
    }

    public void setData(GetByIdResponse.Data data) {
        this.data = data;
    }

    /**
     * Data wraps a single String rather than the response holding it directly, so reading the id
     * takes getData().getGroupId() and both levels may be null.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private String groupId;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }
}
