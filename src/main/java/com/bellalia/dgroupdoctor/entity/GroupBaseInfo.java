/*
 * Serializable bean holding a group's base details: name, id, introduction and certificate path,
 * expert and cure counts, and flags for admin rights, member applications and member invitations.
 * Every field is read and written only through its plain getter and setter.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class GroupBaseInfo implements Serializable {
    /**
     * Fixed at 1L. Changing it breaks reading back instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * False until set, as with the other boolean fields here.
     */
    private boolean groupAdmin;

    public boolean isGroupAdmin() {
        return groupAdmin;
    }

    public void setGroupAdmin(boolean groupAdmin) {
        this.groupAdmin = groupAdmin;
    }

    private String certPath;

    public String getCertPath() {
        return certPath;
    }

    public void setCertPath(String certPath) {
        this.certPath = certPath;
    }

    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    private String introduction;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * expertNum and cureNum start at 0 and accept any int, negative included, because the setters
     * do no checks.
     */
    private int expertNum;

    public int getExpertNum() {
        return expertNum;
    }

    public void setExpertNum(int expertNum) {
        this.expertNum = expertNum;
    }

    public int getCureNum() {
        return cureNum;
    }

    public void setCureNum(int cureNum) {
        this.cureNum = cureNum;
    }

    private int cureNum;

    private boolean memberApply;

    public boolean isMemberApply() {
        return memberApply;
    }

    public void setMemberApply(boolean memberApply) {
        this.memberApply = memberApply;
    }

    public boolean isMemberInvite() {
        return memberInvite;
    }

    public void setMemberInvite(boolean memberInvite) {
        this.memberInvite = memberInvite;
    }

    private boolean memberInvite;

    /**
     * 预留 专科名称
     */
    private String disease;

    public String getDisease() {
	return disease;
    }

    public void setDisease(String disease) {
	this.disease = disease;
    }

    /**
     * 预留 认证状态
     */
    private String certStatus;

    public String getCertStatus() {
	return certStatus;
    }

    public void setCertStatus(String certStatus) {
	this.certStatus = certStatus;
    }
}
