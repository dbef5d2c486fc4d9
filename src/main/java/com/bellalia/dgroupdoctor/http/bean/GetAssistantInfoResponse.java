/*
 * Extends BaseResponse with a nested Data object holding four text values about an assistant:
 * name, telephone, user id and head picture file name.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class GetAssistantInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setData runs, so reading any assistant value first needs getData() to be
     * non-null.
     */
    private GetAssistantInfoResponse.Data data;

    public GetAssistantInfoResponse.Data getData() {
        return data;
    }

    public void setData(GetAssistantInfoResponse.Data data) {
        this.data = data;
    }

    /**
     * Static nested type with its own serialVersionUID, so it serializes without the outer
     * response; its fields are plain Strings with no format check, telephone included.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name;
        private String telephone;
        private String userId;
        private String headPicFileName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getHeadPicFileName() {
            return headPicFileName;
        }

        public void setHeadPicFileName(String headPicFileName) {
            this.headPicFileName = headPicFileName;
        }
    }
}
