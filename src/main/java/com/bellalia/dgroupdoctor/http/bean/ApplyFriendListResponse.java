/*
 * Response envelope for a paged list. Data holds one page of ApplyFriendPageData entries plus a
 * total count.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class ApplyFriendListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private ApplyFriendListResponse.Data data;

    public ApplyFriendListResponse.Data getData() {
        return data;
    }

    public void setData(ApplyFriendListResponse.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Null until set, and returned by reference without copying.
         */
        private List<ApplyFriendPageData> pageData;
        /**
         * Set independently of pageData, so nothing here keeps the two consistent. Stays 0 when
         * never set.
         */
        private int total;

        public List<ApplyFriendPageData> getPageData() {
            return pageData;
        }

        public void setPageData(List<ApplyFriendPageData> pageData) {
            this.pageData = pageData;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
