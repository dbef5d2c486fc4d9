/*
 * Opens the greenDAO database file "circle.db" once and holds a single DaoMaster and DaoSession
 * for it. The singleton is created on the first getInstance call, and every caller then shares the
 * same session.
 */
package com.bellalia.dgroupdoctor.db.circle;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 圈子数据库（greenDAO）的入口
 */
public class DBManager {

    private static final String DB_NAME = "circle.db";

    private static DBManager instance;

    private DaoMaster daoMaster;

    private DaoSession daoSession;

    private DBManager(Context context) {
        // The application context is used so that the singleton does not hold on to an activity.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
        // The database is opened writable in the constructor, on whichever thread makes the first
        // getInstance call.
        SQLiteDatabase db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * The context matters only on the first call; later calls return the existing instance.
     */
    public static DBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager(context);
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
