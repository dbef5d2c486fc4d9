/*
 * ORMLite row for one burn-after-reading countdown, keyed by msgId so each message has at most one
 * task. The empty constructor lets ORMLite build objects when reading rows; the other constructor
 * sets every column.
 */
package com.bellalia.imsdk.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 阅后即焚任务: expire 秒, cdStartTime 为开始倒计时的时间(0 = 未开始)
 */
@DatabaseTable(tableName = "ImSecretTask")
public class ImSecretTask {
    @DatabaseField(id = true)
    public String msgId;
    @DatabaseField
    public String groupId;
    @DatabaseField
    public int expire;
    @DatabaseField
    public long createTime;
    @DatabaseField
    public long cdStartTime;

    public ImSecretTask() {
    }

    public ImSecretTask(String msgId, String groupId, int expire, long createTime, long cdStartTime) {
        this.msgId = msgId;
        this.groupId = groupId;
        this.expire = expire;
        this.createTime = createTime;
        this.cdStartTime = cdStartTime;
    }
}
