/*
 * Wraps an OrmLite Dao for UserTag rows behind a lazily created singleton, with create, update,
 * query and delete helpers that filter on the userId, userType and tagName columns. The
 * constructor gets the shared SQLite helper through OpenHelperManager and builds the Dao once, and
 * every method then goes through that one userTagDao field. No method throws: each catches
 * SQLException, prints it, and signals failure by returning null or false, or by returning
 * nothing. finalize gives back the helper taken in the constructor.
 */
package com.bellalia.dgroupdoctor.db;

import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.entity.UserTag;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserTagDao {
    
    /**
     * Set once by getInstance and null until its first call.
     */
    private static UserTagDao instance = null;

    /**
     * The key type is String, so update and createOrUpdate match rows by the entity's String id
     * field. It stays null if createDao in the constructor throws.
     */
    public Dao<UserTag, String> userTagDao;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each building an
     * instance.
     */
    public static final UserTagDao getInstance() {
        if (instance == null) {
            synchronized (UserTagDao.class) {
                if (instance == null) {
                    instance = new UserTagDao();
                }
            }
        }
        return instance;
    }

    private UserTagDao() {
        try {
            // getHelper hands out the application-wide helper and counts the reference, and
            // finalize returns it with releaseHelper.
            OrmLiteSqliteOpenHelper sqliteHelper = OpenHelperManager.getHelper(DApplication.getUniqueInstance(), SQLiteHelper.class);
            userTagDao = DaoManager.createDao( sqliteHelper.getConnectionSource(), UserTag.class);
        } catch (SQLException e) {
            // Construction still completes on failure, leaving userTagDao null.
            e.printStackTrace();
        }
    }

    /**
     *创建或更新
     */
    public boolean createOrUpdateUserTagDao( UserTag tag){
        boolean res = false;
        try {
            Dao.CreateOrUpdateStatus status = userTagDao.createOrUpdate(tag);
            // OrmLite updates when a row with the same id exists and inserts otherwise. Either
            // outcome counts as success, so false means an exception or that no row changed.
            res = status.isCreated() || status.isUpdated();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 创建一条标记
     * @param tag
     */
    public void createUserTagDao( UserTag tag){
        try {
            // Unlike createOrUpdate, this gives the caller no result, and a failure is only
            // printed.
            userTagDao.create(tag);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     *userType 是用户端，还是医生端
     * @param userType
     * @return
     */
    public List<UserTag> getUserTagByUserType(int userType) {
        // Null when the query fails, and an empty list when no row has this userType.
        List<UserTag> info = null;
        try {
            PreparedQuery<UserTag> preparedQuery = userTagDao
                    .queryBuilder().where()
                    .eq("userType", userType).prepare();

            info = userTagDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return info;
    }
    /**
     * 获取所有标签,去重
     * @return
     */
    public Set<String> getAllTag(int userType){
        try {
            // distinct plus selectColumns fetches only tagName, so the returned UserTag objects
            // carry no other values. The HashSet then collapses any repeats, so rows A, A, B give
            // {A, B}.
            PreparedQuery<UserTag> prepare = userTagDao.queryBuilder().distinct()
                    .selectColumns("tagName").where().eq("userType", userType).prepare();
            List<UserTag> query = userTagDao.query(prepare);
            if(query != null){
                Set<String> sets = new HashSet<>();
                for (UserTag userTag : query) {
                    sets.add(userTag.tagName);
                }
                return sets;
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        // Reached only after an SQLException, so null means failure while an empty set means no
        // tags.
        return null;
    }
    
    /**
     * 获取不同用户的所有标记
     * @param userId
     * @return
     */
    public List<UserTag> getUserTag(String userId) {
        // Null on failure, otherwise every row for this userId across all user types.
        List<UserTag> info = null;
        try {

            PreparedQuery<UserTag> preparedQuery = userTagDao
                    .queryBuilder().where()
                    .eq("userId", userId).prepare();
            info = userTagDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return info;
    }
    /**
     * 获取一个用户的所有标签,去重
     * @param userId
     * @return
     */
    public Set<String> getOneUserTags(String userId){
        Set<String> sets = null;
        try {
            // Created before the query so that a user with no rows yields an empty set, not null.
            sets = new HashSet<>();
            PreparedQuery<UserTag> preparedQuery = userTagDao
                    .queryBuilder().where()
                    .eq("userId", userId).prepare();
            List<UserTag> existUserTag = userTagDao.query(preparedQuery);
            // 添加查询结果的信息
            for (UserTag tag : existUserTag) {
                sets.add(tag.getTagName());
            }
        }catch (SQLException e){
            e.printStackTrace();
            // Throws away any partly filled set so that callers see null only on failure.
            sets = null;
        }
        return sets;
    }
    /**
     * 根据标签名称+用户type获取一个标签下的用户
     * @param tagName
     * @return
     */
    public List<UserTag> getByTnameUtype(String tagName , int userType){
        List<UserTag> info = null;
        try {
            // Both conditions must hold: the tagName matches and the userType equals the given
            // value.
            PreparedQuery<UserTag> preparedQuery = userTagDao
                    .queryBuilder().where()
                    .eq("tagName", tagName).and()
            .eq("userType", userType).prepare();
            info = userTagDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 根据标签名称  获取医生标签下的用户
     * @param tagName
     * @return
     */
    public List<UserTag> getByTagName(String tagName){
        List<UserTag> infos = null;
        try {
            // Filters on tagName alone, so rows of every userType come back.
            infos = userTagDao.queryForEq("tagName", tagName);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return infos;
    }
    public void deleteByUidTname(String userId , String tagName) {
        try {
            PreparedQuery<UserTag> preparedQuery = userTagDao
                    .queryBuilder().where()
                    .eq("tagName", tagName).and()
                    .eq("userId", userId)
                    .prepare();

            // Rows are loaded first and then removed as one collection, which deletes each row by
            // its id.
            List<UserTag> info = userTagDao.query(preparedQuery);
            userTagDao.delete(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void deleteByUserId(String userId){
        try {
            // Loads every row for the user and deletes them by id in one collection delete.
            List<UserTag> existUserTag = userTagDao.queryForEq("userId", userId);
            if(existUserTag !=null){
                userTagDao.delete(existUserTag);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
    /**
     *   userType 医生类型 或者 患者类型 进行删除标签的用户
     * @param userType
     */
    public void deleteByUserType(int userType){
        try {
            // Removes every row with the given userType whatever its user or tag, so passing 1
            // clears all rows stored with userType 1.
            List<UserTag> existUserTag = userTagDao.queryForEq("userType", userType);
            userTagDao.delete(existUserTag);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     *  更新tag
     * @param userTag
     */
    public void updateByUserId( UserTag userTag) {
        try {
            // Finds the stored row by the entity's id, not by userId, and overwrites its columns
            // with the values passed in.
            userTagDao.update(userTag);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void deleteAll(){
        try {
            // Loads the whole table into memory and then deletes those rows by id.
            List<UserTag> existUserTag = userTagDao.queryForAll();
            userTagDao.delete(existUserTag);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Runs only when the garbage collector reclaims this object, which the static instance
        // field prevents while the class stays loaded.
        OpenHelperManager.releaseHelper();
    }



}
