/*
 * Maps one page of RecomendData rows from the server, with the total row count and the page index,
 * on top of the common BaseResponse fields.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * A page of pharmacies (recommended for a prescription, or found by search).
 */
public class BaiduMapData extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Primitive ints, so total and pageIndex read 0 when the reply leaves them out.
         */
        private int total;
        private int pageIndex;
        /**
         * May be null when the reply has no rows.
         */
        private List<RecomendData> pageData;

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

        public List<RecomendData> getPageData() {
            return pageData;
        }

        public void setPageData(List<RecomendData> pageData) {
            this.pageData = pageData;
        }
    }
}
