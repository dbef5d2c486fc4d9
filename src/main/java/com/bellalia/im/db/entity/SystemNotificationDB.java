/*
 * ORMLite entity for one stored system notification: who owns it, who it concerns, its type, id,
 * time and unread count, and its text and payload fields.
 */
package com.bellalia.im.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 系统通知, one row per message and owner (ownerUserId, ownerUserType); bodyMessage keeps the raw JSON.
 */
@DatabaseTable
public class SystemNotificationDB implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Generated by the database on insert.
     */
    @DatabaseField(generatedId = true)
    public int _id;
    @DatabaseField
    public String ownerUserId;
    @DatabaseField
    public int ownerUserType;

    @DatabaseField
    public String userId;
    @DatabaseField
    public int userType;
    @DatabaseField
    public String name;
    @DatabaseField
    public int messageType;
    @DatabaseField
    public String messageId;
    @DatabaseField
    public long timestamp;
    @DatabaseField
    public int unReadMessageNumber;
    @DatabaseField
    public String content;
    @DatabaseField
    public String uri;
    @DatabaseField
    public String body;
    @DatabaseField
    public String bodyMessage;

    @Override
    public String toString() {
        // Only the message id, name, content, time and unread count are printed; ownership and
        // payload fields are left out.
        return "SystemNotificationDB [messageId=" + messageId + ", name=" + name + ", content=" + content
                + ", timestamp=" + timestamp + ", unReadMessageNumber=" + unReadMessageNumber + "]";
    }
}
