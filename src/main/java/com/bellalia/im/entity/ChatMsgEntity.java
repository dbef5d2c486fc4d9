/*
 * Plain bean for one chat message, with a sender and a receiver each given as id, int type and
 * name, plus message type and id, send time, presence status and isapply; it carries no
 * persistence annotations.
 */
package com.bellalia.im.entity;

/**
 * 单条聊天消息（旧版好友消息，如删除好友通知）。
 */
public class ChatMsgEntity {
    private String fromUserId;
    private String toUserId;
    /**
     * The From and To fields form two parallel sets; nothing here checks that an id, type and name
     * belong together.
     */
    private int strFromType;
    private int strToType;
    private int msgType;
    private String msgId;
    private String fromUserName;
    private String toUserName;
    /**
     * The send time is kept as a String here, while Friend.timeSend is a long, so values moving
     * between the two need converting.
     */
    private String timeSend;
    private int presenceStatus;
    /**
     * isapply is a String, not a boolean, and is returned exactly as set.
     */
    private String isapply;

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getStrFromType() {
        return strFromType;
    }

    public void setStrFromType(int strFromType) {
        this.strFromType = strFromType;
    }

    public int getStrToType() {
        return strToType;
    }

    public void setStrToType(int strToType) {
        this.strToType = strToType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(String timeSend) {
        this.timeSend = timeSend;
    }

    public int getPresenceStatus() {
        return presenceStatus;
    }

    public void setPresenceStatus(int presenceStatus) {
        this.presenceStatus = presenceStatus;
    }

    public String getIsapply() {
        return isapply;
    }

    public void setIsapply(String isapply) {
        this.isapply = isapply;
    }
}
