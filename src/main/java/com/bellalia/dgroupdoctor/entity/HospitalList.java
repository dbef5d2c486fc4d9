/*
 * Holds one hospital entry: id, name and manage strings plus joinDate as a primitive long, which
 * reads as 0 when never set; the accessors pass values through unchanged.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class HospitalList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String manage;
    private long joinDate;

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

    public String getManage() {
        return manage;
    }

    public void setManage(String manage) {
        this.manage = manage;
    }

    public long getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(long joinDate) {
        this.joinDate = joinDate;
    }
}
