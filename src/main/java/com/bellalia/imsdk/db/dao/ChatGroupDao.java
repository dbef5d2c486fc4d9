/*
 * Reads and writes conversation rows of the ChatGroup table in the logged-in user's database or a
 * given user's database. Single rows are fetched, saved and patched by groupId. Every list query
 * goes through list, which combines optional bizType, bizStatus and exclusion filters and sorts
 * the newest updateStamp first. Counts, unread totals and the latest row are computed in memory
 * from those lists. Each database error is printed and turned into null, an empty list or no
 * change.
 */
package com.bellalia.imsdk.db.dao;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.ImDbHelper;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.utils.ImUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 会话组的本地存储 (one database per user).
 */
public class ChatGroupDao {
    /**
     * Stays null when getDao fails; calls then throw inside their try blocks and return the same
     * fallbacks as any database error.
     */
    private Dao<ChatGroupPo, String> dao;

    public ChatGroupDao() {
        // Uses the SDK's context and the logged-in user's id, so rows come from that user's
        // database file.
        this(ImSdk.getInstance().context, ImUtils.getLoginUserId());
    }

    public ChatGroupDao(Context context, String userId) {
        try {
            dao = ImDbHelper.getInstance(context, userId).getDao(ChatGroupPo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ChatGroupPo queryForId(String groupId) {
        if (groupId == null) {
            return null;
        }
        try {
            return dao.queryForId(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveGroup(ChatGroupPo po) {
        if (po == null || po.groupId == null) {
            return;
        }
        try {
            // groupId is the primary key, so this inserts a new row or overwrites every column of
            // the stored one.
            dao.createOrUpdate(po);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把服务器返回的群信息存为会话, keeping what the stored row already knows (param, status, last
     * message).
     */
    public void saveOldGroupInfo(GroupInfo2Bean.Data data) {
        if (data == null || data.gid == null) {
            return;
        }
        // Reading the stored row first keeps the columns the server data doesn't carry, such as
        // param, bizStatus, unreadCount, lastMsgContent and updateStamp. Only a new row gets the
        // current time as its updateStamp.
        ChatGroupPo po = queryForId(data.gid);
        if (po == null) {
            po = new ChatGroupPo();
            po.groupId = data.gid;
            po.updateStamp = System.currentTimeMillis();
        }
        po.name = data.gname;
        po.gpic = data.gpic;
        po.type = data.type;
        po.notify = data.notify;
        // bizType and the member list are replaced only when present, while name, picture, type
        // and notify always take the server values.
        if (data.bizType != null) {
            po.bizType = data.bizType;
        }
        if (data.userList != null) {
            po.groupUsers = JSON.toJSONString(data.userList);
        }
        saveGroup(po);
    }

    public void deleteById(String groupId) {
        try {
            dao.deleteById(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateGroupParam(String groupId, int bizStatus, String param) {
        try {
            UpdateBuilder<ChatGroupPo, String> ub = dao.updateBuilder();
            ub.updateColumnValue("bizStatus", bizStatus);
            ub.updateColumnValue("param", new com.j256.ormlite.stmt.SelectArg(param));
            ub.where().eq("groupId", new com.j256.ormlite.stmt.SelectArg(groupId));
            ub.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUnreadZero(String groupId) {
        try {
            UpdateBuilder<ChatGroupPo, String> ub = dao.updateBuilder();
            ub.updateColumnValue("unreadCount", 0);
            ub.where().eq("groupId", new com.j256.ormlite.stmt.SelectArg(groupId));
            ub.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 某业务类型下, 状态在 bizStatus 中的会话
     */
    public List<ChatGroupPo> query(String bizType, Integer[] bizStatus) {
        return list(new String[]{bizType}, bizStatus, null, null);
    }

    /**
     * 同 query, ordered by updateStamp ascending or descending
     */
    public List<ChatGroupPo> query(String bizType, Integer[] bizStatus, boolean ascending) {
        List<ChatGroupPo> result = query(bizType, bizStatus);
        // list already yields the newest updateStamp first, so reversing it gives oldest first;
        // false keeps the newest-first order.
        if (ascending) {
            Collections.reverse(result);
        }
        return result;
    }

    public List<ChatGroupPo> queryInBizType(String[] bizTypes) {
        return list(bizTypes, null, null, null);
    }

    /**
     * 除去 exceptBizTypes 和 exceptGroupIds 的全部会话
     */
    public List<ChatGroupPo> queryInBizTypeExcept(String[] exceptBizTypes, String[] exceptGroupIds) {
        return list(null, null, exceptBizTypes, exceptGroupIds);
    }

    /**
     * 业务类型在 bizTypes 中(且状态在 bizStatus 中, 为 null 时不限), 除去 exceptGroupIds
     */
    public List<ChatGroupPo> listExceptOr(String[] bizTypes, Integer[] bizStatus, String[] exceptGroupIds) {
        return list(bizTypes, bizStatus, null, exceptGroupIds);
    }

    public int groupCount(String bizType, Integer[] bizStatus) {
        // Loads every matching row just to count it; getUnreadCount below sums unreadCount over
        // the same rows.
        return query(bizType, bizStatus).size();
    }

    public int getUnreadCount(String bizType, Integer[] bizStatus) {
        int count = 0;
        for (ChatGroupPo po : query(bizType, bizStatus)) {
            count += po.unreadCount;
        }
        return count;
    }

    public ChatGroupPo queryLatest(String bizType, Integer[] bizStatus) {
        List<ChatGroupPo> list = query(bizType, bizStatus);
        // The first row has the largest updateStamp, so this is the most recently updated
        // conversation, or null if none match.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<ChatGroupPo> queryAll() {
        return list(null, null, null, null);
    }

    private List<ChatGroupPo> list(String[] bizTypes, Integer[] bizStatus, String[] exceptBizTypes,
                                   String[] exceptGroupIds) {
        try {
            QueryBuilder<ChatGroupPo, String> qb = dao.queryBuilder();
            Where<ChatGroupPo, String> where = qb.where();
            // n counts the clauses pushed so far, because ORMLite's and(n) and or(n) join the last
            // n clauses on its stack.
            int n = 0;
            if (bizTypes != null) {
                where.in("bizType", selectArgs(bizTypes));
                n++;
            }
            if (bizStatus != null) {
                where.in("bizStatus", Arrays.asList(bizStatus).toArray());
                n++;
            }
            // notIn alone would drop rows whose bizType is NULL, because SQL NOT IN is never true
            // for NULL. or(2) merges it with isNull into one clause, so conversations without a
            // bizType stay in the result.
            if (exceptBizTypes != null) {
                where.notIn("bizType", selectArgs(exceptBizTypes));
                where.isNull("bizType");
                where.or(2);
                n++;
            }
            if (exceptGroupIds != null) {
                where.notIn("groupId", selectArgs(exceptGroupIds));
                n++;
            }
            // Example: bizTypes {"a"} and bizStatus {1, 2} give n = 2, which builds bizType IN (?)
            // AND bizStatus IN (1, 2). A single clause needs no joining.
            if (n > 1) {
                where.and(n);
            }
            // With no filter, the Where object is dropped, so the query has no WHERE clause and
            // returns every row.
            if (n == 0) {
                qb.setWhere(null);
            }
            qb.orderBy("updateStamp", false);
            return qb.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<ChatGroupPo>();
    }

    /**
     * Wraps each string in a SelectArg so that every value in an IN or NOT IN list is bound as a
     * statement parameter instead of being written into the SQL.
     */
    private static Object[] selectArgs(String[] values) {
        Object[] args = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = new com.j256.ormlite.stmt.SelectArg(values[i]);
        }
        return args;
    }
}
