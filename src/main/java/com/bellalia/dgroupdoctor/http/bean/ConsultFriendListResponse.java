/*
 * Adds a list of ConsultFriendModel groups as the data payload of a BaseResponse subclass.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class ConsultFriendListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * getData returns this reference; it is null until setData runs.
     */
    private List<ConsultFriendModel> data;

    public List<ConsultFriendModel> getData() {
        return data;
    }

    public void setData(List<ConsultFriendModel> data) {
        this.data = data;
    }
}
