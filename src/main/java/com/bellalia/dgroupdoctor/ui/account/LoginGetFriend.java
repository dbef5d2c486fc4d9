/*
 * Downloads the logged-in doctor's patient list and then the doctor-friend list over HTTP, saves
 * both into the local friend store, and broadcasts the outcome. getFriend starts the chain.
 * Replies arrive as messages on mHandler, and its GET_PATIENT branch always issues the doctor
 * request, so the two fetches run strictly in sequence. The doctor branch sets
 * friends_user_download_status and calls endDownload, which turns that status into a broadcast
 * with a boolean result.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.db.OnCompleteListener;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.PatientGroupFriendData;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DoctorGetDoctorsResponse;
import com.bellalia.dgroupdoctor.http.bean.DoctorGetPatientsResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.GB2Alpha;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.entity.LatestMsgEntity;

import java.util.ArrayList;
import java.util.List;

public class LoginGetFriend {
	private static final int GET_PATIENT = 10001;
	private static final int GET_DOCTOR = 10002;
	
	private static final String ACTION = "login_getFriend_result";
	private Handler mHandler;
	private static LoginGetFriend loginGetFriend;
	private Context context;
	private String mLoginUserId ;
	private final int STATUS_NO_RESULT = 0;
	private final int STATUS_FAILED = 1;
	private final int STATUS_SUCCESS = 2;

	/**
	 * Set only by the doctor step; while it stays STATUS_NO_RESULT, endDownload sends no
	 * broadcast.
	 */
	private int friends_user_download_status = STATUS_NO_RESULT;
	
	/**
	 * Reuses one lazily created instance and replaces its context on every call, so the latest
	 * caller's context is used for storage, requests and the broadcast.
	 */
	public static LoginGetFriend getInstance(Context context){
		if(loginGetFriend == null){
			loginGetFriend = new LoginGetFriend();
		}
        loginGetFriend.context = context;
		return loginGetFriend;
	}

	public static LoginGetFriend getInstance(Context context,
			LatestMsgEntity latestMsgEntity) {
		if(loginGetFriend == null){
			loginGetFriend = new LoginGetFriend();
		}
        loginGetFriend.context = context;
		return loginGetFriend;
	}
	
	public LoginGetFriend(){
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_PATIENT:
					// An arg1 of 1 marks a successful patient reply; any other reply skips storage
					// but still reaches the doctor request below.
					if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof DoctorGetPatientsResponse) {
						DoctorGetPatientsResponse data = (DoctorGetPatientsResponse) msg.obj;
						if (data.getData() != null && data.getData().getUsers() != null) {
							List<Friend> users = data.getData().getUsers();
							List<PatientGroupFriendData> tags = data.getData().getTags();
							List<Friend> friends = new ArrayList<Friend>();
							if (users != null) {
								for (Friend friend:users) {
									GB2Alpha gb2alpha = new GB2Alpha();
									// Each patient gets a letter computed by GB2Alpha.String2Alpha
									// from its name, and user type 1.
									friend.setLetter(gb2alpha.String2Alpha(friend.getName()));
									friend.setUserType(1);
									friends.add(friend);
								}
							}
							// The count is stored as text in UserSp and as a number on the login
							// user; three patients give "3" and 3.
							UserSp.getInstance(context).setPatient_Num(friends.size() + "");
							DApplication.getUniqueInstance().mLoginUser.patientNum = friends.size();
							
							if(tags != null){
								CommonUitls.saveUserTags(context, tags);
							}
							
							// The completion callback here does nothing, so the final broadcast
							// does not wait for the patient save.
							if(friends.size() >0){
								FriendDao.getInstance().addUsers(new Handler(), mLoginUserId, 1, friends, new OnCompleteListener() {
									
									@Override
									public void onCompleted() {
										
									}
								});
							}
							
						}
					}
					
					// Patients are followed by the doctor friends, whatever the patient result
					HttpCommClient.getInstance().getDoctorFriends(context, mHandler, GET_DOCTOR);
					break;
				case GET_DOCTOR:
						if(msg.arg1 == 1 && msg.obj instanceof DoctorGetDoctorsResponse){
							DoctorGetDoctorsResponse data = (DoctorGetDoctorsResponse)msg.obj;
							List<Friend> users = data.getData() != null ? data.getData().getUsers() : null;
							ArrayList<Friend> friends = new ArrayList<Friend>();
							if (users != null) {
								for (Friend friend:users) {
									// The group list name comes first from groupName. It is then
									// overwritten by the first groupList entry when that list is
									// non-empty, and that entry also supplies the first department
									// name.
									if (friend.getGroupName() != null) {
										friend.setGroupListName(friend.getGroupName());
									}
									if (friend.getGroupList() != null && friend.getGroupList().length > 0) {
										friend.setGroupListName(friend.getGroupList()[0].getName());
										
										if (friend.getGroupList()[0].getDepartmentList() != null 
												&& friend.getGroupList()[0].getDepartmentList().length > 0 ) {
											friend.setDepartmentListName(friend.getGroupList()[0].getDepartmentList()[0].getName());
										}
									}
									friend.setUserType(3);
									friends.add(friend);
								}
							}
							// With doctors to save, success is reported only after the store's
							// completion callback; with none, success is reported at once.
							if(friends.size() >0){
								FriendDao.getInstance().addUsers(mHandler, mLoginUserId, 3, friends, new OnCompleteListener() {
									
									@Override
									public void onCompleted() {
										friends_user_download_status = STATUS_SUCCESS;
										endDownload();
									}
								});
								
							}else{
								friends_user_download_status = STATUS_SUCCESS;
								endDownload();
							}
						}else{
							// A failed doctor reply is shown as a toast using msg.obj as the
							// message text, then reported as a failed download.
							friends_user_download_status = STATUS_FAILED;
							UIHelper.ToastMessage(context, (String)msg.obj);
							endDownload();
						}
					break;

				default:
					break;
				}
			};
		};
	}
	
	/**
	 * Reads the login user id before the first request because both save steps use it; getInstance
	 * must have set the context first.
	 */
	public void getFriend(){
		mLoginUserId = UserSp.getInstance(context).getUserId("");
		HttpCommClient.getInstance().DoctorGetPatients(context, mHandler, GET_PATIENT);
	}
	
	/**
	 * Broadcasts ACTION with result true on success and false on failure.
	 */
	public void endDownload(){
        if(friends_user_download_status == STATUS_SUCCESS){
            Intent intent = new Intent(ACTION);
            intent.putExtra("result", true);
            context.sendBroadcast(intent);
        }else if(friends_user_download_status == STATUS_FAILED){
            Intent intent = new Intent(ACTION);
            intent.putExtra("result", false);
            context.sendBroadcast(intent);
        }
	}
	
}
