/*
 * Serializable holder of one member's id, name and pic strings, so it can be passed as a
 * Serializable extra between screens.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import java.io.Serializable;

/**
 * A member of a chat group.
 */
public class GroupUser implements Serializable {

    /**
     * A fixed version id keeps saved or passed instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String pic;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
