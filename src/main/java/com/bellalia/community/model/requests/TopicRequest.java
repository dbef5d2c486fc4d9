package com.bellalia.community.model.requests;

import com.bellalia.common.http.BaseRequest;

/**
 * Parameters of the column feed calls (banner, top list, topic list); unset (null) fields are not sent.
 */
public class TopicRequest extends BaseRequest {

    private String columnId;
    private Integer pageIndex;
    private Integer pageSize;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
