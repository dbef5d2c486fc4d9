/*
 * Holds static helpers for DoctorBlocAddressBook rows and for turning a network SessionMessage
 * into a SessionMessageDB record. init has to run first, because it stores the Context that every
 * UserSp lookup in this class uses and builds the Dao from SQLiteHelper, returning false on
 * SQLException. The update, query and delete methods read the current user id through UserSp but
 * return fixed results (0 or null) without touching the Dao. Only
 * SessionMessage_To_SessionMessageDB produces data. Every field is static, so the singleton
 * instance carries no state of its own.
 */
package com.bellalia.dgroupdoctor.db;

import android.content.Context;
import android.util.Log;

import com.bellalia.common.json.GJson;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.entity.DoctorBlocAddressBook;
import com.bellalia.im.db.entity.SessionMessageDB;
import com.bellalia.im.httppolling.entity.SessionMessage;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.sql.SQLException;
import java.util.List;

/*
 *用来提供医生集团多人组最新消息的接口文件
 */
public class DoctorBlocAddressBookDao {
	private static final String TAG = DoctorBlocAddressBookDao.class.getSimpleName();

	/**
	 * Set only by init and null until then; it is shared by every UserSp.getInstance call in this
	 * class.
	 */
	private static Context context = null;

	/**
	 * 关联属性
	 */
	private static Dao<DoctorBlocAddressBook, Integer> dao = null;

	/**
	 * service实例对象
	 */
	private static DoctorBlocAddressBookDao instance = null;


	public static final DoctorBlocAddressBookDao getInstance() {
		if (instance == null) {
			synchronized (DoctorBlocAddressBookDao.class) {
				if (instance == null) {
					instance = new DoctorBlocAddressBookDao();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化数据访问对象
	 * 
	 * @param context
	 *            上下文参数
	 * @return 是否创建成功
	 */
	public static boolean init(Context context) {
		DoctorBlocAddressBookDao.context = context;

		try {
			OrmLiteSqliteOpenHelper openHelper = OpenHelperManager.getHelper(context, SQLiteHelper.class);
			// Rebinds the shared dao on each call, so a later init replaces the Dao from an
			// earlier one.
			dao = DaoManager.createDao(openHelper.getConnectionSource(), DoctorBlocAddressBook.class);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * Returns whatever init last stored, or null if init never succeeded.
	 */
	private static Dao<DoctorBlocAddressBook, Integer> getDao() {
		return dao;
	}


	/**
	 * 将网络消息转换后更新，目前不做任何写入。
	 *
	 * @return 始终为0
	 */
	public static int updateChatMessage(int status,SessionMessage message) {
		// The conversion returns null for a null message or a missing lastMsg, and the overload
		// below turns that into 0.
		return updateChatMessage(SessionMessage_To_SessionMessageDB(status,message));
	}

	/**
	 * 更新本地消息，目前不做任何写入。
	 *
	 * @return 始终为0
	 */
	public static int updateChatMessage(SessionMessageDB message) {
		if (message == null) {
			return 0;
		}
		// The user id is fetched, but the result is not used.
		UserSp.getInstance(context).getUserId("");


		return 0;
	}

	/**
	 * 目前不做查询，始终返回null
	 *
	 * @return
	 */
	public static List<DoctorBlocAddressBook> queryPatient() {
		String tag = "queryPatient()";
		Log.w(TAG, tag);

		UserSp.getInstance(context).getUserId("");

		return null;
	}

	/**
	 * 表示根据sessionMessage转换成本地的sessionMessage
	 *
	 * @param userType
	 *            未使用
	 * @param message
	 *            网络消息
	 * @return 本地消息
	 */
	public static SessionMessageDB SessionMessage_To_SessionMessageDB(int userType, SessionMessage message) {
		// 检验数据是否合法
		if (message == null) {
			return null;
		}
		if (message.lastMsg == null) {
			return null;
		}
		SessionMessageDB messageDB = null;
		messageDB = new SessionMessageDB();
		// The owner id is the user id currently stored in UserSp.
		messageDB.ownerUserId = UserSp.getInstance(context).getUserId("");
		// 当前用户身份统一取 Constants.currentUserType
		messageDB.ownerUserType = Constants.currentUserType;
		// body stays null; the whole network message, not just lastMsg, is serialized by GJson
		// into bodyMessage.
		messageDB.body = null;
		messageDB.bodyMessage = GJson.toJsonString(message);		// 原始数据全部保留
		Log.w(TAG, "messageDB toString():" + messageDB.toString());
		return messageDB;
	}

	/**
	 * 根据groupId 更新某一列的数据，目前不做任何更新
	 *
	 * @param groupId
	 * @param columnName
	 *            列名
	 * @param columnObject
	 *            列值
	 * @return 始终为0
	 */
	public static int updateColumnFromGroupId(String groupId, String columnName, Object columnObject) {

		return 0;
	}


	/**
	 * 根据groupId删除记录，目前不做任何删除
	 *
	 * @param groupId
	 * @return 始终为0
	 */
	public static int deleteGroupId(String groupId) {
		// A null or empty groupId returns before the UserSp lookup; any other id still ends in 0.
		if (groupId == null || groupId.length() <= 0) {
			return 0;
		}
		UserSp.getInstance(context).getUserId("");
		return 0;
	}

	/**
	 * 删除所有的数据，目前不做任何删除
	 *
	 * @return 始终为0
	 */
	public static int deleteAll() {

		UserSp.getInstance(context).getUserId("");

		return 0;
	}

}
