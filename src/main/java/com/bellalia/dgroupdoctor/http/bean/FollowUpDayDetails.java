package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class FollowUpDayDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dayname;
    private String followUpUrl;
    private String name;
    private int status;

    public String getDayname() {
        return dayname;
    }

    public void setDayname(String dayname) {
        this.dayname = dayname;
    }

    public String getFollowUpUrl() {
        return followUpUrl;
    }

    public void setFollowUpUrl(String followUpUrl) {
        this.followUpUrl = followUpUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
