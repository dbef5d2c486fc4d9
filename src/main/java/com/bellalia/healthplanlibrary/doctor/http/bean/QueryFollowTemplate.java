/*
 * Serializable bean for one group of follow templates: group id and name strings, a countNum int
 * and a list of FollowItem. countNum is stored on its own and is not derived from the list, so
 * after setCareTemplates with three items it still reads 0 until setCountNum runs.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class QueryFollowTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupId;
    private String gorupName;
    private int countNum;
    private List<FollowItem> careTemplates;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGorupName() {
        return gorupName;
    }

    public void setGorupName(String gorupName) {
        this.gorupName = gorupName;
    }

    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public List<FollowItem> getCareTemplates() {
        return careTemplates;
    }

    public void setCareTemplates(List<FollowItem> careTemplates) {
        this.careTemplates = careTemplates;
    }
}
