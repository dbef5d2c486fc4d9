/*
 * Maps a paged reply of hot shop tags on top of the common BaseResponse fields: data.total and
 * data.pageData, a list of HotShopTagInfo. Any level may be missing, so it gives null, or 0 for
 * total.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class HotShopTagResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int total;
        private List<HotShopTagInfo> pageData;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<HotShopTagInfo> getPageData() {
            return pageData;
        }

        public void setPageData(List<HotShopTagInfo> pageData) {
            this.pageData = pageData;
        }
    }
}
