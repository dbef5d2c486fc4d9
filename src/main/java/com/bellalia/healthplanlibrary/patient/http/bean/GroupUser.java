/*
 * Serializable bean for one group member: an id, a numeric userType, a display name and a head
 * picture file name, stored with no checks.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class GroupUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Primitive int code with no named values here; when unset it reads as 0.
     */
    private int userType;
    private String name;
    /**
     * Only a file name is kept; building a full image address from it is left to the caller.
     */
    private String headPicFileName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }
}
