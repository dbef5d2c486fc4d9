package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class WorkInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String departments;
    public String title;

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
