/*
 * Keeps the logged-in user record in the ORMLite database through a lazily created singleton that
 * obtains the shared helper with the application instance. Saves go through createOrUpdate keyed
 * by the user id. The update methods each change one named column for a given userId with a
 * parameterised UPDATE and report whether any row changed. Each SQLException is printed and turned
 * into false or null.
 */
package com.bellalia.dgroupdoctor.db;

import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.entity.User;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

/**
 * 登录用户的本地存储
 */
public class UserDao {
	/**
	 * service实例对象
	 */
	private static UserDao instance = null;

	/**
	 * 用户数据访问对象
	 */
	public Dao<User, String> userDao;

	/**
	 * Creates the instance on the first call while holding the class lock, and returns the same
	 * one afterwards.
	 */
	public static final UserDao getInstance() {
		if (instance == null) {
			synchronized (UserDao.class) {
				if (instance == null) {
					instance = new UserDao();
				}
			}
		}
		return instance;
	}

	private UserDao() {
		try {
			OrmLiteSqliteOpenHelper openHelper = OpenHelperManager.getHelper(DApplication.getUniqueInstance(), SQLiteHelper.class);
			userDao = DaoManager.createDao(openHelper.getConnectionSource(), User.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存登录用户，存在则更新
	 */
	public boolean saveUserLogin(User user) {
		// A missing user or user id returns false without touching the database.
		if (user == null || user.getUserId() == null) {
			return false;
		}
		try {
			Dao.CreateOrUpdateStatus status = userDao.createOrUpdate(user);
			// True when a row was inserted or an existing row with the same id was updated.
			return status.isCreated() || status.isUpdated();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 根据userId查询用户
	 */
	public User getUserByUserId(String userId) {
		// A null id returns null before any query.
		if (userId == null) {
			return null;
		}
		try {
			// queryForId returns null when no row has this id.
			return userDao.queryForId(userId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean updateName(String userId, String name) {
		return updateColumn(userId, "name", name);
	}

	public boolean updateCompanyId(String userId, String companyId) {
		return updateColumn(userId, "companyId", companyId);
	}

	public boolean updateGroupListName(String userId, String groupListName) {
		return updateColumn(userId, "groupListName", groupListName);
	}

	/**
	 * The column name must match a column of User; for example, updateName("u1", "Ann") sets name
	 * to "Ann" on the row whose userId is "u1".
	 */
	private boolean updateColumn(String userId, String column, String value) {
		try {
			UpdateBuilder<User, String> builder = userDao.updateBuilder();
			// SelectArg binds the value as a query parameter instead of placing it in the SQL
			// text.
			builder.updateColumnValue(column, new SelectArg(value));
			builder.where().eq("userId", new SelectArg(userId));
			// True only when at least one row matched userId.
			return builder.update() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Releases the helper obtained in the constructor when this object is garbage-collected.
		OpenHelperManager.releaseHelper();
	}
}
