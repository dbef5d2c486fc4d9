/*
 * Opens one SQLite database per user through ORMLite, with the file named from a fixed prefix and
 * the user id. One helper per user is cached in a static map. The DAO classes get their Dao
 * objects through getInstance. A newly created database file gets the ChatGroup and ChatMessage
 * tables.
 */
package com.bellalia.imsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话与消息的数据库, one file per user ("im_<userId>.db"), in the form of ImTaskDbHelper.
 */
public class ImDbHelper extends OrmLiteSqliteOpenHelper {
    public String userId;
    public static final String DB_NAME_PREFIX = "im_";
    private static final int VERSION = 1;

    /**
     * Keyed by user id and guarded by the class lock that both static synchronized methods hold.
     */
    private static Map<String, ImDbHelper> helperMap = new HashMap<String, ImDbHelper>();

    public static synchronized ImDbHelper getInstance(Context context, String userId) {
        // A null user id shares the helper keyed by the empty string, whose file is im_.db.
        if (null == userId) {
            userId = "";
        }
        ImDbHelper helper = helperMap.get(userId);
        if (null == helper) {
            helper = new ImDbHelper(context.getApplicationContext(), userId);
            helperMap.put(userId, helper);
        }
        return helper;
    }

    /**
     * Helpers already handed out keep working; the next getInstance call for any user builds a new
     * helper.
     */
    public static synchronized void clearMap() {
        helperMap = new HashMap<String, ImDbHelper>();
    }

    public ImDbHelper(Context context, String userId) {
        super(context, DB_NAME_PREFIX + userId + ".db", null, VERSION);
        this.userId = userId;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connSource) {
        // Errors are only printed, so a failed creation leaves the tables missing, and later DAO
        // calls end in their own catch blocks.
        try {
            TableUtils.createTableIfNotExists(connSource, ChatGroupPo.class);
            TableUtils.createTableIfNotExists(connSource, ChatMessagePo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
    }
}
