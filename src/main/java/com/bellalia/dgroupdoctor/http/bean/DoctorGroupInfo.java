/*
 * Serializable bean for one group entry: group id and name, an introduction, a certificate path,
 * and two status values for apply and cert, each with a plain getter and setter.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class DoctorGroupInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both status fields are Strings with no set of allowed values here, so comparisons must match
     * whatever text was stored; null means the setter never ran.
     */
    private String applyStatus;
    private String certPath;
    private String certStatus;
    private String groupId;
    private String groupName;
    private String introduction;

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getCertPath() {
        return certPath;
    }

    public void setCertPath(String certPath) {
        this.certPath = certPath;
    }

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
