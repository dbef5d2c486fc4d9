/*
 * Extends BaseResponse with a list of QueryFollowTemplate groups in data, each group holding its
 * own FollowItem list.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class QueryFollowTemplateResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<QueryFollowTemplate> data;

    public List<QueryFollowTemplate> getData() {
        return data;
    }

    public void setData(List<QueryFollowTemplate> data) {
        this.data = data;
    }
}
