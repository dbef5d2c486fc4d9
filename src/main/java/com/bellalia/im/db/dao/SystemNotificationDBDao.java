/*
 * Stores system notification messages in a local ORMLite table, scoped to the user id read from
 * UserSp. init must run first, because it caches the Context and the Dao in static fields that the
 * converters and queries read. The converter methods turn an incoming SessionMessage or MessagePL
 * into a SystemNotificationDB row, and insert then writes that row only when the current owner has
 * no row with the same messageId. Rows are listed by timestamp, while the unread count is read
 * from, and reset in, the session record for the backlog group id.
 */
package com.bellalia.im.db.dao;

import android.content.Context;
import android.util.Log;

import com.bellalia.common.json.GJson;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.db.SQLiteHelper;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.im.db.entity.SessionMessageDB;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.entity.SessionClickType;
import com.bellalia.im.httppolling.entity.MessagePL;
import com.bellalia.im.httppolling.entity.SessionMessage;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 系统通知数据库接口
 *
 */
public class SystemNotificationDBDao{
    private static final String TAG = SystemNotificationDBDao.class.getSimpleName();

    /**
     * Set by init; the converters and queries pass it to UserSp to get the current owner's user
     * id.
     */
    private static Context context = null;
    /**
     * Set by init and shared through getDao by insert, setUnReadMessageZero and queryAll.
     */
    private static Dao<SystemNotificationDB, Integer> dao = null;

