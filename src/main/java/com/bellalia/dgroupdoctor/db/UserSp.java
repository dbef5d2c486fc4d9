/*
 * Stores the logged-in user's profile, login credentials, status flags and per-user counters as
 * key/value pairs through CommonSp under the store name login_user_info. Each getter passes its
 * key and its argument to getValue, and each setter passes the key and the new value to setValue.
 * A few keys append a user id so that each user gets a separate entry. One instance is shared, and
 * init supplies the Context that the no-argument getInstance uses. clearUserInfo resets the
 * session fields but keeps the user id, name and nickname, and moves the telephone into
 * history_tel.
 */
package com.bellalia.dgroupdoctor.db;

import android.content.Context;

public class UserSp extends CommonSp {

	/**
	 * 单值实例对象
	 */
	private static UserSp instance;
	
	/**
	 * 轮询时间戳的key
	 */
	public static final String key_business_polling_timestamp = "business_polling_timestamp";

	/**
	 * 用户头像的key
	 */
	public static final String key_user_avatar = "key_user_avatar";

	/**
	 * 上下文参数对象
	 */
	private static Context context = null;

	/**
	 * Store name handed to CommonSp; every key in this class is read from and written to this one
	 * store.
	 */
	private final static String SP_NAME = "login_user_info";

	/**
	 * 单值实例对象
	 * 
	 * @param context
	 *            上下文参数
	 * @return
	 */
	public final static UserSp getInstance(Context context) {
		// Only the first call's context is used to build the instance; later calls ignore their
		// argument and return the existing one.
		if (instance == null) {
			synchronized (UserSp.class) {
				if (instance == null) {
					instance = new UserSp(context);
				}
			}
		}
		return instance;
	}

