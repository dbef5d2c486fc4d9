/*
 * Extends BaseResponse with a list of QueryPack entries in data, returned by reference and null
 * until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class QueryPackRespnse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<QueryPack> data;

    public List<QueryPack> getData() {
        return data;
    }

    public void setData(List<QueryPack> data) {
        this.data = data;
    }
}
