/*
 * Holds an id, a type name, a category id and a data type, all as strings behind plain accessors
 * that store and return values unchanged.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class SeekIllInit implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String typeName;
    private String categoryId;
    /**
     * Kept as a string while type fields elsewhere in this package, such as packType and
     * orderType, are ints, so comparisons on it must be textual.
     */
    private String dataType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
