/*
 * Area with a list of children declared as plain Area, so only one level of nesting is reachable
 * through this type.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.util.List;

public class AreaModel extends Area {
    private static final long serialVersionUID = 1L;

    private List<Area> children;

    public List<Area> getChildren() {
        return children;
    }

    public void setChildren(List<Area> children) {
        this.children = children;
    }
}
