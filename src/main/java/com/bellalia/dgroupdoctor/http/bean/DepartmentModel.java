package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class DepartmentModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private List<Dept> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Dept> getChildren() {
        return children;
    }

    public void setChildren(List<Dept> children) {
        this.children = children;
    }
}
