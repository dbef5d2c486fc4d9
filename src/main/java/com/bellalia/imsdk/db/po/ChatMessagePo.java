package com.bellalia.imsdk.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 聊天消息(本地保存). type: 1 文本, 2 图片, 3 语音, 8 推荐药品, 9 文件, 14 图文; param carries the
 * JSON of the non-text types.
 */
@DatabaseTable(tableName = "ChatMessage")
public class ChatMessagePo {
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SENT = 2;
    public static final int STATUS_FAILED = 3;

    /** 本地主键, 发送前为 clientKey, 成功后保存服务器的 msgId */
    @DatabaseField(generatedId = true)
    public long localId;
    @DatabaseField(index = true)
    public String msgId;
    @DatabaseField(index = true)
    public String groupId;
    @DatabaseField
    public String fromUserId;
    @DatabaseField
    public int type;
    @DatabaseField
    public String content;
    @DatabaseField
    public String param;
    @DatabaseField
    public long ts;
    @DatabaseField
    public int status = STATUS_SENT;
    /** 本地文件(图片/语音)路径, 上传前使用 */
    @DatabaseField
    public String localPath;
}
