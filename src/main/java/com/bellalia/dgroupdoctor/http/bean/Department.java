/*
 * Models a department node with id, name, parent id and group id, plus child Department nodes in
 * subList, OfficeHead entries and CircleDoctor entries. Because subList holds Department, the type
 * forms a tree of any depth.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.dgroupdoctor.db.circle.CircleDoctor;
import com.bellalia.dgroupdoctor.entity.OfficeHead;
import java.io.Serializable;
import java.util.List;

public class Department implements Serializable {
    private static final long serialVersionUID = 1L;

    private String groupId;
    private String id;
    private String name;
    /**
     * A String id of the parent; nothing here checks it against the parent's own id or against the
     * subList links.
     */
    private String parentId;
    /**
     * Java serialization walks this list recursively, so a very deep tree deepens the call stack
     * during writeObject and readObject.
     */
    private List<Department> subList;
    private List<OfficeHead> headList;
    private List<CircleDoctor> circleList;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public List<Department> getSubList() {
        return subList;
    }

    public void setSubList(List<Department> subList) {
        this.subList = subList;
    }

    public List<OfficeHead> getHeadList() {
        return headList;
    }

    public void setHeadList(List<OfficeHead> headList) {
        this.headList = headList;
    }

    public List<CircleDoctor> getCircleList() {
        return circleList;
    }

    public void setCircleList(List<CircleDoctor> circleList) {
        this.circleList = circleList;
    }
}
