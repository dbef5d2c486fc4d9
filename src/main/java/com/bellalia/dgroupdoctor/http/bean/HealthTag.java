package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class HealthTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String num;
    private List<String> userIds;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
