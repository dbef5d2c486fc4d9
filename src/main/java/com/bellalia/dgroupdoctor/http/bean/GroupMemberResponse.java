/*
 * Wraps a list of GroupMember entries as the BaseResponse payload; the list is stored and returned
 * as the same object, null until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class GroupMemberResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<GroupMember> data;

    public List<GroupMember> getData() {
        return data;
    }

    public void setData(List<GroupMember> data) {
        this.data = data;
    }
}
