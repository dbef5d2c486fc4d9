/*
 * Response envelope whose payload is a list of CategoryData directly, with no wrapper object. Null
 * when never set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class CategoryResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<CategoryData> data;

    public List<CategoryData> getData() {
        return data;
    }

    public void setData(List<CategoryData> data) {
        this.data = data;
    }
}
