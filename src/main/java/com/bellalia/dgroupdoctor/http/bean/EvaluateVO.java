/*
 * Holds one text record of user name, description and creation time, each with a getter and
 * setter.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class EvaluateVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Unlike the long createTime in DynamicModel, this one is a String, kept as set and never
     * parsed.
     */
    private String createTime;
    private String description;
    private String userName;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
