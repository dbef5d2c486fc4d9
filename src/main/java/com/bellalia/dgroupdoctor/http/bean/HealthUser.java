package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class HealthUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
