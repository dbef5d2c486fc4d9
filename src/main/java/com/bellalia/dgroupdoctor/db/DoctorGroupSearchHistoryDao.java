/*
 * Keeps a user's search-history rows for doctor groups through an ORMLite Dao held by a lazily
 * created singleton. Rows are scoped by the ownerId column. getAll returns one owner's rows newest
 * first by timeStamp, and deleteAll removes all of that owner's rows. A SQLException is printed
 * and turned into false, null or no effect.
 */
package com.bellalia.dgroupdoctor.db;

import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.entity.DoctorGroupSearchHistory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class DoctorGroupSearchHistoryDao {
	/**
	 * service实例对象
	 */
	private static DoctorGroupSearchHistoryDao instance = null;

	/**
	 * 搜索历史数据访问对象
	 */
	public Dao<DoctorGroupSearchHistory, String> doctorGroupSearchHistoryDao;

	public static final DoctorGroupSearchHistoryDao getInstance() {
		if (instance == null) {
			synchronized (DoctorGroupSearchHistoryDao.class) {
				if (instance == null) {
					instance = new DoctorGroupSearchHistoryDao();
				}
			}
		}
		return instance;
	}

	/**
	 * 构造方法
	 * 
	 */
	private DoctorGroupSearchHistoryDao() {
		try {
			OrmLiteSqliteOpenHelper openHelper = OpenHelperManager.getHelper(
					DApplication.getUniqueInstance(), SQLiteHelper.class);
			// If createDao throws, the doctorGroupSearchHistoryDao field is left null.
			doctorGroupSearchHistoryDao = DaoManager.createDao(
					openHelper.getConnectionSource(),
					DoctorGroupSearchHistory.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 如果当前表中不存在数据，则插入，反之则更新
	 * 
	 * @param doctorGroupSearchHistory
	 * @return
	 */
	public boolean createOrUpdateDoctorGroupSearchHistory(
			DoctorGroupSearchHistory doctorGroupSearchHistory) {

		try {
			Dao.CreateOrUpdateStatus createOrUpdate = doctorGroupSearchHistoryDao
					.createOrUpdate(doctorGroupSearchHistory);
			// True when the row was either inserted or updated; any other status returns false.
			if (createOrUpdate.isCreated() || createOrUpdate.isUpdated()) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	public List<DoctorGroupSearchHistory> getAll(String ownerId){
		QueryBuilder<DoctorGroupSearchHistory, String> qBuilder = null;
		try {
			qBuilder = doctorGroupSearchHistoryDao.queryBuilder();
			if (qBuilder == null) {
				return null;
			}
			qBuilder.where()
					.eq("ownerId", ownerId);
			 // orderBy with false sorts descending, so the latest timeStamp comes first. An owner
			 // with no history gives an empty list, while a SQLException gives null.
			 qBuilder.orderBy("timeStamp", false);
			return qBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 删除某个用户的所有搜索历史
	 * 
	 */
	public void deleteAll(String ownerId) {
		try {
			QueryBuilder<DoctorGroupSearchHistory, String> builder = doctorGroupSearchHistoryDao
					.queryBuilder();
			// Matching rows are loaded first and then deleted as one collection; an owner with no
			// rows passes an empty list to delete.
			List<DoctorGroupSearchHistory> doctorGroupSearchHistorys = builder.where()
					.eq("ownerId", ownerId)
					.query();
			doctorGroupSearchHistoryDao.delete(doctorGroupSearchHistorys);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
