/*
 * Holds one doctor entry of four text values, an id, a name, a title and a head picture file name,
 * each with a getter and setter; nothing is checked or converted, so any value, null included, is
 * stored and returned exactly as given.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class DoctorFilterItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String headPicFileName;
    private String id;
    private String name;
    private String title;

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
