package com.bellalia.imsdk.db.dao;

import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.ImTaskDbHelper;
import com.bellalia.imsdk.db.po.ImSecretTask;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps burn-after-reading tasks in the ImSecretTask table of the per-user database reached
 * through ImTaskDbHelper with the SDK's context. Rows are keyed by msgId, so saving a task for a
 * message that already has one replaces it, and delete removes that message's task. findAll
 * returns every task, or an empty list on error.
 */
public class ImSecretTaskDao {
    public String userId;
    private Dao<ImSecretTask, String> dao;

    public ImSecretTaskDao(String userId) {
        this.userId = userId;
        try {
            dao = ImTaskDbHelper.getInstance(ImSdk.getInstance().context, userId).getDao(ImSecretTask.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save(ImSecretTask task) {
        try {
            dao.createOrUpdate(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(String msgId) {
        try {
            dao.deleteById(msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ImSecretTask> findAll() {
        try {
            return dao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<ImSecretTask>();
    }
}
