/*
 * Wraps a list of Unfinished items as the BaseResponse payload; setData stores the same list
 * object that getData returns.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class GetUnfinishedResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<Unfinished> data;

    public List<Unfinished> getData() {
        return data;
    }

    public void setData(List<Unfinished> data) {
        this.data = data;
    }
}
