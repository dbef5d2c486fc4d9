/*
 * Pairs an id with a url as two independent serializable strings; nothing ties them together or
 * requires either to be set.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class CherkImg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
