/*
 * Keeps one OrmLite SQLite helper per user, each on its own database file, cached in a static map
 * with the last-used one held in instance. getInstance reuses, looks up or creates a helper;
 * clearMap closes and drops all of them, while closeHelper only clears instance.
 */
package com.bellalia.imsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.imsdk.db.po.ImSecretTask;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.HashMap;
import java.util.Map;

public class ImTaskDbHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "ImTaskDbHelper";
    public String userId;// 当前用户id，用于数据库名称
    public static final String DB_NAME_PREFIX = "im_task_";
    private static final int VERSION = 1; // 数据库版本

    private static ImTaskDbHelper instance;
    private static Map<String, ImTaskDbHelper> helperMap = new HashMap<String, ImTaskDbHelper>();

    public static synchronized ImTaskDbHelper getInstance(Context context,
                                                          String userId) {
        // A null id maps to the empty string, which gives the database file im_task_.db and a
        // shared cache key.
        if (null == userId) {
           userId = "";
        }

        if (instance != null && instance.userId.equals(userId)) {

        } else {
            instance = helperMap.get(userId);
            if (null == instance) {
                instance = new ImTaskDbHelper(context, userId);
                helperMap.put(userId, instance);
            }
        }

        return instance;
    }

    public static synchronized void closeHelper() {
        if (instance != null) {
            // The helper stays cached and open in helperMap, so the next getInstance call for that
            // user returns the same object.
            instance = null;
        }
    }

    /**
     * Cached helpers are closed and dropped; later calls build new ones.
     */
    public static synchronized void clearMap() {
        for (ImTaskDbHelper helper : helperMap.values()) {
            helper.close();
        }
        instance = null;
        helperMap = new HashMap<String, ImTaskDbHelper>();
    }

    public ImTaskDbHelper(Context context, String userId) {
        // Example: user id 42 opens the database file im_task_42.db.
        super(context, DB_NAME_PREFIX + userId + ".db", null, VERSION);
        this.userId = userId;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connSource) {
        try {
            // Exceptions are printed, not rethrown, so a failed table creation leaves the database
            // without that table.
            TableUtils.createTableIfNotExists(connectionSource, ImSecretTask.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs,
                          int oldVersion, int newVersion) {
    }

}
