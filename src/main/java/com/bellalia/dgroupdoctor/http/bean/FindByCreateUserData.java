/*
 * Holds an id, a disease name and a creation time, each with a plain getter and setter.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class FindByCreateUserData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String diseaseName;
    /**
     * createTime is a long that reads 0 until set, so 0 is also what an unset bean reports.
     */
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
