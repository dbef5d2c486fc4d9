/*
 * Local friend store over ORMLite: each row is a Friend tagged with the ownerId of the account
 * that owns it and a userType, and every lookup and delete except deleteAll filters on ownerId.
 * The single instance builds the table if needed when created. Reads return null, an empty list or
 * false on SQL errors after printing them, and addUsers replaces a whole owner-and-type slice on a
 * background thread.
 */
package com.bellalia.im.db;

import android.os.Handler;

import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.db.OnCompleteListener;
import com.bellalia.dgroupdoctor.db.SQLiteHelper;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.im.entity.Friend;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 本地通讯录（好友）, rows scoped to the signed-in user by ownerId.
 */
public class FriendDao {

    private static FriendDao instance = null;

    private Dao<Friend, Integer> friendDao;

    public static final FriendDao getInstance() {
        if (instance == null) {
            synchronized (FriendDao.class) {
                if (instance == null) {
                    instance = new FriendDao();
                }
            }
        }
        return instance;
    }

    /**
     * Any SQLException while opening the helper or creating the table is only printed.
     */
    private FriendDao() {
        try {
            OrmLiteSqliteOpenHelper openHelper = OpenHelperManager.getHelper(DApplication.getUniqueInstance(), SQLiteHelper.class);
            TableUtils.createTableIfNotExists(openHelper.getConnectionSource(), Friend.class);
            friendDao = DaoManager.createDao(openHelper.getConnectionSource(), Friend.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private String loginUserId() {
        return UserSp.getInstance(DApplication.getUniqueInstance()).getUserId("");
    }

    public Friend getFriend(String userId) {
        // The owner is the signed-in user as stored in UserSp.
        return getFriend(loginUserId(), userId);
    }

    public Friend getFriend(String ownerId, String userId) {
        if (ownerId == null || userId == null) {
            return null;
        }
        try {
            // queryForFirst returns the first matching row, or null when none matches.
            return friendDao.queryBuilder().where().eq("ownerId", ownerId).and().eq("userId", userId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Friend getFriendByPhone(String telephone, String ownerId) {
        if (ownerId == null || telephone == null) {
            return null;
        }
        try {
            return friendDao.queryBuilder().where().eq("ownerId", ownerId).and().eq("telephone", telephone).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Friend> getAllFriends(String ownerId, int userType) {
        try {
            // Rows come back sorted by letter ascending; on a SQL error an empty list is returned,
            // never null.
            return friendDao.queryBuilder().orderBy("letter", true).where().eq("ownerId", ownerId).and().eq("userType", userType).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<Friend>();
    }

    /**
     * 保存好友，存在（同一ownerId与userId）则更新
     */
    public boolean createOrUpdateFriend(Friend friend) {
        if (friend == null || friend.getUserId() == null) {
            return false;
        }
        if (friend.getOwnerId() == null) {
            // The passed object is changed in place: its ownerId is filled here and its _id may be
            // overwritten below.
            friend.setOwnerId(loginUserId());
        }
        try {
            Friend old = getFriend(friend.getOwnerId(), friend.getUserId());
            if (old != null) {
                // Copying the stored _id makes update rewrite that row instead of adding a second
                // row for the same owner and user.
                friend.set_id(old.get_id());
                // True only when the database reports at least one changed row.
                return friendDao.update(friend) > 0;
            }
            return friendDao.create(friend) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 用服务器下载的列表替换该用户某一类型的全部好友, in the background; the listener runs on the handler's thread.
     */
    public void addUsers(final Handler handler, final String ownerId, final int userType, final List<Friend> friends,
                         final OnCompleteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // callBatchTasks runs the delete and all inserts as one batch, so the slice is
                    // replaced as a whole.
                    friendDao.callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            DeleteBuilder<Friend, Integer> db = friendDao.deleteBuilder();
                            db.where().eq("ownerId", ownerId).and().eq("userType", userType);
                            // Only rows with this owner and userType are removed; friends of other
                            // types are kept.
                            db.delete();
                            if (friends != null) {
                                for (Friend friend : friends) {
                                    // Resetting _id to 0 lets a new id be generated, and owner and
                                    // type are forced onto each object, so the caller's Friend
                                    // objects are modified.
                                    friend.set_id(0);
                                    friend.setOwnerId(ownerId);
                                    friend.setUserType(userType);
                                    friendDao.create(friend);
                                }
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener is posted even when the batch threw, so completion does not mean
                // the data was saved; handler must be non-null whenever a listener is passed.
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted();
                        }
                    });
                }
            }
        }).start();
    }

    public boolean deleteFriend(String ownerId, String userId) {
        try {
            DeleteBuilder<Friend, Integer> db = friendDao.deleteBuilder();
            db.where().eq("ownerId", ownerId).and().eq("userId", userId);
            // True when at least one row was removed.
            return db.delete() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void deleteAll() {
        try {
            // There is no where clause, so this removes rows of every owner, not only the
            // signed-in user.
            friendDao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
