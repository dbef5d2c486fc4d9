/*
 * Signs a doctor in with a phone or doctor number and password, then routes by the account's
 * status. login sends the credentials, and mHandler receives every server reply by its request
 * code. A successful login goes through completeRegister or startMainActivity. For accepted
 * accounts, startMainActivity clears contacts, requests group, department and representative data,
 * and waits on myReceiver before opening MainActivity. mLoginResponse is set by the LOGIN reply
 * and read by every later step, so those steps must follow it. Tapping the title five times opens
 * a sheet for switching the server environment.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.AppConfig;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.bean.EnvChangeEvent;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.community.data.impl.CmmHomeRepertory;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.entity.Doctor;
import com.bellalia.dgroupdoctor.entity.HospitalList;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.CertPathResponse;
import com.bellalia.dgroupdoctor.http.bean.CircleFriend;
import com.bellalia.dgroupdoctor.http.bean.DepartmentResponse;
import com.bellalia.dgroupdoctor.http.bean.GetByIdResponse;
import com.bellalia.dgroupdoctor.http.bean.GetFriendsResponse;
import com.bellalia.dgroupdoctor.http.bean.LoginResponse;
import com.bellalia.dgroupdoctor.http.bean.MedicalRepresentativeListResponse;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.ui.me.MyAuthUI;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.helper.LoginHelper;
import com.bellalia.im.db.FriendDao;
import com.bellalia.imsdk.ImSdk;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LoginActivity extends BaseActivity implements ActionSheet.ActionSheetListener{

	/**
	 * These three views are filled in by the binder in onCreate and may stay null if the layout
	 * lacks them. initView and login use them directly, so the layout must contain them.
	 */
	@Nullable
	@Bind(R.id.tv_login_title)
	TextView tv_login_title;
	
	@Nullable @Bind(R.id.phone_numer_edit)
	EditText mPhoneNumberEdit;
	
	@Nullable @Bind(R.id.password_edit)
	EditText mPasswordEdit;

	/**
	 * Kept from the last login attempt so the LOGIN reply can store the credentials and the
	 * binding-phone branch can pass the number on.
	 */
	private String mPhoneNumber;

	private String mPassword;
	
	/**
	 * Request codes are sent with each request and come back in the reply's what field. An arg1 of
	 * 1 marks success; otherwise obj carries the error text.
	 */
	private static final int LOGIN = 1001;
	private static final int GET_CERT_PATH = 1002;
	private static final int GET_GROUP_AND_DEPARTMENT_BY_ID = 1003;
	private static final int HANDLE_GET_REPRESENTATIVE_LIST = 1004;
	private static final int GETFRIENDS = 1005;
	private static final int GETBYID = 1006;
	/**
	 * Set only by a successful LOGIN reply. The cert-path branch, completeRegister,
	 * startMainActivity, cleanSearchHistory and goMainActivity all dereference it.
	 */
	private LoginResponse mLoginResponse;
	private String hospital;
	private String departments;
	private String title;
	private String name;
	private String headPicFileName;
	private String havecert;
	/**
	 * Counts title taps; see onLoginTitleClicked.
	 */
	private int clickTitle = 0;
	
	private final String bodeId ="5721afe7f95c43d41203d233";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTheme(R.style.ActionSheetStyleiOS7);
		// Binding must come before initView, which writes into mPhoneNumberEdit.
		ButterKnife.bind(this);
		initView();
		// Registers for EnvChangeEvent delivery to onEventMainThread; onDestroy unregisters it.
		EventBus.getDefault().register(this);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The receiver may never have been registered, or may already have unregistered itself in
		// onReceive. The flag keeps unregisterReceiver from throwing for a receiver that is not
		// registered.
		if (receiverRegistered) {
			unregisterReceiver(myReceiver);
			receiverRegistered = false;
		}
	}

	public void onEventMainThread(EnvChangeEvent entity) {
		Constants.changeIp(entity.enviIp);
	}
	/**
	 * Prefills the last used number and moves the cursor to its end. An empty stored value leaves
	 * the field blank.
	 */
	private void initView() {
		String tel = UserSp.getInstance(DApplication.getUniqueInstance())
				.getHistory_Tel("");
		if (!TextUtils.isEmpty(tel)) {
			mPhoneNumberEdit.setText(tel);
			Editable etext = mPhoneNumberEdit.getText();
			Selection.setSelection(etext, etext.length());
		}
	}

	/**
	 * Only the number is checked for emptiness, so an empty password is still sent. The dialog
	 * shown here is dismissed by a failure branch or by goMainActivity.
	 */
	private void login() {
		mPhoneNumber = mPhoneNumberEdit.getText().toString();
		mPassword = mPasswordEdit.getText().toString();
		String userType = "3";
		if (TextUtils.isEmpty(mPhoneNumber)) {
			ToastUtil.showToast(this, "请输入手机号或医生号");
		} else {
			mDialog.show();
			HttpCommClient.getInstance().login(this, mHandler, LOGIN,
					mPhoneNumber, mPassword, userType,
					UserSp.getInstance(this).getRegId(""));
		}
	}
	
	/**
	 * Runs on the main thread for every server reply and dispatches on the request code. Reply
	 * codes not listed fall through default unchanged.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply of any kind marks the community home cache as out of date.
			CmmHomeRepertory.isCacheOutOfTime = true;
			switch (msg.what) {
			case LOGIN:
				
				if (msg.arg1 == 1) {
					mLoginResponse = (LoginResponse) msg.obj;
					// The boolean result decides the path: false ends here with a failure toast
					// and a dismissed dialog.
					boolean flag = LoginHelper.setLoginUser(LoginActivity.this, mPhoneNumber,
							mPassword, mLoginResponse);
					if (flag) {
						// When status and hospital status both differ from 1 (for example status 2
						// with hospital status 0), the user goes through completeRegister.
						// Otherwise startMainActivity decides.
						if (mLoginResponse.getData().getUser().getStatus() != 1&&
								mLoginResponse.getData().getUser().getHospitalStatus() != 1) {
							Doctor doctor = mLoginResponse.getData().getUser().getDoctor();
							completeRegister(doctor);
						}else {
							startMainActivity(mLoginResponse);
						}
					} else {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						ToastUtil.showToast(LoginActivity.this, "登录失败");
					}
				} else {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					// This error code opens BindingPhoneActivity with the typed number instead of
					// showing the error message.
					if (msg.arg1 == 1040104) {
						Intent intent = new Intent(LoginActivity.this,
								BindingPhoneActivity.class);
						intent.putExtra("docNumber", mPhoneNumber);
						LoginActivity.this.startActivity(intent);
					}else 
					ToastUtil.showToast(context, (String) msg.obj);
				}
				break;
			case GET_CERT_PATH:
				if (msg.arg1 == 1) {
					CertPathResponse res = (CertPathResponse) msg.obj;
					// A non-empty certificate list records havecert as "yes" and continues to
					// startMainActivity. With no certificates, status 2 or 3 still opens
					// MainActivity, and any other status goes back to basic-info registration.
					if (res.getData() != null && res.getData().length > 0) {
						havecert = "yes";
						UserSp.getInstance(context).setHavecert(havecert);
						startMainActivity(mLoginResponse);
					} else {
						int status = mLoginResponse.getData().getUser().getStatus();
						if (status == 3 || status == 2) {
							goMainActivity();
							finish();
						} else {
							Intent intent = new Intent(LoginActivity.this,
									RegisterUserBasicInfoActivity.class);
							intent.putExtra("from", "login");
							startActivity(intent);
							finish();
						}
					}
				} else {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					ToastUtil.showToast(LoginActivity.this, (String) msg.obj);
				}
				break;
			case GET_GROUP_AND_DEPARTMENT_BY_ID :
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						DepartmentResponse res = (DepartmentResponse) msg.obj;

						// The two logs bracket the clearing and saving to show how long it took.
						long start = System.currentTimeMillis();
						Logger.d("mcp_test", (System.currentTimeMillis() - start) + " start");
						if (res.isSuccess() && res.getData() != null) {
							// All four circle tables are cleared before the group and hospital
							// lists are saved, so old rows do not mix with new ones.
							DBManager.getInstance(context).getDaoSession().getCircleGroupDao().deleteAll();
							DBManager.getInstance(context).getDaoSession().getCircleDepartmentDao().deleteAll();
							DBManager.getInstance(context).getDaoSession().getCircleDoctorDao().deleteAll();
							DBManager.getInstance(context).getDaoSession().getCircleFrienderDao().deleteAll();
							CommonUitls.saveGroupData(res.getData().getGroupList(),context,"group");
							CommonUitls.saveGroupData(res.getData().getHospitalList(),context,"hospital");
						}

						Logger.d("mcp_test", (System.currentTimeMillis() - start) + " end");

					}
				}
				// The friends request runs after every reply to this code, success or failure, so
				// the chain always continues.
				HttpCommClient.getInstance().getFriends(context,LoginActivity.this.mHandler, GETFRIENDS);
			break;
			case GETFRIENDS:
				// Friends are saved only from a successful reply that has a user list. A failed
				// reply shows its error text.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						GetFriendsResponse res = (GetFriendsResponse) msg.obj;
						if (res.isSuccess() && res.getData() != null
								&& res.getData().getUsers() != null) {
							List<CircleFriend> userlist  = res.getData().getUsers();
							CommonUitls.saveFrindData(userlist, context);
						}
					}
				} else {
					UIHelper.ToastMessage(LoginActivity.this, String.valueOf(msg.obj));
				}
				break;
			case HANDLE_GET_REPRESENTATIVE_LIST:
				// 企业代表/医药代表列表返回
				if (msg.arg1 == 1) {
					if (msg.obj != null
							&& msg.obj instanceof MedicalRepresentativeListResponse) {
						MedicalRepresentativeListResponse response = (MedicalRepresentativeListResponse) msg.obj;
						// The enterprise table is emptied only when a new page is present, so a
						// null page keeps the old rows.
						if (response.getData().getPageData() != null) {
							List<CircleEnterpriseFriend> medicalRepresentativeListResponse = response.getData().getPageData();
							DBManager.getInstance(context).getDaoSession().getCircleEnterpriseFriendDao().deleteAll();
							CommonUitls.saveEnterpriseFriend(medicalRepresentativeListResponse,context);

						}
					}
				} else {
					ToastUtil.showToast(context, String.valueOf(msg.obj));
				}
				break;
			case GETBYID:
				if (msg.arg1 == 1) {
					if(msg.obj != null){
						final GetByIdResponse getByIdResponse = (GetByIdResponse) msg.obj;
						if (getByIdResponse.getData() != null) {

							// The stored user's company id must equal the returned group id. A
							// match opens MainActivity, and the break leaves the switch before the
							// dialog. Missing data, an empty id or a mismatch shows the dialog,
							// logs out of ImSdk and clears the stored user info.
							User u = UserDao.getInstance().getUserByUserId(
									UserSp.getInstance(LoginActivity.this.context).getUserId(""));
							String enterpriseId = "";

							if(u!=null){
								enterpriseId = u.getCompanyId();
							}
							if (!TextUtils.isEmpty(enterpriseId) && !TextUtils.isEmpty(getByIdResponse.getData().getGroupId())){
								if (enterpriseId.equals(getByIdResponse.getData().getGroupId())){
									goMainActivity();
									break;
								}
							}
						}
						AlertDialog.Builder dialog = new AlertDialog.Builder(LoginActivity.this);
						dialog.setMessage("您不是示例集团医生，请加入示例集团后再试");
						dialog.setPositiveButton("好", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						dialog.create().show();
						ImSdk.getInstance().logout();
						UserSp.getInstance(DApplication.getUniqueInstance()).clearUserInfo();
					}
				}else {
					ToastUtil.showToast(LoginActivity.this.context, String.valueOf(msg.obj));
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * A null doctor leaves hospital, departments and title as they were, which is null on a first
	 * attempt. If any of the five profile fields is empty, status 2 or 3 opens MainActivity and
	 * other statuses open registration. With all fields present, an empty stored havecert asks the
	 * server through GET_CERT_PATH. A value of "yes" goes to startMainActivity, and any other
	 * value takes the same status split.
	 */
	private void completeRegister(Doctor doctor) {
		if (doctor != null) {
			hospital = doctor.getHospital();
			departments = doctor.getDepartments();
			title = doctor.getTitle();
		}
		name = mLoginResponse.getData().getUser().getName();
		headPicFileName = mLoginResponse.getData().getUser().getHeadPicFileName();
		havecert = UserSp.getInstance(context).getHavecert("");
		int status = mLoginResponse.getData().getUser().getStatus(); 
		
		if (TextUtils.isEmpty(hospital) || TextUtils.isEmpty(departments)
				|| TextUtils.isEmpty(title) || TextUtils.isEmpty(name)
				|| TextUtils.isEmpty(headPicFileName)) {
			if (status == 3 || status == 2) {
				goMainActivity();
				finish();
			} else {
				Intent intent = new Intent(LoginActivity.this,
						RegisterUserBasicInfoActivity.class);
				intent.putExtra("from", "login");
				startActivity(intent);
				finish();
			}
		} else {
			if (TextUtils.isEmpty(havecert)) {
				HttpCommClient.getInstance().getCertPath(this, mHandler,
						GET_CERT_PATH);
			} else if (!havecert.equals("yes")) {
				if (status == 3 || status == 2) {
					goMainActivity();
					finish();
				} else {
					Intent intent = new Intent(LoginActivity.this,
							RegisterUserBasicInfoActivity.class);
					intent.putExtra("from", "login");
					startActivity(intent);
					finish();
				}
			} else
				startMainActivity(mLoginResponse);
		}

	}

	/**
	 * When status and hospital status both differ from 1, the user is routed by status: 2 or 3
	 * opens MainActivity, 7 opens basic-info registration, and any other value opens the
	 * authentication screen. Other accounts load contact data first.
	 */
	private void startMainActivity(LoginResponse loginResponse) {
		cleanSearchHistory();
		if (loginResponse.getData().getUser().getStatus() != 1&&
				loginResponse.getData().getUser().getHospitalStatus() != 1) {
			int status = loginResponse.getData().getUser().getStatus(); 
			if (status == 3 || status == 2) {
				goMainActivity();
				finish();
			} else if (status == 7) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterUserBasicInfoActivity.class);
				intent.putExtra("from", "login");
				startActivity(intent);
				finish();
			} else{
				MyAuthUI.openUI(context,loginResponse.getData().getUser(),1);
				finish();
			}
		}else {
			// The dialog stays up until myReceiver gets the ACTION broadcast and goMainActivity
			// dismisses it.
			mDialog.show();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION);
			//注册广播
			registerReceiver(myReceiver, filter);
			// This flag lets onDestroy unregister the receiver only if onReceive has not already
			// done so.
			receiverRegistered = true;
			// 清楚通讯录缓存
			FriendDao.getInstance().deleteAll();
			String userId = UserSp.getInstance(this).getUserId("");
			// Both replies are handled in mHandler, and the group reply then triggers the friends
			// request.
			HttpCommClient.getInstance().getAllDataById(context,mHandler, GET_GROUP_AND_DEPARTMENT_BY_ID,userId);

			// 加载代表列表
			HttpCommClient.getInstance().getMedicalRepresentativeList(context, mHandler,HANDLE_GET_REPRESENTATIVE_LIST, "", 0, Integer
					.MAX_VALUE);

		LoginGetFriend.getInstance(this).getFriend();
		}
	}
	
	/**
	 * Acts once: it unregisters itself and opens MainActivity whatever the result extra holds, so
	 * a false result still proceeds.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean result = intent.getBooleanExtra("result", false);
			Logger.v("getFriendResult", result+"");
			unregisterReceiver(myReceiver);
			receiverRegistered = false;
			goMainActivity();
		}

	};
	private static final String ACTION = "login_getFriend_result";
	private boolean receiverRegistered = false;
	
	private void goMainActivity() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, MainActivity.class);
		// Each step of the chain is null-checked, because MainActivity is opened with or without
		// the extra.
		if (mLoginResponse.getData() != null && mLoginResponse.getData().getUser() != null &&	
				mLoginResponse.getData().getUser().getHospitalList()!=null &&
				mLoginResponse.getData().getUser().getHospitalList().length > 0){
			HospitalList h = mLoginResponse.getData().getUser().getHospitalList()[0];
			// The manage extra is set only when the first hospital's manage value is "true" and
			// its join date is later than this login's time. For example, a join date of 200
			// against a login time of 100 sets it.
			if(h.getManage()!=null && h.getManage().equals("true") && 
					h.getJoinDate()>mLoginResponse.getData().getLogin().getLoginTime()){
				intent.putExtra("showHospitalManage", true);
			}
		}
		startActivity(intent);
		UserSp.getInstance().setFirstLogin(false);
		finish();
	}
	
	//清除 当前的通讯录曾经的搜索记录
	private void cleanSearchHistory(){
		// Each stored owner id is compared with the newly logged-in user. A non-empty, different
		// id clears that search history so the new account does not see the previous user's
		// searches. An empty id clears nothing.
		final String uid = UserSp.getInstance(this).getValue("SearchHistoryforUser", "");
		final String userId = UserSp.getInstance(this).getValue("searchEnterpriseHistoryForUser", "");
		if (!TextUtils.isEmpty(uid)){
			if (!uid.equals(mLoginResponse.getData().getUser().getUserId())){
				CacheManager.clearCache("SearchHistory");
			}
		}
		if (!TextUtils.isEmpty(userId)){
			if (!userId.equals(mLoginResponse.getData().getUser().getUserId())){
				CacheManager.clearCache("SearchEnterpriseHistory");
			}
		}
	}


	@Nullable
	@OnClick(R.id.register_account_btn)
	void onRegisterAccountBtnClicked() {
		startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
	}

	@Nullable
	@OnClick(R.id.forget_password_btn)
	void onForgetPasswordBtnClicked() {

		Intent intent = new Intent(LoginActivity.this,
				PreResetPasswdActivity.class);
		startActivity(intent);
	}
	
	@Nullable
	@OnClick(R.id.login_btn)
	void onLoginBtnClicked() {

		login();
	}
	
	@Nullable
	@OnClick(R.id.tv_login_title)
	void onLoginTitleClicked(){
		// The sheet opens on the fifth tap. Taps one to four raise the count from 0 to 4. The
		// fifth tap finds 4 > 3, resets the count to 0 and shows the sheet.
		if(clickTitle>3){
			clickTitle = 0;
			ActionSheet.createBuilder(this, getSupportFragmentManager())
			.setCancelButtonTitle("取消")
			.setOtherButtonTitles(AppConfig.getAppConfigTitle()).setCancelableOnTouchOutside(false)
			.setListener(this).show();
		}else{
			clickTitle++;
		}
	}
	@Nullable
	@OnClick(R.id.change_login_mode_tv)
	void onChangeLoginModeTvClicked() {
		Intent intent = new Intent(LoginActivity.this,
				IdentifyingCodeLoginActivity.class);
		startActivity(intent);
		// Finishing keeps this screen from staying behind the code-login screen.
		finish();
	}


	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// After the selected environment is stored, the address is read back from the stored
		// setting. The community cache is marked out of date so the next load uses the new server.
		AppConfig.changeEnvi(index,this);
		Constants.changeIp(AppConfig.getEnvi(this,AppConfig.proEnvi));
		CmmHomeRepertory.isCacheOutOfTime = true;
	}
}