    /**
     * Returns true only when the Dao was created; on SQLException the stack trace is printed and
     * false is returned, but the context has already been stored.
     */
    public static boolean init(Context context) {
        boolean isOpen = false;
        SystemNotificationDBDao.context = context;
        try {
            OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(context, SQLiteHelper.class);
            dao = DaoManager.createDao(helper.getConnectionSource(), SystemNotificationDB.class);
            isOpen = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    private static Dao<SystemNotificationDB, Integer> getDao() {
        return dao;
    }

    /**
     * Builds a row from the session's lastMsg and returns null when the session or its lastMsg is
     * null; bodyMessage holds the whole SessionMessage as JSON, not only lastMsg.
     */
    public static SystemNotificationDB SessionMessage_To_SystemNotificationDB(SessionMessage sessionMessage) {
        SystemNotificationDB messageDB = null;
        if (sessionMessage != null) {
            MessagePL message = sessionMessage.lastMsg;
            if (message != null) {
                messageDB = new SystemNotificationDB();
                // ownerUserId is the value that insert and queryAll later filter on.
                messageDB.ownerUserId = UserSp.getInstance(context).getUserId("");
                messageDB.ownerUserType = Constants.currentUserType;

                messageDB.userType = 0;
                messageDB.messageType = message.type;
                messageDB.messageId = message.msgId;
                messageDB.timestamp = message.ts;

                // A new row counts as one unread message until setUnReadMessageZero clears it.
                messageDB.unReadMessageNumber = 1;
                // Without a param map, userId, name and content stay null; with one, a missing or
                // empty name falls back to the fixed "系统通知" label.
                if (message.param != null) {
                    messageDB.userId = message.param.get("userId");
                    String name = message.param.get("name");
                    if (name == null || name.length() <= 0) {
                        name = "系统通知";
                    }
                    messageDB.name = name;
                    messageDB.content = message.param.get("content");
                }

                messageDB.uri = message.uri;
                messageDB.bodyMessage = GJson.toJsonString(sessionMessage);
                Log.w(TAG, "messageDB toString():" + messageDB.toString());
            }
        }
        return messageDB;
    }
    /**
     * Same mapping as above from a bare MessagePL, but here the MessagePL itself is serialized
     * into bodyMessage.
     */
    @Deprecated
    public static SystemNotificationDB MessagePL_To_SystemNotificationDB(MessagePL message) {
        SystemNotificationDB messageDB = null;
        if (message == null) {
            messageDB = null;
        } else {
            messageDB = new SystemNotificationDB();
            messageDB.ownerUserId = UserSp.getInstance(context).getUserId("");
            messageDB.ownerUserType = Constants.currentUserType;

            messageDB.userType = 0;
            messageDB.messageType = message.type;
            messageDB.messageId = message.msgId;
            messageDB.timestamp = message.ts;

            messageDB.unReadMessageNumber = 1;
            if (message.param != null) {
                messageDB.userId = message.param.get("userId");
                String name = message.param.get("name");
                if (name == null || name.length() <= 0) {
                    name = "系统通知";
                }
                messageDB.name = name;
                messageDB.content = message.param.get("content");
            }

            messageDB.uri = message.uri;
            messageDB.bodyMessage = GJson.toJsonString(message);
            Log.w(TAG, "messageDB toString():" + messageDB.toString());
        }
        return messageDB;
    }
    /**
     * Same mapping again, but bodyMessage holds only message.mpt as JSON; insert(MessagePL) still
     * goes through this converter.
     */
    @Deprecated
    public static SystemNotificationDB MessagePLNotice_To_SystemNotificationDB(MessagePL message) {
        SystemNotificationDB messageDB = null;
        if (message == null) {
            messageDB = null;
        } else {
            messageDB = new SystemNotificationDB();
            messageDB.ownerUserId = UserSp.getInstance(context).getUserId("");
            messageDB.ownerUserType = Constants.currentUserType;
            
            messageDB.userType = 0;
            messageDB.messageType = message.type;
            messageDB.messageId = message.msgId;
            messageDB.timestamp = message.ts;
            
            messageDB.unReadMessageNumber = 1;
            if (message.param != null) {
                messageDB.userId = message.param.get("userId");
                String name = message.param.get("name");
                if (name == null || name.length() <= 0) {
                    name = "系统通知";
                }
                messageDB.name = name;
                messageDB.content = message.param.get("content");
            }
            
            messageDB.uri = message.uri;
            messageDB.bodyMessage = GJson.toJsonString(message.mpt);
            Log.w(TAG, "messageDB toString():" + messageDB.toString());
        }
        return messageDB;
    }

    /**
     * 在参数地址新建一条记录数据
     */
    public static int insert(SessionMessage message) {
        // A null conversion result makes insert return 0 without touching the table.
        return insert(SessionMessage_To_SystemNotificationDB(message));
    }

    public static int insert(MessagePL message) {
        return insert(MessagePLNotice_To_SystemNotificationDB(message));
    }

    /**
     * 在参数地址新建一条记录数据
     */
    public static int insert(SystemNotificationDB messageDB) {
        // 0 means nothing was written: the row was null, this owner already has that messageId, or
        // a SQLException occurred.
        int insertResult = 0;
        if (messageDB != null) {
            try {
                // The duplicate key is messageId plus the current owner's id, so the same message
                // can be stored once for each user.
                String ownerUserId = UserSp.getInstance(context).getUserId("");
                QueryBuilder<SystemNotificationDB, Integer> qBuilder = getDao().queryBuilder();
                qBuilder.where().eq("messageId", messageDB.messageId).and().eq("ownerUserId", ownerUserId);
                List<SystemNotificationDB> s = qBuilder.query();
                if (s == null || s.size() <= 0) {
                    // ORMLite's create returns the number of rows written, normally 1.
                    insertResult = getDao().create(messageDB);
                    Log.e(TAG, "insert():insertResult:" + insertResult);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return insertResult;
    }

    /**
     * The count comes from the session record for groupId_backlog, not from this table, and is 0
     * when that record is absent.
     */
    public static int getUnReadMessageCount() {
        SessionMessageDB sDB = SessionMessageDBDao.getSessionDBFromGroupId(SessionClickType.groupId_backlog);
        return sDB != null ? sDB.unReadMessageNumber : 0;
    }

    /**
     * Zeroes unReadMessageNumber on all of this owner's notification rows, then resets the backlog
     * session record; only the second step decides the return value, so a failure in the first is
     * just printed.
     */
    public static boolean setUnReadMessageZero() {
        String ownerUserId = UserSp.getInstance(context).getUserId("");
        try {
            UpdateBuilder<SystemNotificationDB, Integer> uBuilder = getDao().updateBuilder();
            uBuilder.where().eq("ownerUserId", ownerUserId);
            uBuilder.updateColumnValue("unReadMessageNumber", 0);
            int updateResult = uBuilder.update();
            if (updateResult > 0) {
                Log.e(TAG, "setUnReadMessageZero():updateResult:" + updateResult);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return SessionMessageDBDao.setUnReadMessageZero(SessionClickType.groupId_backlog);
    }

    /**
     * queryAll(false) sorts timestamp descending, so index 0 is the newest row; null when there
     * are no rows or the query failed.
     */
    public static SystemNotificationDB geLatelyTimeMessage() {
        SystemNotificationDB message = null;
        Log.w(TAG, "geLatelyTimeMessage()");
        List<SystemNotificationDB> list = queryAll(false);
        if (list != null && !list.isEmpty()) {
            message = list.get(0);
        }
        return message;
    }

    /**
     * sort is the ascending flag: true lists oldest first, false newest first. A SQLException
     * gives null rather than an empty list.
     */
    public static List<SystemNotificationDB> queryAll(boolean sort) {
        Log.w(TAG, "queryAll()");
        String ownerUserId = UserSp.getInstance(context).getUserId("");
        try {
            QueryBuilder<SystemNotificationDB, Integer> qBuilder = getDao().queryBuilder();
            if (qBuilder != null) {
                qBuilder.where().eq("ownerUserId", ownerUserId);
                qBuilder.orderBy("timestamp", sort);
                return qBuilder.query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
