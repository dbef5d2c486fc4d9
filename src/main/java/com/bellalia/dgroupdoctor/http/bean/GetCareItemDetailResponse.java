/*
 * Extends BaseResponse with a data list of Question entries; the getter returns that list itself,
 * and it is null until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class GetCareItemDetailResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<Question> data;

    public List<Question> getData() {
        return data;
    }

    public void setData(List<Question> data) {
        this.data = data;
    }
}
