/*
 * Public-field holder for a video-call invite: ids, room number, reason code, an id-to-int map and
 * a user list. It is Serializable, unlike its two sibling holders.
 */
package com.bellalia.imsdk.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 视频通话事件的参数 (EventPL param "invite")
 */
public class VChatInviteParam implements Serializable {
    public String fromUserId;
    public String gid;
    public int roomId;
    public String rejectId;
    /** 0 拒绝, 1 忙 */
    public int reason;
    public Map<String, Integer> intIdMap;
    public List<GroupInfo2Bean.Data.UserInfo> userList;
}
