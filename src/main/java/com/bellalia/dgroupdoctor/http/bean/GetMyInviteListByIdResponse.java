/*
 * Wraps one page of inviters: Data pairs a total count with the pageData list of Inviter items for
 * the current page.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class GetMyInviteListByIdResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private GetMyInviteListByIdResponse.Data data;

    public GetMyInviteListByIdResponse.Data getData() {
        return data;
    }

    public void setData(GetMyInviteListByIdResponse.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Stored separately from pageData; nothing here keeps total equal to pageData.size(), so
         * the two must be read as independent values.
         */
        private int total;
        private List<Inviter> pageData;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<Inviter> getPageData() {
            return pageData;
        }

        public void setPageData(List<Inviter> pageData) {
            this.pageData = pageData;
        }
    }
}
