/*
 * Tracks the app's login state: it sorts the stored user into a status code at startup, turns a
 * server login reply into a saved User record, and announces login changes by broadcast.
 * prepareUser reads what earlier logins left in UserSp and UserDao. setLoginUser and autoLoginUser
 * write to both stores and copy the same data into shared fields on
 * DApplication.getUniqueInstance(): mLoginUser, mAccessToken, mExpiresIn, mUserStatus and
 * mUserStatusChecked. isTokenValidation reads mExpiresIn from that shared instance, so that field
 * must be loaded before the check. After a successful save, each login path ends by starting the
 * IM session through ImSdk with the in-memory token.
 */
package com.bellalia.dgroupdoctor.utils.helper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.Doctor;
import com.bellalia.dgroupdoctor.entity.LoginRegisterResult;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.bean.LoginResponse;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.imsdk.ImSdk;

public class LoginHelper {

    private static final String TAG = LoginHelper.class.getSimpleName();

    /**
     * The user is invalid
     */
    public static final int STATUS_NO_USER = 0;
    /**
     * The user can't work, it only has a user id but no telephone
     */
    public static final int STATUS_USER_SIMPLE_TELPHONE = 1;
    /**
     * The token is overdue
     */
    public static final int STATUS_USER_TOKEN_OVERDUE = 2;
    /**
     * don't need update
     */
    public static final int STATUS_USER_NO_UPDATE = 3;
    /**
     * need to update token
     */
    public static final int STATUS_USER_TOKEN_CHANGE = 4;

    /**
     * on the user was logined, and all user info is full.
     */
    public static final int STATUS_USER_FULL = 5;

    /**
     * The other status of STATUS_USER_FULL is that user can be used,
     * but it needs to be validated.
     */
    public static final int STATUS_USER_VALIDATION = 6;

    /**
     * Each action string is used both to build the outgoing Intent and in the filter from
     * getLogInOutActionFilter, so a receiver matches only while the two stay identical.
     */
    public static final String ACTION_LOGIN = "com.bellalia.dgroupdoctor.action.login";
    public static final String ACTION_LOGOUT = "com.bellalia.dgroupdoctor.action.logout";
    public static final String ACTION_LOGIN_GIVE_UP = "com.bellalia.dgroupdoctor.action.login_give_up";
    //在别处登录了
    public static final String ACTION_CONFLICT = "com.bellalia.dgroupdoctor.action.conflict";
    //需要更新
    public static final String ACTION_NEED_UPDATE = "com.bellalia.dgroupdoctor.action.need_update";

