/*
 * Response type extending BaseResponse whose data field holds a list of CategoryData, exposed
 * through a plain getter and setter.
 */
package com.bellalia.dgroupdoctor.entity;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.CategoryData;
import java.util.List;

public class AddArticleResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<CategoryData> data;

    public List<CategoryData> getData() {
        return data;
    }

    public void setData(List<CategoryData> data) {
        this.data = data;
    }
}
