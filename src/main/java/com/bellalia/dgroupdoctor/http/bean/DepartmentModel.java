package com.bellalia.dgroupdoctor.http.bean;

import java.util.List;

/**
 * Extends Dept with a children list; the children are typed as Dept, so reading them yields only
 * id and name unless cast.
 */
public class DepartmentModel extends Dept {
    private static final long serialVersionUID = 1L;

    private List<Dept> children;

    public List<Dept> getChildren() {
        return children;
    }

    public void setChildren(List<Dept> children) {
        this.children = children;
    }
}
