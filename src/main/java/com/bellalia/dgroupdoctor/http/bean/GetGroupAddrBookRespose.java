/*
 * Extends BaseResponse with a nested Data page: a page index, a total count and a list of
 * DoctorFilterItem entries.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class GetGroupAddrBookRespose extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private GetGroupAddrBookRespose.Data data;

    public GetGroupAddrBookRespose.Data getData() {
        return data;
    }

    public void setData(GetGroupAddrBookRespose.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * pageIndex and total are ints that default to 0 and are stored as given; this class
         * checks them neither against each other nor against the size of pageData.
         */
        private int pageIndex;
        private int total;
        /**
         * The getter returns this list itself, so changes made through it change the page.
         */
        private List<DoctorFilterItem> pageData;

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<DoctorFilterItem> getPageData() {
            return pageData;
        }

        public void setPageData(List<DoctorFilterItem> pageData) {
            this.pageData = pageData;
        }
    }
}
