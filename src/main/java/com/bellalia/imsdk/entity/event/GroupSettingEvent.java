/*
 * Event for one group setting change; the constructor sets only groupId and type, while name,
 * status and url keep their defaults until the caller assigns them.
 */
package com.bellalia.imsdk.entity.event;

/**
 *
 * 群设置
 *
 */
public class GroupSettingEvent {

    public static final int TYPE_NAME = 1;

    public static final int TYPE_STATUS = 2;

    public static final int TYPE_EXIT = 3;

    public static final int TYPE_AVATAR = 4;

    public static final int TYPE_TOP = 5;

    public int type; // 要做的设置项，比如群名称
    public String groupId;
    public String name;
    public int status;
    public String url; // 群头像的url

    public GroupSettingEvent(String groupId, int type) {
        super();
        // A null groupId is stored as an empty string.
        this.groupId = groupId == null ? "" : groupId;
        this.type = type;
    }

}
