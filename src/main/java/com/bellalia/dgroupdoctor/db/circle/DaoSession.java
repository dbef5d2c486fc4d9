/*
 * Builds one greenDAO session over a SQLiteDatabase that owns seven DAOs for the circle entities,
 * user tags and group messages. The constructor copies each DAO's shared config from the passed
 * map and gives the copy an identity scope of the requested type. It then builds the DAO on that
 * copy and registers it under its entity class, so the base session's generic entity methods can
 * find it. clear empties the seven identity scopes, and the getters hand out the DAOs built here.
 */
package com.bellalia.dgroupdoctor.db.circle;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies, and their identity scopes are the entity caches that clear
     * empties.
     */
    private final DaoConfig circleGroupDaoConfig;
    private final DaoConfig circleDepartmentDaoConfig;
    private final DaoConfig circleDoctorDaoConfig;
    private final DaoConfig circleFrienderDaoConfig;
    private final DaoConfig circleEnterpriseFriendDaoConfig;
    private final DaoConfig userTagsDaoConfig;
    private final DaoConfig groupMsgDaoConfig;

    private final CircleGroupDao circleGroupDao;
    private final CircleDepartmentDao circleDepartmentDao;
    private final CircleDoctorDao circleDoctorDao;
    private final CircleFrienderDao circleFrienderDao;
    private final CircleEnterpriseFriendDao circleEnterpriseFriendDao;
    private final UserTagsDao userTagsDao;
    private final GroupMsgDao groupMsgDao;

    /**
     * daoConfigMap must hold an entry for each of the seven DAO classes, because a missing one
     * makes get return null before clone is called.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the config stored in the map, so
        // two sessions built from one map do not share cached entities.
        circleGroupDaoConfig = daoConfigMap.get(CircleGroupDao.class).clone();
        circleGroupDaoConfig.initIdentityScope(type);

        circleDepartmentDaoConfig = daoConfigMap.get(CircleDepartmentDao.class).clone();
        circleDepartmentDaoConfig.initIdentityScope(type);

        circleDoctorDaoConfig = daoConfigMap.get(CircleDoctorDao.class).clone();
        circleDoctorDaoConfig.initIdentityScope(type);

        circleFrienderDaoConfig = daoConfigMap.get(CircleFrienderDao.class).clone();
        circleFrienderDaoConfig.initIdentityScope(type);

        circleEnterpriseFriendDaoConfig = daoConfigMap.get(CircleEnterpriseFriendDao.class).clone();
        circleEnterpriseFriendDaoConfig.initIdentityScope(type);

        userTagsDaoConfig = daoConfigMap.get(UserTagsDao.class).clone();
        userTagsDaoConfig.initIdentityScope(type);

        groupMsgDaoConfig = daoConfigMap.get(GroupMsgDao.class).clone();
        groupMsgDaoConfig.initIdentityScope(type);

        // Each DAO gets its own cloned config together with this session, which ties its entity
        // cache to this session.
        circleGroupDao = new CircleGroupDao(circleGroupDaoConfig, this);
        circleDepartmentDao = new CircleDepartmentDao(circleDepartmentDaoConfig, this);
        circleDoctorDao = new CircleDoctorDao(circleDoctorDaoConfig, this);
        circleFrienderDao = new CircleFrienderDao(circleFrienderDaoConfig, this);
        circleEnterpriseFriendDao = new CircleEnterpriseFriendDao(circleEnterpriseFriendDaoConfig, this);
        userTagsDao = new UserTagsDao(userTagsDaoConfig, this);
        groupMsgDao = new GroupMsgDao(groupMsgDaoConfig, this);

        // Maps each entity class to its DAO, so inherited methods that take an entity, such as
        // insert or delete, can dispatch by the entity's class.
        registerDao(CircleGroup.class, circleGroupDao);
        registerDao(CircleDepartment.class, circleDepartmentDao);
        registerDao(CircleDoctor.class, circleDoctorDao);
        registerDao(CircleFriender.class, circleFrienderDao);
        registerDao(CircleEnterpriseFriend.class, circleEnterpriseFriendDao);
        registerDao(UserTags.class, userTagsDao);
        registerDao(GroupMsg.class, groupMsgDao);
    }
    
    /**
     * Drops cached entities from all seven scopes so later loads read rows again from the
     * database. The DAOs themselves stay usable.
     */
    public void clear() {
        circleGroupDaoConfig.getIdentityScope().clear();
        circleDepartmentDaoConfig.getIdentityScope().clear();
        circleDoctorDaoConfig.getIdentityScope().clear();
        circleFrienderDaoConfig.getIdentityScope().clear();
        circleEnterpriseFriendDaoConfig.getIdentityScope().clear();
        userTagsDaoConfig.getIdentityScope().clear();
        groupMsgDaoConfig.getIdentityScope().clear();
    }

    public CircleGroupDao getCircleGroupDao() {
        return circleGroupDao;
    }

    public CircleDepartmentDao getCircleDepartmentDao() {
        return circleDepartmentDao;
    }

    public CircleDoctorDao getCircleDoctorDao() {
        return circleDoctorDao;
    }

    public CircleFrienderDao getCircleFrienderDao() {
        return circleFrienderDao;
    }

    public CircleEnterpriseFriendDao getCircleEnterpriseFriendDao() {
        return circleEnterpriseFriendDao;
    }

    public UserTagsDao getUserTagsDao() {
        return userTagsDao;
    }

    public GroupMsgDao getGroupMsgDao() {
        return groupMsgDao;
    }
}
