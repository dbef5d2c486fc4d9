/*
 * Static access to SessionMessageDB rows through one lazily created ORMLite DAO. Every query and
 * update filters on the signed-in user's id from UserSp as well as the given key, so rows of other
 * accounts on the device are untouched; SQL errors are printed and turned into null, false or 0.
 */
package com.bellalia.im.db.dao;

import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.db.SQLiteHelper;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.im.db.entity.SessionMessageDB;
import com.bellalia.im.entity.Friend;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

/**
 * 本地会话（SessionMessageDB）的数据库接口, rows scoped to the signed-in user.
 */
public class SessionMessageDBDao {

    private static Dao<SessionMessageDB, Integer> dao = null;

    /**
     * synchronized keeps two threads from creating separate DAOs on first use; later calls return
     * the cached one.
     */
    private static synchronized Dao<SessionMessageDB, Integer> getDao() throws SQLException {
        if (dao == null) {
            OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(DApplication.getUniqueInstance(), SQLiteHelper.class);
            dao = DaoManager.createDao(helper.getConnectionSource(), SessionMessageDB.class);
        }
        return dao;
    }

    private static String ownerUserId() {
        return UserSp.getInstance(DApplication.getUniqueInstance()).getUserId("");
    }

    public static SessionMessageDB getSessionDBFromGroupId(String groupId) {
        try {
            // Returns the first row for this owner and group, or null when none exists or the
            // query fails.
            return getDao().queryBuilder().where().eq(SessionMessageDB._ownerUserId, ownerUserId())
                    .and().eq(SessionMessageDB._groupId, groupId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean setUnReadMessageZero(String groupId) {
        try {
            UpdateBuilder<SessionMessageDB, Integer> ub = getDao().updateBuilder();
            ub.where().eq(SessionMessageDB._ownerUserId, ownerUserId()).and().eq(SessionMessageDB._groupId, groupId);
            ub.updateColumnValue(SessionMessageDB._unReadMessageNumber, 0);
            // True when at least one session row had its unread count reset.
            return ub.update() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 好友资料变化后，更新与该好友的单聊会话的名称和头像。
     */
    public static int updateChatMessage(Friend friend) {
        if (friend == null || friend.getUserId() == null) {
            return 0;
        }
        try {
            UpdateBuilder<SessionMessageDB, Integer> ub = getDao().updateBuilder();
            // Matches sessions whose userIds column equals the friend's userId exactly.
            ub.where().eq(SessionMessageDB._ownerUserId, ownerUserId()).and().eq(SessionMessageDB._userIds, friend.getUserId());
            // The session takes the friend's name, not the remark name that getShowName would
            // prefer.
            ub.updateColumnValue(SessionMessageDB._name, friend.getName());
            ub.updateColumnValue("avatarImageUri", friend.getHeadPicFileName());
            // Returns the number of session rows changed; 0 also covers a null friend, a null
            // userId and a SQL error.
            return ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
