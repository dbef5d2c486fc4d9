/*
 * Serializable group of FollowTemplate entries, with a group name and a countNum kept alongside
 * the list.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class CareTemplate implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<FollowTemplate> careTemplates;
    /**
     * Set independently of careTemplates, so it need not equal the list size. Reads 0 when never
     * set.
     */
    private int countNum;
    private String gorupName;

    public List<FollowTemplate> getCareTemplates() {
        return careTemplates;
    }

    public void setCareTemplates(List<FollowTemplate> careTemplates) {
        this.careTemplates = careTemplates;
    }

    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public String getGorupName() {
        return gorupName;
    }

    public void setGorupName(String gorupName) {
        this.gorupName = gorupName;
    }
}
