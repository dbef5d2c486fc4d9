/*
 * Stores and reads per-user drafts through ORMLite, one draft per column position. Query and save
 * methods look up the current user id from UserInfo on each call instead of using the cached
 * userID field. deleteDraft takes the id from the shared preference "id" instead. SQL errors are
 * printed and turn into a null or 0 result.
 */
package com.bellalia.common.media.config;

import android.content.Context;

import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class DraftQaDao {

    public Dao<Draft, Integer> dao;
    String userID;
    private Context context;
    private SQLiteHelpers helper;

    /**
     * If getting the helper or the DAO fails, the error is printed and dao stays null.
     */
    public DraftQaDao(Context context) {
        this.context = context;

        try {
            helper = SQLiteHelpers.getHelper(context);
            dao = helper.getDao(Draft.class);
            UserInfo userInfo = UserInfo.getInstance(context);
            userID = userInfo.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first draft whose user_id is the current user and whose column equals position,
     * or null when there is none or the query fails.
     */
    public Draft queryDraft(int position) {
        Draft draft = null;
        try {
            UserInfo userInfo = UserInfo.getInstance(context);
            String userID = userInfo.getId();
            draft = dao.queryBuilder().where().eq("user_id", userID).and().eq("column", position).queryForFirst();
            if (getAll() != null) {
                List<Draft> drafts = getAll();
                drafts.size();

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return draft;
    }

    /**
     * Returns null, not an empty list, when the user has no drafts.
     */
    public List<Draft> getAll() {
        try {
            UserInfo userInfo = UserInfo.getInstance(context);
            String userID = userInfo.getId();
            List<Draft> dDrafts = dao.queryBuilder().where().eq("user_id", userID).query();
            if (null != dDrafts && dDrafts.size() > 0) {
                return dDrafts;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The user id is stamped on the draft first, so createOrUpdate inserts a new row or overwrites
     * the one with the same id.
     */
    public void saveDraft(Draft draft) {
        try {
            draft.userID = UserInfo.getInstance(context).getId();
            dao.createOrUpdate(draft);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of deleted rows, 0 on error; an unset preference gives an empty user id,
     * which matches only rows stored with an empty id.
     */
    public int deleteDraft(int position) {
        int row = 0;
        try {
            String id = SharedPreferenceUtil.getString(context, "id", "");
            DeleteBuilder<Draft, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("user_id", id).and().eq("column", position);
            row = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return row;
    }
}
