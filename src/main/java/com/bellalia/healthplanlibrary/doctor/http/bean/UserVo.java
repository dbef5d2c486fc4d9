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
}