	public final static UserSp getInstance() {
		if (instance == null) {
			synchronized (UserSp.class) {
				if (instance == null) {
					// Builds from the Context stored by init; if this overload runs first and init
					// has not been called, CommonSp receives null.
					instance = new UserSp(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化上下文参数
	 * 
	 * @param ctx
	 *            上下文参数
	 */
	public static void init(Context ctx) {
		// Only matters before the instance exists, because the stored context is read only when
		// the instance is constructed.
		context = ctx;
	}

	private UserSp(Context context) {
		super(context, SP_NAME);
	}

	/**
	 * 注册用户名手机号 KEY_INSERT_CONTACT
	 */
	public static final String KEY_INSERT_CONTACT = "key_insert_contact";

	/**
	 * 获取医院认证状态
	 */
	public static final String KEY_HOSPITAL_MANAGE = "hospital_manage";

	/**
	 * 获取认证状态
	 */
	public static final String KEY_STATUS = "key_status";

	/**
	 * 获取医院认证状态
	 */
	public static final String KEY_HOSPITALSTATUS = "key_hospitalStatus";
	/**
	 * 未读的上下班打卡消息数
	 */
	public static final String KEY_UNREAD_CHECKIN_COUNT = "unread_checkin_count";
	/**
	 * 未读的咨询消息数
	 */
	public static final String KEY_UNREAD_CONSULT_COUNT = "unread_consult_count";
	/**
	 * 登录的角色
	 */
	public static final String KEY_LOGIN_ROLE = "key_login_role";
	public static final String KEY_HAVECERT = "havecert";
	public static final String KEY_TROUBLEFREE = "troubleFree";
	public static final String KEY_TROUBLETIME = "troubleTime";
	public static final String KEY_TROUBLEISFIRST = "troubleIsFirst";
	public static final String KEY_NOTIFICATION_SOUND = "notification_sound";
	/**
	 * Plain pairs like this one use a single fixed key shared across logins, unlike the counters
	 * below that append a user id.
	 */
	public String getInsertContact(String insertContact) {
		return getValue(KEY_INSERT_CONTACT, insertContact);
	}

	public void setInsertContact(String insertContact) {
		setValue(KEY_INSERT_CONTACT, insertContact);
	}

	public String getHospitalManage(String hm) {
		return getValue(KEY_HOSPITAL_MANAGE, hm);
	}

	public void setHospitalManag(String hm) {
		setValue(KEY_HOSPITAL_MANAGE, hm);
	}

	public String getStatus(String status) {
		return getValue(KEY_STATUS, status);
	}

	public void setStatus(String status) {
		setValue(KEY_STATUS, status);
	}
	
	public String getHospitalStatus(String hstatus) {
		return getValue(KEY_HOSPITALSTATUS, hstatus);
	}

	public void setHospitalStatus(String hstatus) {
		setValue(KEY_HOSPITALSTATUS, hstatus);
	}

	public String getUnreadCheckInCount(String checkInCount, String userId) {
		// Per-user key: for user id "42" the entry is "unread_checkin_count42", and an empty id
		// falls back to the bare key.
		return getValue(KEY_UNREAD_CHECKIN_COUNT + userId, checkInCount);
	}

	public void setUnreadCheckInCount(String checkInCount, String userId) {
		setValue(KEY_UNREAD_CHECKIN_COUNT + userId, checkInCount);
	}

	public String getUnreadConsultationCount(String consultCount) {
		// The user id is read from this same store with "" as its argument, so the key follows
		// whoever is saved under user_id at call time. Before setUserId has run, the key is just
		// "unread_consult_count".
		return getValue(KEY_UNREAD_CONSULT_COUNT + getInstance().getUserId(""), consultCount);
	}

	public void setUnreadConsultationCount(String consultCount) {
		setValue(KEY_UNREAD_CONSULT_COUNT + getInstance().getUserId(""), consultCount);
	}
	
	public String getLoginRole(String loginRole) {
		return getValue(KEY_LOGIN_ROLE, loginRole);
	}

	public void setLoginRole(String loginRole) {
		setValue(KEY_LOGIN_ROLE, loginRole);
	}

	public String getHavecert(String havecert) {
		return getValue(KEY_HAVECERT, havecert);
	}

	public void setHavecert(String havecert) {
		setValue(KEY_HAVECERT, havecert);
	}
	
	public String getTroubleFree(String isTroubleFree) {
		return getValue(KEY_TROUBLEFREE, isTroubleFree);
	}

	public void setTroubleFree(String isTroubleFree) {
		setValue(KEY_TROUBLEFREE, isTroubleFree);
	}
	
	public String getTroubleTime(String timeTroubleFree) {
		return getValue(KEY_TROUBLETIME, timeTroubleFree);
	}

	public void setTroubleTime(String timeTroubleFree) {
		setValue(KEY_TROUBLETIME, timeTroubleFree);
	}
	
	public String getTroubleIsFirst(String troubleIsFirst) {
		return getValue(KEY_TROUBLEISFIRST, troubleIsFirst);
	}
	
	public void setTroubleIsFirst(String troubleIsFirst) {
		setValue(KEY_TROUBLEISFIRST, troubleIsFirst);
	}
	
	public String getNotification_Sound(String stateSound) {
		return getValue(KEY_NOTIFICATION_SOUND, stateSound);
	}
	
	public void setNotification_Sound(String stateSound) {
		setValue(KEY_NOTIFICATION_SOUND, stateSound);
	}
	
	/**
	 * 获取轮询的时间戳timestamp
	 * @param userId
	 * @param timestamp
	 * @return
	 */
	public String getPolling_timestamp(String userId, String timestamp) {
		// Same suffix scheme as the check-in count: "business_polling_timestamp" followed by the
		// user id.
		return getValue(key_business_polling_timestamp + userId, timestamp);
	}
	
	/**
	 * 设置轮询的时间戳timestamp
	 * @param userId
	 * @param timestamp
	 */
	public void setPolling_timestamp(String userId, String timestamp) {
		setValue(key_business_polling_timestamp + userId, timestamp);
	}
	
	public static final String KEY_PACKAGE_FLAG = "key_package_flag";
	public String getPackage_flag(String packageflag) {
		return getValue(KEY_PACKAGE_FLAG, packageflag);
	}

	public void setPackage_flag(String packageflag) {
		setValue(KEY_PACKAGE_FLAG, packageflag);
	}
	
	public static final String KEY_USERTYPE = "user_type";

	public String getUserType(String userType) {
		return getValue(KEY_USERTYPE, userType);
	}

	public void setUserType(String userType) {
		setValue(KEY_USERTYPE, userType);
	}
	
	/** 二维码 */
	public static final String KEY_QR_URL = "key_qr_url";
	
	public String getQr_url(String qrUrl) {
		return getValue(KEY_QR_URL, qrUrl);
	}
	
	public void setQr_url(String qrUrl) {
		setValue(KEY_QR_URL, qrUrl);
	}
	
	/**
	 * These two keys are private, so other classes reach them only through getAccessToken and
	 * getExpiresIn and their setters.
	 */
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";

	public static final String KEY_TK = "_tk";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_REGID = "regId";
	public static final String KEY_PATIRNET_NUM = "patient_num";
	public static final String KEY_HISTORY_TEL = "history_tel";
	public static final String KEY_HISTORY_IP = "history_ip";
	public static final String KEY_NET_TYPE = "key_net_type";
	public static final String KEY_TELEPHONE = "telephone";
	private static final String KEY_NAME = "name";
	private static final String KEY_NICKNAME = "nickname";
	public static final String KEY_USER_ID = "user_id";
	private static final String KEY_UPDATE = "update";
	private static final String KEY_SKILL = "skill";
	public static final String DOCTOR_GROUP_LISTS = "doctor_group_lists";
	public static final String HAS_ENTERPRISE_FRIEND = "has_enterprise_friend";
	public static final String KEY_FIRST_LOGIN = "key_first_login";


	public void SetRegId(String regId){
		setValue(KEY_REGID,regId);
	}

	public String getRegId(String regId){
		return getValue(KEY_REGID,regId);
	}

	public String getPatient_Num(String patientNum){
		return getValue(KEY_PATIRNET_NUM, patientNum);
	}

	public void setPatient_Num(String patientNum) {
		setValue(KEY_PATIRNET_NUM, patientNum);
	}

	public String getHistory_Tel(String historyTel){
		return getValue(KEY_HISTORY_TEL, historyTel);
	}

	public void setHistory_Tel(String historyTel) {
		setValue(KEY_HISTORY_TEL, historyTel);
	}

	public String getHistory_Ip(String historyIp){
		return getValue(KEY_HISTORY_IP, historyIp);
	}

	public void setHistory_Ip(String historyIp) {
		setValue(KEY_HISTORY_IP, historyIp);
	}

	// 获取网络类型
	public String getHistoryNetType(String netType) {
		return getValue(KEY_NET_TYPE, netType);
	}

	public void setHistoryNetType(String netType) {
		setValue(KEY_NET_TYPE, netType);
	}

	public String getUser_Avatar(String userAvatar){
		return getValue(key_user_avatar, userAvatar);
	}

	public void setUser_Avatar(String userAvatar) {
		setValue(key_user_avatar, userAvatar);
	}
	public String getAccessToken(String accessToken) {
		return getValue(KEY_ACCESS_TOKEN, accessToken);
	}

	public void setAccessToken(String accessToken) {
		setValue(KEY_ACCESS_TOKEN, accessToken);
	}

	public String get_tk(String _tk) {
		return getValue(KEY_TK, _tk);
	}

	public void set_tk(String _tk) {
		setValue(KEY_TK, _tk);
	}

	public long getExpiresIn(long expiresIn) {
		// Goes through the long overload of getValue; clearUserInfo writes 0L here.
		return getValue(KEY_EXPIRES_IN, expiresIn);
	}

	public void setExpiresIn(long expiresIn) {
		setValue(KEY_EXPIRES_IN, expiresIn);
	}

	public void setPassword(String password) {
		setValue(KEY_PASSWORD, password);
	}

	public String getPassword(String password) {
		return getValue(KEY_PASSWORD, password);
	}

	public String getName(String name) {
		return getValue(KEY_NAME, name);
	}

	public void setName(String name) {
		setValue(KEY_NAME, name);
	}

	public String getNickname(String nickName) {
		return getValue(KEY_NICKNAME, nickName);
	}

	public void setNickname(String nickName) {
		setValue(KEY_NICKNAME, nickName);
	}

	public String getUserId(String userId) {
		return getValue(KEY_USER_ID, userId);
	}

	public void setUserId(String userId) {
		setValue(KEY_USER_ID, userId);
	}

	public String getTelephone(String telephone) {
		return getValue(KEY_TELEPHONE, telephone);
	}

	public void setTelephone(String telephone) {
		setValue(KEY_TELEPHONE, telephone);
	}

	public boolean isUpdate(boolean update) {
		// Boolean overload; clearUserInfo sets this flag to true rather than false.
		return getValue(KEY_UPDATE, update);
	}

	public void setUpdate(boolean update) {
		setValue(KEY_UPDATE, update);
	}

	public void setSkill(String skills) {
		setValue(KEY_SKILL, skills);
	}

	public String getSkill() {
		// Unlike most getters it takes no argument and always passes "" with the key.
		return getValue(KEY_SKILL, "");
	}

	public void setDoctorGroupList(String doctorGroupList) {
		setValue(DOCTOR_GROUP_LISTS, doctorGroupList);
	}

	public String getDoctorGroupList() {
		return getValue(DOCTOR_GROUP_LISTS, "");
	}

	public void setHasEnterpriseFriend(boolean has) {
		setValue(HAS_ENTERPRISE_FRIEND, has);
	}

	public boolean getHasEnterpriseFriend() {
		return getValue(HAS_ENTERPRISE_FRIEND, false);
	}
	
	public boolean isFirstLogin() {
		// Passes true alongside the key; clearUserInfo does not reset this flag, so it survives a
		// logout.
		return getValue(KEY_FIRST_LOGIN, true);
	}
	
	public void setFirstLogin(boolean isFirst){
		setValue(KEY_FIRST_LOGIN, isFirst);
	}

	/**
	 * 清除用户信息
	 */
	public void clearUserInfo() {
		// Order matters: the current telephone is copied into history_tel before the telephone
		// entry is blanked, and swapping the two lines would store "" as the history.
		setHistory_Tel(getTelephone(""));
		setTelephone("");

		setUser_Avatar("");
		setPassword("");
		setAccessToken("");
		set_tk("");
		// 0L goes through the long setter, so expires_in keeps the same type that getExpiresIn
		// reads.
		setExpiresIn(0L);
		setQr_url("");
		setUpdate(true);
		setTroubleTime("");
		setTroubleIsFirst("");
		// 认证状态
		setHavecert("");
		setStatus("");
		setHospitalStatus("");
		// Writes the skill and doctor-group entries directly; "doctor_group_lists" is the same
		// string as DOCTOR_GROUP_LISTS, so getDoctorGroupList sees the reset.
		setValue(KEY_SKILL, "");
		setValue("doctor_group_lists", "");
	}
	
}
