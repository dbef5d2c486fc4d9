/*
 * Reads and writes the current user's gesture lock settings through ORMLite, looking up the user
 * id from UserInfo on each call. Each user has at most one row, because saving uses that id as the
 * primary key. Read errors are printed and give null, while a save error is rethrown as a
 * RuntimeException.
 */
package com.bellalia.common.media.config;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class GesturePasswordDao {
    public Dao<GesturePassword, Integer> dao;
    private Context context;
    private SQLiteHelpers helper;

    public GesturePasswordDao(Context context) {
        this.context = context;
        try {
            helper = SQLiteHelpers.getHelper(context);
            dao = helper.getDao(GesturePassword.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row for the current user, or null when there is none or the query fails.
     */
    public GesturePassword getGesturePassword() {
        GesturePassword GesturePassword = null;
        try {
            String userID = UserInfo.getInstance(context).getId();
            GesturePassword = dao.queryBuilder().where().eq("user_id", userID)
                    .queryForFirst();
            if (getAll() != null) {
                List<GesturePassword> GesturePasswords = getAll();
                GesturePasswords.size();
            }
            return GesturePassword;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return GesturePassword;
    }

    /**
     * Returns null, not an empty list, when there are no rows.
     */
    public List<GesturePassword> getAll() {
        try {
            String userID = UserInfo.getInstance(context).getId();
            List<GesturePassword> list = dao.queryBuilder().where()
                    .eq("user_id", userID).query();

            if (null != list && list.size() > 0) {
                return list;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveGesturePassword(GesturePassword password) {
        try {
            // An empty password keeps the stored one, so saving only the lock flags does not erase
            // the password.
            if (TextUtils.isEmpty(password.password)
                    && getGesturePassword() != null) {
                password.password = getGesturePassword().password;
            }
            // Using the user id as the primary key makes createOrUpdate overwrite the user's
            // single row.
            password.id = UserInfo.getInstance(context).getId();
            password.userID = UserInfo.getInstance(context).getId();
            dao.createOrUpdate(password);
            getGesturePassword();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

    }
}
