/*
 * Defines the app's ORMLite database: the file name, the schema version and the entity classes
 * that get tables. onCreate creates a table for each class in TABLES. onUpgrade drops every one of
 * them and rebuilds through onCreate, so stored rows do not survive a version change. getHelper
 * obtains the helper through OpenHelperManager.
 */
package com.bellalia.dgroupdoctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.dgroupdoctor.entity.AllTag;
import com.bellalia.dgroupdoctor.entity.DoctorBlocAddressBook;
import com.bellalia.dgroupdoctor.entity.DoctorGroupSearchHistory;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.entity.UserTag;
import com.bellalia.im.db.entity.SessionMessageDB;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 应用的 ORMLite 数据库
 */
public class SQLiteHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "dgroupdoctor.db";

	/**
	 * Raising this runs onUpgrade on existing databases, which empties every table listed in
	 * TABLES.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * An entity added here gets a table on fresh creation or after an upgrade.
	 */
	private static final Class<?>[] TABLES = { User.class, AllTag.class, UserTag.class,
			DoctorGroupSearchHistory.class, DoctorBlocAddressBook.class, SessionMessageDB.class,
			SystemNotificationDB.class };

	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static SQLiteHelper getHelper(Context context) {
		return OpenHelperManager.getHelper(context, SQLiteHelper.class);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				// Tables that already exist are left untouched.
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// Passing true ignores errors such as a table that does not exist.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Runs even if dropping failed part way, recreating whatever tables are missing.
		onCreate(database, connectionSource);
	}
}
