/*
 * Response bean whose data is one nested GroupInfoData, which holds only the list of GroupUser
 * members; both levels may be null until set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.util.List;

import java.io.Serializable;

import com.bellalia.common.http.BaseResponse;

public class GroupInfoRespose extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private GroupInfoData data;

    public GroupInfoData getData() {
        return data;
    }

    public void setData(GroupInfoData data) {
        this.data = data;
    }


    /**
     * Static nested payload; userList keeps the reference passed to setUserList.
     */
    public static class GroupInfoData implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<GroupUser> userList;

        public List<GroupUser> getUserList() {
            return userList;
        }

        public void setUserList(List<GroupUser> userList) {
            this.userList = userList;
        }
    }
}
