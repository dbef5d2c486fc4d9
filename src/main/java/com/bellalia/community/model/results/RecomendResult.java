/*
 * Models the pinned-topic reply as a list of DataBean entries, each with an id, a title and a
 * badge type with its text.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * Reply of community/topic/topList: a column's pinned topics.
 */
public class RecomendResult extends BaseResponse {

    /**
     * The list stays null when the reply carries no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * topType 201/202/203 picks the badge; topTypeName is its text.
     */
    public static class DataBean {
        private String id;
        private String title;
        /**
         * An int, so a missing value reads 0, which matches none of 201, 202 or 203; a caller that
         * picks a badge by value needs a fallback for that case.
         */
        private int topType;
        /**
         * The badge text comes from the server, so it is shown as sent and not looked up from
         * topType.
         */
        private String topTypeName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTopType() {
            return topType;
        }

        public void setTopType(int topType) {
            this.topType = topType;
        }

        public String getTopTypeName() {
            return topTypeName;
        }

        public void setTopTypeName(String topTypeName) {
            this.topTypeName = topTypeName;
        }
    }
}
