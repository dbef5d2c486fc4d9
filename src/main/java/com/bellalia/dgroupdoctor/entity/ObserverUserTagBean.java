/*
 * Carries a destination user id, destination and source user type codes and a list of tag names as
 * one serializable bean. Its public fields can be read or written directly or through the getters
 * and setters, which only read and assign.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;
import java.util.List;

public class ObserverUserTagBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String destUserId;
    public int destUserType;
    public int srcUserType;
    /**
     * The list is kept by reference, so a caller that changes its list after setTagNames also
     * changes what this bean holds.
     */
    public List<String> tagNames;

    public String getDestUserId() {
        return destUserId;
    }

    public void setDestUserId(String destUserId) {
        this.destUserId = destUserId;
    }

    public int getDestUserType() {
        return destUserType;
    }

    public void setDestUserType(int destUserType) {
        this.destUserType = destUserType;
    }

    public int getSrcUserType() {
        return srcUserType;
    }

    public void setSrcUserType(int srcUserType) {
        this.srcUserType = srcUserType;
    }

    public List<String> getTagNames() {
        return tagNames;
    }

    public void setTagNames(List<String> tagNames) {
        this.tagNames = tagNames;
    }
}
