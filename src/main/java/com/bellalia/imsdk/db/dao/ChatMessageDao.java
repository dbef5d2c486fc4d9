/*
 * Stores and reads chat messages in the ChatMessage table of the logged-in user's database or a
 * given user's database. Rows are keyed locally by a generated localId, while msgId and groupId
 * are matched by query. Saving merges a message with any stored row that shares its msgId. Reads
 * return a conversation's latest messages in display order or a count within a time range, and
 * deletes go by msgId or by whole conversation. Errors are printed and yield null, an empty list,
 * 0 or no change.
 */
package com.bellalia.imsdk.db.dao;

import android.content.Context;

import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.ImDbHelper;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.utils.ImUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天消息的本地存储
 */
public class ChatMessageDao {
    private Dao<ChatMessagePo, Long> dao;

    public ChatMessageDao() {
        this(ImSdk.getInstance().context, ImUtils.getLoginUserId());
    }

    public ChatMessageDao(Context context, String userId) {
        try {
            dao = ImDbHelper.getInstance(context, userId).getDao(ChatMessagePo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a message; a message already stored under the same msgId is replaced.
     */
    public void save(ChatMessagePo po) {
        try {
            // localId 0 means the object has no row yet. Reusing the stored row's localId makes
            // createOrUpdate update that row instead of inserting a second copy of the same
            // message.
            if (po.localId == 0 && po.msgId != null) {
                ChatMessagePo old = queryByMsgId(po.msgId);
                if (old != null) {
                    po.localId = old.localId;
                }
            }
            dao.createOrUpdate(po);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ChatMessagePo queryByMsgId(String msgId) {
        try {
            List<ChatMessagePo> list = dao.queryBuilder().where().eq("msgId", new SelectArg(msgId)).query();
            // If several rows share the msgId, the first one returned is used.
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 某会话最近的 count 条消息, oldest first
     */
    public List<ChatMessagePo> queryLatest(String groupId, long count) {
        try {
            QueryBuilder<ChatMessagePo, Long> qb = dao.queryBuilder();
            qb.where().eq("groupId", new SelectArg(groupId));
            // Sorts newest ts first, with localId breaking ties between equal timestamps, then
            // reverses the list. For example, with count 20 and 50 stored messages, the 20 newest
            // come back oldest first.
            qb.orderBy("ts", false).orderBy("localId", false).limit(count);
            List<ChatMessagePo> list = qb.query();
            Collections.reverse(list);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<ChatMessagePo>();
    }

    public long countBetweenTime(String groupId, long start, long end) {
        try {
            // BETWEEN includes both start and end.
            return dao.queryBuilder().where().eq("groupId", new SelectArg(groupId)).and()
                    .between("ts", start, end).countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void deleteMsg(String msgId) {
        try {
            DeleteBuilder<ChatMessagePo, Long> db = dao.deleteBuilder();
            db.where().eq("msgId", new SelectArg(msgId));
            db.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearMsgInGroup(String groupId) {
        try {
            DeleteBuilder<ChatMessagePo, Long> db = dao.deleteBuilder();
            db.where().eq("groupId", new SelectArg(groupId));
            db.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
