/*
 * Extends BaseResponse with a nested Data object whose only property is a url String.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class GetGroupQRResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private GetGroupQRResponse.Data data;

    public GetGroupQRResponse.Data getData() {
        return data;
    }

    public void setData(GetGroupQRResponse.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The url is kept as plain text; nothing here checks its form, so any string, empty or
         * null, passes through unchanged.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
