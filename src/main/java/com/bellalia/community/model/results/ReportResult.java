/*
 * Models the report-reason reply as a list of DataBean entries, each an id and a display name.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * Reply of community/dataCode/queryList (typeCode 1): the report reasons.
 */
public class ReportResult extends BaseResponse {

    /**
     * The list stays null when the reply has no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One reason: name is the text that is shown, and id is the value sent back when reporting.
     */
    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