    /**
     * Puts all five actions in one filter, so a single registered receiver gets every
     * login-related broadcast and must tell them apart with Intent.getAction().
     */
    public static IntentFilter getLogInOutActionFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        filter.addAction(ACTION_CONFLICT);
        filter.addAction(ACTION_NEED_UPDATE);
        filter.addAction(ACTION_LOGIN_GIVE_UP);
        return filter;
    }

    /**
     * Sends an implicit broadcast with no extras; receivers learn only which event happened and
     * must read user details from DApplication or UserSp.
     */
    public static void broadcastLogin(Context context) {
        Intent intent = new Intent(ACTION_LOGIN);
        context.sendBroadcast(intent);
    }

    /**
     * Like broadcastLogin, this carries no data; it does not clear any stored login state itself.
     */
    public static void broadcastLogout(Context context) {
        Intent intent = new Intent(ACTION_LOGOUT);
        context.sendBroadcast(intent);
    }

    /**
     * Sends ACTION_LOGIN_GIVE_UP with no extras, the same way as the other broadcast helpers.
     */
    public static void broadcastLoginGiveUp(Context context) {
        Intent intent = new Intent(ACTION_LOGIN_GIVE_UP);
        context.sendBroadcast(intent);
    }

    /**
     * Sends ACTION_CONFLICT with no extras; this class only sends it and takes no other action on
     * a conflict.
     */
    public static void broadcastConflict(Context context) {
        Intent intent = new Intent(ACTION_CONFLICT);
        context.sendBroadcast(intent);
    }

    /**
     * Sends ACTION_NEED_UPDATE with no extras, the same way as the other broadcast helpers.
     */
    public static void broadcastNeedUpdate(Context context) {
        Intent intent = new Intent(ACTION_NEED_UPDATE);
        context.sendBroadcast(intent);
    }

    /**
     * Sorts the stored login into a status code and returns it. Only 0, 1, 2, 3 or 5 can result;
     * TOKEN_CHANGE and VALIDATION are never chosen here. Examples: id "42" with no phone gives
     * STATUS_USER_SIMPLE_TELPHONE. Id and phone stored but no matching database row gives
     * STATUS_NO_USER. Full user with an expired token gives STATUS_USER_TOKEN_OVERDUE. On the
     * STATUS_NO_USER and SIMPLE_TELPHONE paths, mLoginUser, mAccessToken and mExpiresIn are left
     * as they were.
     */
    public static int prepareUser(Context context) {
        int result = 0;
        // The id defaults to "" and the phone to null, but TextUtils.isEmpty treats both as empty,
        // so a missing key and an empty value lead to the same result.
        boolean userId_empty = TextUtils.isEmpty(UserSp.getInstance(context).getUserId(""));
        boolean phone_empty = TextUtils.isEmpty(UserSp.getInstance(context).getTelephone(null));

        // Either value missing settles the status without touching the database; an id without a
        // phone is kept apart from having no user at all.
        if (userId_empty || phone_empty) {
            if (!userId_empty) {
                result = STATUS_USER_SIMPLE_TELPHONE;
            } else {
                result = STATUS_NO_USER;
            }
        } else {
            String uid = UserSp.getInstance(context).getUserId("");
            // The database row must pass isUserValidation on its own, so a row missing its phone
            // is rejected even though the preference holds one.
            User user = UserDao.getInstance().getUserByUserId(uid);
            if (!isUserValidation(user)) {
                result = STATUS_NO_USER;
            } else {
                // These fields are set before isTokenValidation runs, because that check reads
                // mExpiresIn from the application; it would otherwise test a stale expiry. They
                // stay set even when the token turns out to be overdue.
                DApplication.getUniqueInstance().mLoginUser = user;
                DApplication.getUniqueInstance().mAccessToken = UserSp.getInstance(context).getAccessToken(null);
                // mExpiresIn is an absolute time in milliseconds; the default 0 is already in the
                // past, so a missing value makes the token overdue.
                DApplication.getUniqueInstance().mExpiresIn = UserSp.getInstance(context).getExpiresIn(0l);
                if (isTokenValidation()) {
                    // The flag defaults to true, so if it was never stored the user counts as
                    // STATUS_USER_FULL rather than STATUS_USER_NO_UPDATE.
                    boolean isUpdate = UserSp.getInstance(context).isUpdate(true);
                    if (isUpdate) {
                        result = STATUS_USER_FULL;
                    } else {
                        result = STATUS_USER_NO_UPDATE;
                    }
                } else {
                    result = STATUS_USER_TOKEN_OVERDUE;
                }
            }
        }
        // Each call records its result on the application instance as well as returning it,
        // including the STATUS_NO_USER and SIMPLE_TELPHONE early outcomes.
        DApplication.getUniqueInstance().mUserStatus = result;
        return result;
    }

    /**
     * Needs a non-null user with a non-empty id and phone. A null or "" in either field fails, so
     * a user whose phone was never set cannot pass.
     */
    public static boolean isUserValidation(User user) {
        return null != user && !TextUtils.isEmpty(user.getUserId()) && !TextUtils.isEmpty(user.getTelephone());

    }

    /**
     * The token is read fresh from UserSp, not from mAccessToken, while the expiry comes from the
     * in-memory mExpiresIn. The check uses >=, so a token is still valid at its exact expiry
     * millisecond. Example: expiry 1,000 ms before the current time gives false.
     */
    public static boolean isTokenValidation() {
        return !TextUtils.isEmpty(UserSp.getInstance(DApplication.getInstance()).getAccessToken(""))
                && DApplication.getUniqueInstance().mExpiresIn >= System.currentTimeMillis();
    }

    /**
     * 设置登录用户
     */
    public static boolean setLoginUser(Context context, String telephone, String password, ObjectResult<LoginRegisterResult> returnUser) {
        // Returns true only if all of these hold: result code 1, data with a user, a user that
        // passes isUserValidation, and saveUserLogin succeeding. The phone is taken from the
        // telephone argument, so an empty telephone makes validation fail. Some steps run before
        // those checks finish: trouble-free, role and group-list preferences are written before
        // validation, and the DApplication fields are set before the save. A false return can
        // therefore still leave those values changed.
        if (returnUser == null) {
            return false;
        } else {
            // Any code other than 1, or a reply without data or user, returns false before
            // anything is written.
            if (returnUser.getResultCode()== 1 && returnUser.getData() != null && returnUser.getData().getUser() != null) {
                // The User object inside the reply is changed in place and then saved, so the
                // reply object and the stored user share the same instance.
                User user = returnUser.getData().getUser();
                // Phone and password come from what the caller passed in, not from the server
                // reply; they are what isUserValidation checks and what ends up in preferences.
                user.setTelephone(telephone);
                user.setPassword(password);
                // The user id and nickname are taken from the outer data object and overwrite
                // whatever the nested user carried.
                user.setUserId(returnUser.getData().getUserId());
                user.setNickname(returnUser.getData().getNickName());
                user.setHeadPicFileName(returnUser.getData().getUser().getHeadPicFileName());
                // The name falls back in two steps: the data-level name if it is non-empty,
                // otherwise the nested user's name. Example: data name "" with user name "Li"
                // gives "Li". The chosen name is also written to preferences later.
                String name = "";
                if (!TextUtils.isEmpty(returnUser.getData().getName())) {
                    name = returnUser.getData().getName();
                } else if (returnUser.getData().getUser() != null) {
                    name = returnUser.getData().getUser().getName();
                }
                user.setName(name);
                // If the reply has no doctor profile, the hospital, department and other profile
                // fields keep what the reply's user already had, and the trouble-free and role
                // preferences are not touched.
                Doctor doctor = null;

                if (returnUser.getData().getUser() != null) {
                    doctor = returnUser.getData().getUser().getDoctor();
                }
                if (doctor != null) {
                    user.setHospitalId(doctor.getHospitalId());
                    user.setHospital(doctor.getHospital());
                    user.setDepartments(doctor.getDepartments());
                    user.setDeptId(doctor.getDeptId());
                    user.setTitle(doctor.getTitle());
                    user.setDoctorNum(doctor.getDoctorNum());
                    user.setSkill(doctor.getSkill());
                    user.setIntroduction(doctor.getIntroduction());
                    UserSp.getInstance().setTroubleFree(doctor.getTroubleFree());
                    UserSp.getInstance(DApplication.getUniqueInstance()).setLoginRole(doctor.getRole());
                }
                // A group counts as the main group only when groupUser.getIsMain() equals "true"
                // exactly. If several match, the last one sets the group name and company id.
                // Group ids are joined with commas; ids 7 and 9 build "7,9," and then "7,9". With
                // no groups, the stored group list keeps its old value.
                if (user.getGroupList() != null && user.getGroupList().length > 0) {
                    String groupList = "";
                    for (int i = 0; i < user.getGroupList().length; i++) {
                        if (null != user.getGroupList()[i].groupUser && null != user.getGroupList()[i].groupUser.getIsMain() && user.getGroupList()[i].groupUser.getIsMain().equals("true")) {
                            user.setGroupListName(user.getGroupList()[i].getName());
                            user.setCompanyId(user.getGroupList()[i].getId());
                        }
                        groupList += user.getGroupList()[i].getId() + ",";
                    }
                    // The loop always adds a trailing comma, so for a non-empty array this branch
                    // always runs and removes only that last comma.
                    if (groupList.contains(",")) {
                        groupList = groupList.substring(0, groupList.lastIndexOf(","));
                        UserSp.getInstance(DApplication.getUniqueInstance()).setDoctorGroupList(groupList);
                    }
                }
                // Only the first hospital's name is used; any further entries in the list are
                // ignored.
                if (user.getHospitalList() != null && user.getHospitalList().length > 0) {
                    user.setHospitalName(user.getHospitalList()[0].getName());
                }

                // Validation comes after all the field copying because it checks the phone and id
                // set above.
                if (isUserValidation(user)) {
                    DApplication.getUniqueInstance().mLoginUser = user;
                    DApplication.getUniqueInstance().mAccessToken = returnUser.getData().getAccess_token();
                    // The reply gives a lifetime in seconds, and this turns it into an absolute
                    // time in milliseconds. Example: expires_in 7200 at time T gives T +
                    // 7,200,000. The 1000L makes the multiplication run in long.
                    long expires = System.currentTimeMillis() + returnUser.getData().getExpires_in() * 1000L;
                    DApplication.getUniqueInstance().mExpiresIn = expires;
                    if (returnUser.getData().getLogin() != null) {
                    }

                    // Preferences are written only after the database save succeeds. If the save
                    // fails, the in-memory fields above are already set but the method returns
                    // false.
                    boolean saveUser = UserDao.getInstance().saveUserLogin(user);
                    if (saveUser) {
                        UserSp.getInstance(DApplication.getUniqueInstance()).setName(name);
                        UserSp.getInstance(DApplication.getUniqueInstance()).setUserId(returnUser.getData().getUserId());
                        UserSp.getInstance(DApplication.getUniqueInstance()).setTelephone(telephone);// 手机号码
                        UserSp.getInstance(DApplication.getUniqueInstance()).setHistory_Tel(telephone);// 手机号码
                        UserSp.getInstance(DApplication.getUniqueInstance()).setPassword(password);// 密码
                        UserSp.getInstance(DApplication.getUniqueInstance()).setAccessToken(returnUser.getData().getAccess_token());
                        UserSp.getInstance(DApplication.getUniqueInstance()).setUser_Avatar(returnUser.getData().getUser().getHeadPicFileName());// imageview头像链接
                        UserSp.getInstance(DApplication.getUniqueInstance()).set_tk(returnUser.getData().get_tk());
                        // The same absolute expiry goes into preferences, so prepareUser on a
                        // later start can restore it into mExpiresIn.
                        UserSp.getInstance(DApplication.getUniqueInstance()).setExpiresIn(expires);
                        UserSp.getInstance(DApplication.getUniqueInstance()).setUserType("3");
                        UserSp.getInstance(DApplication.getUniqueInstance()).setStatus(String.valueOf(returnUser.getData().getUser().getStatus()));
                        UserSp.getInstance(DApplication.getUniqueInstance()).setHospitalStatus(String.valueOf(returnUser.getData().getUser().getHospitalStatus()));
                        // Marks the status as checked with STATUS_USER_VALIDATION, a value
                        // prepareUser never produces, so code reading mUserStatus can tell a fresh
                        // login from a restored one.
                        DApplication.getUniqueInstance().mUserStatusChecked = true;
                        DApplication.getUniqueInstance().mUserStatus = STATUS_USER_VALIDATION;

                        // The IM session starts last, after everything has been saved, using the
                        // in-memory token set from the server reply.
                        ImSdk.getInstance().initUser(DApplication.getUniqueInstance().mAccessToken,
                                user.getUserId(), user.name, user.nickname, user.headPicFileName, true);

                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * 设置登录用户
     */
    public static boolean setLoginUser(Context context, String telephone, String password, LoginResponse returnUser) {
        // Same steps as the ObjectResult overload, except the result code is a String compared
        // with "1". The code is dereferenced directly, so it must not be null.
        if (returnUser == null) {
            return false;
        } else {
            if (returnUser.getResultCode().equals("1") && returnUser.getData() != null
                    && returnUser.getData().getUser() != null) {
                User user = returnUser.getData().getUser();
                user.setTelephone(telephone);
                user.setPassword(password);
                // As in the other overload, these values from the reply overwrite the nested
                // user's own id and nickname.
                user.setUserId(returnUser.getData().getUserId());
                user.setNickname(returnUser.getData().getNickName());
                user.setHeadPicFileName(returnUser.getData().getUser()
                        .getHeadPicFileName());
                String name = "";
                if (!TextUtils.isEmpty(returnUser.getData().getName())) {
                    name = returnUser.getData().getName();
                } else if (returnUser.getData().getUser() != null) {
                    name = returnUser.getData().getUser().getName();
                }
                user.setName(name);
                Doctor doctor = null;

                if (returnUser.getData().getUser() != null) {
                    doctor = returnUser.getData().getUser().getDoctor();
                }
                if (doctor != null) {
                    user.setHospitalId(doctor.getHospitalId());
                    user.setHospital(doctor.getHospital());
                    user.setDepartments(doctor.getDepartments());
                    user.setDeptId(doctor.getDeptId());
                    user.setTitle(doctor.getTitle());
                    user.setDoctorNum(doctor.getDoctorNum());
                    user.setSkill(doctor.getSkill());
                    user.setIntroduction(doctor.getIntroduction());
                    UserSp.getInstance().setTroubleFree(doctor.getTroubleFree());
                    UserSp.getInstance(DApplication.getUniqueInstance()).setLoginRole(doctor.getRole());
                }
                if (user.getGroupList() != null && user.getGroupList().length > 0) {
                    String groupList = "";
                    for (int i = 0; i < user.getGroupList().length; i++) {
                        if (null != user.getGroupList()[i].groupUser && null != user.getGroupList()[i].groupUser.getIsMain() && user.getGroupList()[i].groupUser.getIsMain().equals("true")) {
                            user.setGroupListName(user.getGroupList()[i].getName());
                            user.setCompanyId(user.getGroupList()[i].getId());
                        }
                        groupList += user.getGroupList()[i].getId() + ",";
                    }
                    if (groupList.contains(",")) {
                        groupList = groupList.substring(0, groupList.lastIndexOf(","));
                        UserSp.getInstance(DApplication.getUniqueInstance()).setDoctorGroupList(groupList);
                    }

                }
                if (user.getHospitalList() != null && user.getHospitalList().length > 0) {
                    user.setHospitalName(user.getHospitalList()[0].getName());
                }

                // The same validation gate applies: an empty telephone argument makes this
                // overload return false.
                if (isUserValidation(user)) {
                    DApplication.getUniqueInstance().mLoginUser = user;
                    DApplication.getUniqueInstance().mAccessToken = returnUser.getData().getAccess_token();
                    long expires = System.currentTimeMillis() + returnUser.getData().getExpires_in() * 1000L;
                    DApplication.getUniqueInstance().mExpiresIn = expires;
                    if (returnUser.getData().getLogin() != null) {

                    }

                    // Preferences are written only after a successful database save, in the same
                    // order as the other overload.
                    boolean saveUser = UserDao.getInstance().saveUserLogin(user);
                    if (saveUser) {
                        UserSp.getInstance(DApplication.getUniqueInstance()).setName(name);
                        UserSp.getInstance(DApplication.getUniqueInstance()).setUserId(returnUser.getData().getUserId());
                        UserSp.getInstance(DApplication.getUniqueInstance()).setTelephone(telephone);//手机号码
                        UserSp.getInstance(DApplication.getUniqueInstance()).setHistory_Tel(telephone);//手机号码
                        UserSp.getInstance(DApplication.getUniqueInstance()).setPassword(password);//密码
                        UserSp.getInstance(DApplication.getUniqueInstance()).setAccessToken(returnUser
                                .getData().getAccess_token());
                        UserSp.getInstance(DApplication.getUniqueInstance()).setUser_Avatar(returnUser.getData()
                                .getUser().getHeadPicFileName());// imageview头像链接
                        UserSp.getInstance(DApplication.getUniqueInstance()).set_tk(returnUser.getData().get_tk());
                        UserSp.getInstance(DApplication.getUniqueInstance()).setExpiresIn(expires);
                        UserSp.getInstance(DApplication.getUniqueInstance()).setUserType("3");
                        UserSp.getInstance(DApplication.getUniqueInstance()).setStatus(String.valueOf(returnUser.getData()
                                .getUser().getStatus()));
                        UserSp.getInstance(DApplication.getUniqueInstance()).setHospitalStatus(String.valueOf(returnUser.getData()
                                .getUser().getHospitalStatus()));
                        // The state, and the IM start-up that follows, match the ObjectResult
                        // overload exactly.
                        DApplication.getUniqueInstance().mUserStatusChecked = true;
                        DApplication.getUniqueInstance().mUserStatus = STATUS_USER_VALIDATION;

                        ImSdk.getInstance().initUser(DApplication.getUniqueInstance().mAccessToken,
                                user.getUserId(), user.name, user.nickname, user.headPicFileName, true);

                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * 设置登录用户
     */
    public static boolean autoLoginUser(Context context, LoginResponse returnUser) {
        // Restores a login from a server reply without new credentials. It differs from
        // setLoginUser in several ways. The password comes from preferences and the phone from the
        // reply's user. There is no isUserValidation check. mAccessToken is loaded from
        // preferences rather than from the reply. On success, password, history phone, access
        // token and user type are not rewritten.
        if (returnUser == null) {
            return false;
        } else {
            if (returnUser.getResultCode().equals("1") && returnUser.getData() != null
                    && returnUser.getData().getUser() != null) {
                User user = returnUser.getData().getUser();
                // The stored password defaults to "", so a user with no saved password gets an
                // empty string.
                user.setPassword(UserSp.getInstance(DApplication.getUniqueInstance()).getPassword(""));
                user.setUserId(returnUser.getData().getUserId());
                user.setNickname(returnUser.getData().getNickName());
                user.setHeadPicFileName(returnUser.getData().getUser()
                        .getHeadPicFileName());
                String name = "";
                if (!TextUtils.isEmpty(returnUser.getData().getName())) {
                    name = returnUser.getData().getName();
                } else if (returnUser.getData().getUser() != null) {
                    name = returnUser.getData().getUser().getName();
                }
                user.setName(name);
                Doctor doctor = null;

                if (returnUser.getData().getUser() != null) {
                    doctor = returnUser.getData().getUser().getDoctor();
                }
                if (doctor != null) {
                    user.setHospitalId(doctor.getHospitalId());
                    user.setHospital(doctor.getHospital());
                    user.setDepartments(doctor.getDepartments());
                    user.setDeptId(doctor.getDeptId());
                    user.setTitle(doctor.getTitle());
                    user.setDoctorNum(doctor.getDoctorNum());
                    user.setSkill(doctor.getSkill());
                    user.setIntroduction(doctor.getIntroduction());
                    UserSp.getInstance().setTroubleFree(doctor.getTroubleFree());
                    UserSp.getInstance(DApplication.getUniqueInstance()).setLoginRole(doctor.getRole());
                }
                if (user.getGroupList() != null && user.getGroupList().length > 0) {
                    String groupList = "";
                    for (int i = 0; i < user.getGroupList().length; i++) {
                        if (null != user.getGroupList()[i].groupUser && null != user.getGroupList()[i].groupUser.getIsMain() && user.getGroupList()[i].groupUser.getIsMain().equals("true")) {
                            user.setGroupListName(user.getGroupList()[i].getName());
                            user.setCompanyId(user.getGroupList()[i].getId());
                        }
                        groupList += user.getGroupList()[i].getId() + ",";
                    }
                    if (groupList.contains(",")) {
                        groupList = groupList.substring(0, groupList.lastIndexOf(","));
                        UserSp.getInstance(DApplication.getUniqueInstance()).setDoctorGroupList(groupList);
                    }
                }
                if (user.getHospitalList() != null && user.getHospitalList().length > 0) {
                    user.setHospitalName(user.getHospitalList()[0].getName());
                }

                // Without a validation step, the in-memory user, token and expiry are replaced
                // before the save even if id or phone is empty; a failed save does not undo them.
                DApplication.getUniqueInstance().mLoginUser = user;
                // The token comes from preferences, default "", not from the reply. The IM session
                // below therefore uses whatever token an earlier login stored.
                DApplication.getUniqueInstance().mAccessToken = UserSp.getInstance(DApplication.getUniqueInstance()).getAccessToken("");
                // The expiry is still recalculated from the reply's expires_in in seconds, even
                // though the token itself is not replaced.
                long expires = System.currentTimeMillis() + returnUser.getData().getExpires_in() * 1000L;
                DApplication.getUniqueInstance().mExpiresIn = expires;
                if (returnUser.getData().getLogin() != null) {

                }

                boolean saveUser = UserDao.getInstance().saveUserLogin(user);
                if (saveUser) {
                    UserSp.getInstance(DApplication.getUniqueInstance()).setName(name);
                    UserSp.getInstance(DApplication.getUniqueInstance()).setUserId(returnUser.getData().getUserId());
                    // The phone saved to preferences comes from the reply's user, because this
                    // path receives no telephone argument.
                    UserSp.getInstance(DApplication.getUniqueInstance()).setTelephone(returnUser.getData().getUser().getTelephone());//手机号码
                    UserSp.getInstance(DApplication.getUniqueInstance()).setUser_Avatar(returnUser.getData()
                            .getUser().getHeadPicFileName());// imageview头像链接
                    UserSp.getInstance(DApplication.getUniqueInstance()).set_tk(returnUser.getData().get_tk());
                    UserSp.getInstance(DApplication.getUniqueInstance()).setExpiresIn(expires);
                    UserSp.getInstance(DApplication.getUniqueInstance()).setStatus(String.valueOf(returnUser.getData()
                            .getUser().getStatus()));
                    UserSp.getInstance(DApplication.getUniqueInstance()).setHospitalStatus(String.valueOf(returnUser.getData()
                            .getUser().getHospitalStatus()));
                    // Ends in the same STATUS_USER_VALIDATION state as an explicit login, so
                    // readers of mUserStatus cannot tell the two apart.
                    DApplication.getUniqueInstance().mUserStatusChecked = true;
                    DApplication.getUniqueInstance().mUserStatus = STATUS_USER_VALIDATION;

                    ImSdk.getInstance().initUser(DApplication.getUniqueInstance().mAccessToken,
                            user.getUserId(), user.name, user.nickname, user.headPicFileName, true);

                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * 设置登录用户
     */
    public static boolean autoLoginUser(Context context, ObjectResult<LoginRegisterResult> returnUser) {
        // Same steps as the LoginResponse overload of autoLoginUser, except the result code is an
        // int compared with 1; no validation check is done here either.
        if (returnUser == null) {
            return false;
        } else {
            if (returnUser.getResultCode() == 1 && returnUser.getData() != null
                    && returnUser.getData().getUser() != null) {
                User user = returnUser.getData().getUser();
                // As in the other auto-login overload, the password comes from preferences rather
                // than from the reply.
                user.setPassword(UserSp.getInstance(DApplication.getUniqueInstance()).getPassword(""));
                user.setUserId(returnUser.getData().getUserId());
                user.setNickname(returnUser.getData().getNickName());
                user.setHeadPicFileName(returnUser.getData().getUser()
                        .getHeadPicFileName());
                String name = "";
                if (!TextUtils.isEmpty(returnUser.getData().getName())) {
                    name = returnUser.getData().getName();
                } else if (returnUser.getData().getUser() != null) {
                    name = returnUser.getData().getUser().getName();
                }
                user.setName(name);
                Doctor doctor = null;

                if (returnUser.getData().getUser() != null) {
                    doctor = returnUser.getData().getUser().getDoctor();
                }
                if (doctor != null) {
                    user.setHospitalId(doctor.getHospitalId());
                    user.setHospital(doctor.getHospital());
                    user.setDepartments(doctor.getDepartments());
                    user.setDeptId(doctor.getDeptId());
                    user.setTitle(doctor.getTitle());
                    user.setDoctorNum(doctor.getDoctorNum());
                    user.setSkill(doctor.getSkill());
                    user.setIntroduction(doctor.getIntroduction());
                    UserSp.getInstance().setTroubleFree(doctor.getTroubleFree());
                    UserSp.getInstance(DApplication.getUniqueInstance()).setLoginRole(doctor.getRole());
                }
                if (user.getGroupList() != null && user.getGroupList().length > 0) {
                    String groupList = "";
                    for (int i = 0; i < user.getGroupList().length; i++) {
                        if (null != user.getGroupList()[i].groupUser && null != user.getGroupList()[i].groupUser.getIsMain() && user.getGroupList()[i].groupUser.getIsMain().equals("true")) {
                            user.setGroupListName(user.getGroupList()[i].getName());
                            user.setCompanyId(user.getGroupList()[i].getId());
                        }
                        groupList += user.getGroupList()[i].getId() + ",";
                    }
                    if (groupList.contains(",")) {
                        groupList = groupList.substring(0, groupList.lastIndexOf(","));
                        UserSp.getInstance(DApplication.getUniqueInstance()).setDoctorGroupList(groupList);
                    }
                }
                if (user.getHospitalList() != null && user.getHospitalList().length > 0) {
                    user.setHospitalName(user.getHospitalList()[0].getName());
                }

                // As in the other auto-login overload, the in-memory state is replaced before the
                // save and without validation; the token comes from preferences.
                DApplication.getUniqueInstance().mLoginUser = user;
                DApplication.getUniqueInstance().mAccessToken = UserSp.getInstance(DApplication.getUniqueInstance()).getAccessToken("");
                long expires = System.currentTimeMillis() + returnUser.getData().getExpires_in() * 1000L;
                DApplication.getUniqueInstance().mExpiresIn = expires;
                if (returnUser.getData().getLogin() != null) {

                }

                boolean saveUser = UserDao.getInstance().saveUserLogin(user);
                if (saveUser) {
                    UserSp.getInstance(DApplication.getUniqueInstance()).setName(name);
                    UserSp.getInstance(DApplication.getUniqueInstance()).setUserId(returnUser.getData().getUserId());
                    // The phone saved to preferences comes from the reply's user, because this
                    // path receives no telephone argument.
                    UserSp.getInstance(DApplication.getUniqueInstance()).setTelephone(returnUser.getData().getUser().getTelephone());//手机号码
                    UserSp.getInstance(DApplication.getUniqueInstance()).setUser_Avatar(returnUser.getData()
                            .getUser().getHeadPicFileName());// imageview头像链接
                    UserSp.getInstance(DApplication.getUniqueInstance()).set_tk(returnUser.getData().get_tk());
                    UserSp.getInstance(DApplication.getUniqueInstance()).setExpiresIn(expires);
                    UserSp.getInstance(DApplication.getUniqueInstance()).setStatus(String.valueOf(returnUser.getData()
                            .getUser().getStatus()));
                    UserSp.getInstance(DApplication.getUniqueInstance()).setHospitalStatus(String.valueOf(returnUser.getData()
                            .getUser().getHospitalStatus()));
                    DApplication.getUniqueInstance().mUserStatusChecked = true;
                    DApplication.getUniqueInstance().mUserStatus = STATUS_USER_VALIDATION;

                    // The IM session starts with the token read from preferences, not one from
                    // this reply.
                    ImSdk.getInstance().initUser(DApplication.getUniqueInstance().mAccessToken,
                            user.getUserId(), user.name, user.nickname, user.headPicFileName, true);

                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Single-method callback to report that a check failed; onCheckFailed passes no reason or
     * status code.
     */
    public interface OnCheckedFailedListener {
        void onCheckFailed();
    }
}
