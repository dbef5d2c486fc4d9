/*
 * Wraps an ORMLite Dao for AllTag rows, keyed by String, in a lazily created singleton. The Dao is
 * built from the SQLiteHelper that OpenHelperManager returns for the application instance. Each
 * method runs one query or write and prints any SQLException instead of throwing it, so failure
 * shows up as false, null or no effect. Lookup and deletion both match on the tagName column.
 */
package com.bellalia.dgroupdoctor.db;

import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.entity.AllTag;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllTagDao {
	/**
	 * service实例对象
	 */
	private static AllTagDao instance = null;

	/**
	 * 标签数据访问对象
	 */
	public Dao<AllTag, String> AllTagDao;

	/**
	 * Double-checked locking: only the first caller builds the instance, and later calls return it
	 * without taking the lock.
	 */
	public static final AllTagDao getInstance() {
		if (instance == null) {
			synchronized (AllTagDao.class) {
				if (instance == null) {
					instance = new AllTagDao();
				}
			}
		}
		return instance;
	}

	/**
	 * 构造方法
	 */
	private AllTagDao() {
		try {
			// Uses the application-wide instance, not a caller's Context; if createDao throws, the
			// AllTagDao field is left null.
			OrmLiteSqliteOpenHelper openHelper = OpenHelperManager.getHelper(DApplication.getUniqueInstance(), SQLiteHelper.class);
			AllTagDao = DaoManager.createDao(openHelper.getConnectionSource(), AllTag.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 如果当前表中不存在数据，则插入，反之则更新
	 * 
	 * @param AllTag
	 * @return
	 */
	public boolean createOrUpdateAllTag(AllTag AllTag) {

		try {
			Dao.CreateOrUpdateStatus createOrUpdate = AllTagDao.createOrUpdate(AllTag);
			// Either flag means a row was written; a status with neither flag set falls through to
			// false.
			if (createOrUpdate.isCreated() || createOrUpdate.isUpdated()) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 根据tagName查询标签
	 * 
	 * @param tagName
	 * @return
	 */
	public AllTag getAllTag(String tagName) {
		AllTag AllTag = null;
		try {
			// Only the first matching row is returned; the result is null when no row has this
			// tagName or the query throws.
			PreparedQuery<AllTag> prepared = AllTagDao.queryBuilder().where().eq("tagName", tagName).prepare();
			AllTag = AllTagDao.queryForFirst(prepared);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return AllTag;
	}

	/**
	 * 查询所有的标签库中的标签，并将其加入set集合，返回
	 * 
	 * @return
	 */
	public Set<String> getAllTagBySet() {
		Set<String> set = null;
		try {
			// Duplicate tag names collapse into one entry, and an empty table gives an empty set,
			// while a SQLException yields null instead.
			set = new HashSet<String>();
			List<AllTag> existAllTag = AllTagDao.queryForAll();
			for (AllTag tag : existAllTag) {
				String tagName = tag.getTagName();
				set.add(tagName);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			set = null;
		}
		return set;
	}

	/**
	 * 根据tagName删除标签库中的某一个标签
	 * 
	 * @param tagName
	 */
	public void deleteByTagname(String tagName) {
		try {
			PreparedQuery<AllTag> prepare = AllTagDao.queryBuilder().where().eq("tagName", tagName).prepare();
			// Only the first row with this tagName is removed; any other rows with the same name
			// remain.
			AllTag tag = AllTagDao.queryForFirst(prepare);
			AllTagDao.delete(tag);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Releases the helper reference that the constructor took when this object is finalized.
		OpenHelperManager.releaseHelper();
	}
}
