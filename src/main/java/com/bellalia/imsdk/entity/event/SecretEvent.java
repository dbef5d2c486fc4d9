/*
 * Event built only through static factories that set type to TYPE_DELETE or TYPE_UPDATE; delete
 * events carry msgId, groupId and isTooOld, while update events leave those fields at their
 * defaults (null, null, false).
 */
package com.bellalia.imsdk.entity.event;

public class SecretEvent {
    public static final int TYPE_DELETE = 1001;
    public static final int TYPE_UPDATE = 1002;

    public int type;
    public String msgId;
    public String groupId;
    public boolean isTooOld;

    /**
     * 删除单条消息事件
     */
    public static SecretEvent makeDeleteEvent(String msgId, String groupId) {
        // Delegates with isTooOld set to false.
        return makeDeleteEvent(msgId, groupId, false);
    }

    /**
     * 删除
     */
    public static SecretEvent makeDeleteEvent(String msgId, String groupId, boolean isTooOld) {
        SecretEvent ev = new SecretEvent();
        ev.type = TYPE_DELETE;
        ev.msgId = msgId;
        ev.groupId = groupId;
        ev.isTooOld = isTooOld;
        return ev;
    }

    /**
     * 修改事件
     */
    public static SecretEvent makeUpdateEvent() {
        SecretEvent ev = new SecretEvent();
        ev.type = TYPE_UPDATE;
        return ev;
    }
}
