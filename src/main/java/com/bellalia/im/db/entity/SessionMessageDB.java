/*
 * ORMLite-mapped session row holding owner, group, display data, unread count and timestamp.
 * Fields marked @DatabaseField are stored, while the four patient* fields are plain in-memory
 * values that are not persisted. The string constants are column names for query builders;
 * _orderStatus and _sessionStatus map to the generic param1 and param2 columns.
 */
package com.bellalia.im.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class SessionMessageDB implements Cloneable, Serializable {
    private static final long serialVersionUID = 7467827763088982090L;

    /**
     * Generated by the database on create, so it stays 0 until the row has been stored.
     */
    @DatabaseField(generatedId = true)
    public int _id;
    @DatabaseField
    public String ownerUserId;
    @DatabaseField
    public int ownerUserType;

    @DatabaseField
    public String groupId;
    @DatabaseField
    public String userIds;
    @DatabaseField
    public String orderType;//会话对象类型
    @DatabaseField
    public String body;
    @DatabaseField
    public String bodyGroup;
    @DatabaseField
    public int clickType;
    @DatabaseField
    public String avatarImageUri;// 用户头像

    @DatabaseField
    public String name;// 组名也  可能是姓名
    @DatabaseField
    public String groupType;

    @DatabaseField
    public String param1;
    @DatabaseField
    public String param2;

    @DatabaseField
    public int unReadMessageNumber;
    @DatabaseField
    public long timestamp;
    @DatabaseField
    public boolean isDetele;
    @DatabaseField
    public String content;
    @DatabaseField
    public boolean isRemovedGroup;
    @DatabaseField
    public String bodyMessage;
    @DatabaseField
    public String avatarImageName;// 用户头像

    @DatabaseField
    public int userType;

    public final static String _ownerUserId = "ownerUserId";
    public final static String _userType = "userType";
    public final static String _groupId = "groupId";
    public final static String _userIds = "userIds";
    public final static String _orderType = "orderType";
    public final static String _groupType = "groupType";
    public final static String _name = "name";
    public final static String _unReadMessageNumber = "unReadMessageNumber";
    public final static String _timestamp = "timestamp";

    public final static String _orderStatus = "param1";
    public final static String _sessionStatus = "param2";

    public final static String _avatarImageUri = "avatarImageUri";

    public String patientName;//患者名（求助单用）
    public String patientAge;//患者年龄（求助单用）
    public String patientSex;//患者性别（求助单用）
    public String patientArea;//患者地区（求助单用）

    /**
     * Shallow copy through Object.clone; implementing Cloneable lets it succeed, and the copies
     * share their String fields.
     */
    @Override
    public SessionMessageDB clone() throws CloneNotSupportedException {
        return (SessionMessageDB) super.clone();
    }

    /**
     * Prints param1 and param2 under their status names, and leaves out the body fields, the flags
     * and the timestamp.
     */
    @Override
    public String toString() {
        return "SessionMessageDB [_id=" + _id + ", ownerUserId=" + ownerUserId + ", userType=" + userType + ", groupId=" + groupId + ", avatarImageUri=" + avatarImageUri + ", unReadMessageNumber="
                + unReadMessageNumber + ", name=" + name + ", content=" + content + ", clickType="
                + clickType + ", userIds=" + userIds + ", _orderStatus=" + param1 + ", _sessionStatus="
                + param2 + "]";
    }

}
