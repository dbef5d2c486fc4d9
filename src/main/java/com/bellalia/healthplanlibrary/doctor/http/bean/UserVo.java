/*
 * Serializable user made of a name, a head-picture path and a user id, all Strings stored
 * unchanged. SendPayOrderByNotice3Data uses it for its patient.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class UserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String headPriPath;
    private String userId;

    public String getHeadPriPath() {
        return headPriPath;
    }

    public void setHeadPriPath(String headPriPath) {
        this.headPriPath = headPriPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
