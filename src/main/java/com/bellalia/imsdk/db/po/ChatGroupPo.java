/*
 * ORMLite mapping of one conversation row in the ChatGroup table, keyed by groupId, plus nested
 * classes for order parameters and reminder parameters. ChatGroupDao filters on bizType and
 * bizStatus, sorts by updateStamp, and reads or zeroes unreadCount. The other columns are stored
 * and returned as they were set.
 */
package com.bellalia.imsdk.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 会话组(本地保存); param, groupUsers and notifyParam hold the server's JSON as it came.
 */
@DatabaseTable(tableName = "ChatGroup")
public class ChatGroupPo implements java.io.Serializable {
    /**
     * The key is assigned, not generated, so it must be set before saving; ChatGroupDao skips
     * objects that lack it.
     */
    @DatabaseField(id = true)
    public String groupId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String gpic;
    @DatabaseField
    public int type;
    @DatabaseField
    public String bizType;
    @DatabaseField
    public int bizStatus;
    @DatabaseField
    public String param;
    @DatabaseField
    public String groupUsers;
    @DatabaseField
    public String lastMsgContent;
    /**
     * Ordering key for every ChatGroupDao list, newest first. A group first saved from server data
     * gets the time of that save.
     */
    @DatabaseField
    public long updateStamp;
    @DatabaseField
    public int unreadCount;
    @DatabaseField
    public String notifyParam;
    @DatabaseField
    public String title;
    @DatabaseField
    public String departmentsName;
    @DatabaseField
    public String doctorGroupName;
    /** 1 消息提醒开启, 0 关闭 */
    @DatabaseField
    public int notify = 1;

    /**
     * Returns the notify column as stored; an object built in Java starts at 1 through the field
     * initializer.
     */
    public int getNotityState() {
        return notify;
    }

    @Override
    public String toString() {
        // Lists only identifying and status fields; the JSON columns and the last-message text are
        // left out.
        return "ChatGroupPo{groupId=" + groupId + ", name=" + name + ", type=" + type + ", bizType=" + bizType
                + ", bizStatus=" + bizStatus + ", unreadCount=" + unreadCount + "}";
    }

    /**
     * 订单会话的业务参数
     */
    public static class ChatGroupParam {
        public String orderId;
        public int orderType;
        public int packType;
        public String patientId;
        public String patientName;
        public String patientAge;
        public String patientArea;
        public String illHistoryInfoId;
        public int recordStatus;
        public String orderCreatorId;
        public String mainDocId;
        /**
         * Boxed, so it can be null when no price is present.
         */
        public Long price;
        public int duraTime;
        public int timeLong;
        public int beUseCount;
        public long serviceBeginTime;
        public long treatBeginTime;
        public long appointTime;
        public String hospitalName;
        public String departments;
        public String remarkName;
        public String userName;
        public boolean treatAdvise;
        public String orderGroupName;
        public String groupId;
        public int needReplyRole;
        public String expectAppointmentInfo;
        /**
         * A nested order with its own id, package type, statuses and use count.
         */
        public ChildOrder childOrder;

        public static class ChildOrder {
            public String orderId;
            public int packType;
            public int recordStatus;
            public int sessionStatus;
            public int beUseCount;
            public String expectAppointmentInfo;
        }
    }

    /**
     * 会话提醒参数, notify_type 1 = 有人@我
     */
    public static class ChatGroupNotifyParam {
        public int notify_type;
    }
}
