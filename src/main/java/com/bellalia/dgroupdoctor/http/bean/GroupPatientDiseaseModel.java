/*
 * A serializable tree node that pairs an id and a name with child nodes of the same type, so
 * nesting can go to any depth.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class GroupPatientDiseaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The setter stores the caller's list reference as given. It is null until set, which leaves a
     * node with no children to walk.
     */
    private List<GroupPatientDiseaseModel> children;
    private String id;
    private String name;

    public List<GroupPatientDiseaseModel> getChildren() {
        return children;
    }

    public void setChildren(List<GroupPatientDiseaseModel> children) {
        this.children = children;
    }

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
}
