/*
 * Carries a group name and a user list typed as GroupInfo2Bean.Data.UserInfo from
 * com.bellalia.imsdk.entity.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.imsdk.entity.GroupInfo2Bean;
import java.io.Serializable;
import java.util.List;

public class CreateGroupData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String gname;
    /**
     * Serializing this bean also serializes every element here, so UserInfo must be Serializable
     * or writeObject throws NotSerializableException.
     */
    private List<GroupInfo2Bean.Data.UserInfo> userList;

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public List<GroupInfo2Bean.Data.UserInfo> getUserList() {
        return userList;
    }

    public void setUserList(List<GroupInfo2Bean.Data.UserInfo> userList) {
        this.userList = userList;
    }
}
