/*
 * Holds an id and a title as a serializable pair, built empty and then filled by setters, or
 * filled at once by the two-argument constructor.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class OfficeHead implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;

    /**
     * Leaves both fields null until the setters run.
     */
    public OfficeHead() {
    }
    
    public OfficeHead(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
