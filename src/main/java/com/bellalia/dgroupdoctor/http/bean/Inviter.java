/*
 * A serializable entry for one person in an invitation list: head picture path, invitee id, name
 * and an invite count.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class Inviter implements Serializable {
    private static final long serialVersionUID = 1L;

    private String headPicFilePath;
    private String inviteeId;
    private String name;
    /**
     * This class never increments the count. It holds whatever value was set and reads 0 when
     * never set.
     */
    private int inviteCount;

    public String getHeadPicFilePath() {
        return headPicFilePath;
    }

    public void setHeadPicFilePath(String headPicFilePath) {
        this.headPicFilePath = headPicFilePath;
    }

    public String getInviteeId() {
        return inviteeId;
    }

    public void setInviteeId(String inviteeId) {
        this.inviteeId = inviteeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }
}
