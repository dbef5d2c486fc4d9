/*
 * Shows one consultation's patient and doctor on an Android screen, lets the user call either
 * party, and starts a video call with the chat peer. onCreate reads the intent extras and finds
 * the peer in the stored chat group. It then asks the server for consultation members, and the
 * reply reaches mHandler as GET_MEMBER_CODE and fills the views. Pressing send_consult runs a
 * chain: fetch a signature over Volley, pick a random room id, and start the AV context with a
 * 30-second timeout message. The receiver registered in onResume then enters the room and, once
 * the room exists, opens AvActivity and sends an event and a push invitation. mRoomId, mSign,
 * mUserId, mVideoDialog and the pending timeout message are shared across these steps.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.MemberDoctor;
import com.bellalia.dgroupdoctor.http.bean.MemberResponse;
import com.bellalia.dgroupdoctor.ui.order.CallPatientActivity;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.EventSender;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.net.PushSender;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.avsdk.activity.AvActivity;
import com.tencent.avsdk.control.AVRoomControl;
import com.tencent.avsdk.control.QavsdkControl;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频会诊
 * 
 */
public class ConsultAVActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = ConsultAVActivity.class.getSimpleName();
	
	private LinearLayout item_lay,bottom_lay,doctor_item_lay;
	private Button back_btn;
    private TextView title,age,area,patient_name,send_consult,consult_time,patient_call,doctor_call,
    consult_doctor_txt,doctor_name,doctor_position,department_txt,hospital_txt;
    private ImageView patient_img,doctor_img,gender,img_selected;
	/**
	 * Read from the "from" extra: 1 gives the video-consultation title, and any other value,
	 * including the default 0, hides the bottom bar.
	 */
	private int mFrom;
	private QavsdkControl mQavsdkControl;
	private String mOrderId;
	/**
	 * The what-code passed to consultationMember and matched in MyHandler, so the member reply is
	 * routed to the view-filling branch.
	 */
	private static final int GET_MEMBER_CODE = 7001;
	private static final int REQUEST_CODE_VIDEO_CONFERENCING = 1001;
	private String mType;
	private String mGroupId;
	/**
	 * The peer's id, taken from the chat group's single target; it stays null when that lookup
	 * finds no user, and it is the receiver of both the event and the push invitation.
	 */
	private String mUserId;
	/**
	 * Stays -1 until getRoomNumber assigns a random id, which is then used to enter the room and
	 * is sent in the invitation.
	 */
	private int mRoomId = -1;
	private ProgressDialog mVideoDialog;
	/**
	 * The signature returned by GET_SIG, handed to startContext together with the logged-in user
	 * id.
	 */
	private String mSign;
	/**
	 * Posted when the AV context starts and removed when start fails or the room-create broadcast
	 * arrives; if it fires first, the progress dialog closes with a failure toast.
	 */
	public final static int  MSG_WHAT_TIMEOUT		= 10001;
	/**
	 * 30 * 1000 = 30000 ms to wait for the room before the timeout message is handled.
	 */
	public final static int DELAY_MILLIS = 30*1000;
	/**
	 * Doctor fields are set only by the member reply and forwarded to CallPatientActivity; before
	 * that reply they are null.
	 */
	private String mDoctorName;
	private String mDoctorAvater;
	private String mDoctorTitle;
	private String mDoctorDepartment;
	private String mDoctorHospital;
	private String mUsername;
	private String patientName;
	private String patientAge;
	private String patientCity;
	private String patientGender;
	/**
	 * Starts as an empty string and is replaced only by a non-empty patient picture path, so the
	 * patient-call intent never carries null here.
	 */
	private String path = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_av_consult);
		initview();
		mFrom = getIntent().getIntExtra("from", 0);
		if(1 == mFrom){
			title.setText("视频会诊");
		}else{
			title.setText("免费电话");
			bottom_lay.setVisibility(View.GONE);
		}
		mOrderId = getIntent().getStringExtra("orderId");
		mType = getIntent().getStringExtra("roleType");
		// The "msgId" extra serves as the chat group id, both for the lookup below and for every
		// intent and invitation sent later.
		mGroupId = getIntent().getStringExtra("msgId");
		ChatGroupDao chatGroupDao = new ChatGroupDao(this, ImUtils.getLoginUserId());
		ChatGroupPo chatGroupPo = chatGroupDao.queryForId(mGroupId);
		// If the group has no single target, mUserId and mUsername stay null.
		GroupInfo2Bean.Data.UserInfo userInfo = ChatActivityUtilsV2.getSingleTarget(chatGroupPo);
		if (userInfo != null) {
			mUserId = userInfo.id;
			mUsername = userInfo.name;
		}
		// Role "1" hides the patient-call button and labels the doctor as the attending doctor;
		// role "2" labels them the consulting doctor, and other roles keep the layout text.
		if ("1".equals(mType)) {
			patient_call.setVisibility(View.GONE);
			consult_doctor_txt.setText("主诊医生");
		}else if ("2".equals(mType)) {
			consult_doctor_txt.setText("会诊医生");
		}
		
		// The loading dialog is dismissed by the GET_MEMBER_CODE branch of MyHandler, whatever the
		// reply.
		mDialog.show();
		HttpCommClient.getInstance().consultationMember(this, mHandler, GET_MEMBER_CODE, mOrderId, mType);
		initQavsdk();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered only while this screen is resumed, so AV broadcasts sent
		// while another activity is in front are not received here.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE");
		filter.addAction("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE");
		filter.addAction("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE");
		filter.addAction("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE");
		registerReceiver(mBroadcastReceiver, filter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(mBroadcastReceiver);
	}
	
	private void initQavsdk() {
		mQavsdkControl = QavsdkControl.getInstance(getApplicationContext());
		// Every user id is answered with the single peer name from the chat group; the listener is
		// cleared again in onDestroy.
		mQavsdkControl.setOnGetUsernameListener(new AVRoomControl.OnGetUsernameListener() {
			
			@Override
			public String getUsername(String userId) {
				return mUsername;
			}
		});
	}
	
	private void initview() {
		back_btn = (Button) getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		title = (TextView) getViewById(R.id.title);
		send_consult = (TextView) getViewById(R.id.send_consult);
		send_consult.setOnClickListener(this);
		bottom_lay = (LinearLayout) getViewById(R.id.bottom_lay);
		img_selected = (ImageView) getViewById(R.id.img_selected);
		consult_time = (TextView) getViewById(R.id.consult_time);
		item_lay = (LinearLayout) getViewById(R.id.item_lay);
		item_lay.setOnClickListener(this);
		patient_img = (ImageView) getViewById(R.id.patient_img);
		patient_name= (TextView) getViewById(R.id.patient_name);
		gender = (ImageView) getViewById(R.id.gender);
		age = (TextView) getViewById(R.id.age);
		area = (TextView) getViewById(R.id.area);
		patient_call= (TextView) getViewById(R.id.patient_call);
		patient_call.setOnClickListener(this);
		consult_doctor_txt = (TextView) getViewById(R.id.consult_doctor_txt);
		doctor_item_lay = (LinearLayout) getViewById(R.id.doctor_item_lay);
		doctor_item_lay.setOnClickListener(this);
		doctor_img = (ImageView) getViewById(R.id.doctor_img);
		doctor_name= (TextView) getViewById(R.id.doctor_name);
		doctor_position= (TextView) getViewById(R.id.doctor_position);
		department_txt = (TextView) getViewById(R.id.department_txt);
		hospital_txt = (TextView) getViewById(R.id.hospital_txt);
		doctor_call= (TextView) getViewById(R.id.doctor_call);
		doctor_call.setOnClickListener(this);
		// The video dialog cannot be cancelled, so it stays up until a failure, the room-create
		// broadcast or the timeout dismisses it.
		mVideoDialog = new ProgressDialog(this, R.style.Holo_Light_ProgressDialog);
		mVideoDialog.setCanceledOnTouchOutside(false);
		mVideoDialog.setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		// The patient call passes the patient fields, which are filled by the member reply and are
		// null if it has not arrived.
		case R.id.patient_call:
			Intent call_intent = new Intent(this,CallPatientActivity.class);
			call_intent.putExtra("groupId", mGroupId);
			call_intent.putExtra("orderId", mOrderId);
			call_intent.putExtra("from", "Patient");
			call_intent.putExtra("path", path);
			call_intent.putExtra("patientName", patientName);
			call_intent.putExtra("patientAge", patientAge);
			call_intent.putExtra("patientCity", patientCity);
			call_intent.putExtra("patientGender", patientGender);
			startActivity(call_intent);
			break;
		case R.id.doctor_call:
			Intent intent = new Intent(this,CallPatientActivity.class);
			intent.putExtra("groupId", mGroupId);
			intent.putExtra("orderId", mOrderId);
			intent.putExtra("from", "Consult");
			intent.putExtra("name", mDoctorName);
			intent.putExtra("avater", mDoctorAvater);
			intent.putExtra("title", mDoctorTitle);
			intent.putExtra("department", mDoctorDepartment);
			intent.putExtra("hospital", mDoctorHospital);
			startActivity(intent);
			break;
		// Starts the sign, room and context chain described in startVideo.
		case R.id.send_consult:
			startVideo();
			break;
		default:
			break;
		}
	}

	private void startVideo() {
		// A second call is refused while the SDK reports it is already in a room.
		if (mQavsdkControl.isInRoom()) {
			ToastUtil.showToast(mThis, "正在视频通话中, 请结束后再试");
		} else {
			mVideoDialog.setMessage("视频通话创建中...");
			mVideoDialog.show();
			// The dialog stays visible across the sign request and context start; each failure
			// path in the chain dismisses it.
			getUserSign();
		}
	}
	
	
	private void startVideo(String userId, String sign) {
		// startContext reports back through the ACTION_START_CONTEXT_COMPLETE broadcast, which the
		// receiver turns into enterRoom.
		mQavsdkControl.startContext(userId, sign);
		mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT, DELAY_MILLIS);
	}
	
	private void startAvActivity() {
		// The peer identifier is set before AvActivity is launched, so the SDK knows whom the call
		// targets.
		mQavsdkControl.setPeerIdentifier(mUserId);
		Intent intent = new Intent(this, AvActivity.class);
		// relationId carries the random room id, and selfIdentifier carries the logged-in user id.
		intent.putExtra("relationId", mRoomId).putExtra("selfIdentifier", UserSp.getInstance(context).getUserId(""));
		intent.putExtra("isSender", true);
		intent.putExtra("userId", mUserId);
		intent.putExtra("orderId", mOrderId);
		intent.putExtra("gid", mGroupId);
		startActivity(intent);
		// The invitation is sent after AvActivity is started, so the peer is invited into a room
		// that already exists.
		sendVideoInvitation();
	}
	
	private void enterRoom() {
		// Entering the room with mRoomId yields ACTION_ROOM_CREATE_COMPLETE.
		mQavsdkControl.enterRoom(mRoomId);
	}
	
	/**
	 * context初始化完成广播处理流程：
	 * 创建房间成功。
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent data) {
			String action = data.getAction();
			if (action.equals("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE")) {
				Logger.d(TAG, "---------->ACTION_START_CONTEXT_COMPLETE");
				// A missing error extra defaults to 0 and so counts as success.
				int result = data.getIntExtra("av_error_result", 0);
				if (result == 0) {
					enterRoom();
				}else{
					// Removing the timeout here stops a second "not created" toast from following
					// this failure toast 30 seconds later.
					mHandler.removeMessages(MSG_WHAT_TIMEOUT);
					if(mVideoDialog != null)
						mVideoDialog.dismiss();
					ToastUtil.showToast(mThis, "视频通话创建失败");
				}
			} else if (action.equals("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE")) {
				
			} else if (action.equals("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE")) {
				Logger.d(TAG, "---------->ACTION_ROOM_CREATE_COMPLETE");
				// The timeout and the dialog are cleared before the result is checked, so they end
				// on both success and failure.
				mHandler.removeMessages(MSG_WHAT_TIMEOUT);
				if(mVideoDialog != null)
					mVideoDialog.dismiss();
				int result = data.getIntExtra("av_error_result", 0);
				if (result == 0) {
					startAvActivity();
				}else{
					ToastUtil.showToast(mThis, "视频通话创建失败");
				}
			} else if (action.equals("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE")) {
				
				
			}
		}
	};
	
	private void sendVideoInvitation() {
		Map<String, String> params = new HashMap<String, String>();
		// Event type 20 goes to the peer with the room, the group and the caller's id as string
		// values.
		params.put("roomId", mRoomId + "");
		params.put("gid", mGroupId);
		params.put("fromUserId", UserSp.getInstance().getUserId(""));
		EventSender.getInstance(this).sendEvent(20, mUserId, params);
		Map<String, String> pushParams = new HashMap<String, String>();
		pushParams.put("groupId",  mGroupId);
		pushParams.put("roomId", mRoomId + "");
		// The push reuses the room and group plus a type code, a sound name and a timestamp, for
		// the case where the peer misses the in-app event.
		pushParams.put("rtype", "3_3_1");
        pushParams.put("push_sound", "videoNotice.mp3");
		pushParams.put("fromUserId", UserSp.getInstance().getUserId(""));
		// The local clock is shifted by the polled server offset, so the timestamp matches server
		// time.
		long ts = System.currentTimeMillis() + ImPolling.getServerTimeDiff();
		pushParams.put("ts", ts + "");
		PushSender.getInstance(this).sendPushMessage("视频电话", new String[]{mUserId}, pushParams, true);
	}

	private void getUserSign(){
		RequestQueue requestQueue = VolleyUtil.getQueue(context);
		// Any earlier sign request still queued under the same tag is dropped first, so repeated
		// taps leave one request in flight.
		requestQueue.cancelAll("getUserSign");
		StringRequest request = new StringRequest(Request.Method.POST,
				Constants.GET_SIG, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						handleResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mVideoDialog.dismiss();
						ToastUtil.showErrorNet(context);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(context)
						.getAccessToken(""));
				map.put("userId", UserSp.getInstance(context)
						.getUserId(""));
				Logger.d(TAG, map.toString());
				return map;
			}
		};


		// The request waits 20 seconds, makes no retries and uses a backoff multiplier of 0.
		request.setRetryPolicy(new DefaultRetryPolicy(20*1000, 0, 0.0f));;
		request.setTag("getUserSign");
		requestQueue.add(request);
	}
	
	private void handleResponse(String response) {
		Logger.d(TAG, "response sign="+response);
		ObjectResult<String> result;
		try {
			// Unparseable text becomes null and takes the same failure path as a non-success code.
			result = JSON.parseObject(response, new TypeReference<ObjectResult<String>>(){});
		} catch (JSONException e) {
			result = null;
		}
		// Only result code 1 with non-null data counts as success; every other case dismisses the
		// dialog and shows a network-error toast.
		if (null == result || result.getResultCode() != 1) {
			mVideoDialog.dismiss();
			ToastUtil.showErrorNet(context);
		} else {
			if (null != result.getData()) {
				mSign = result.getData();
				getRoomNumber();
			} else {
				mVideoDialog.dismiss();
				ToastUtil.showErrorNet(context);
			}
		}
	}
	
	private void getRoomNumber() {
		// The room id is made locally, not fetched, before the context is started.
		mRoomId = generateRandom();
		startVideo(UserSp.getInstance(context).getUserId(""), mSign);
	}
	
	private int generateRandom(){
		SecureRandom random = new SecureRandom();
		// nextInt(2147383647) returns 0..2147383646, so the sum is 100000..2147483646, which stays
		// below Integer.MAX_VALUE without overflow.
		return 100000 + random.nextInt(2147383647);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the listener stops the shared SDK singleton from calling back into this
		// finished activity.
		mQavsdkControl.setOnGetUsernameListener(null);
	}
	
	private void getRoomNumber2() {
		// Posts the order id to GET_ROOM_NUMBER under its own tag, with the same 20-second,
		// no-retry policy as the sign request.
		RequestQueue requestQueue = VolleyUtil.getQueue(context);
		requestQueue.cancelAll("getRoomNumber");
		StringRequest request = new StringRequest(Request.Method.POST,
				Constants.GET_ROOM_NUMBER, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						handleResponse2(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showErrorNet(context);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(context)
						.getAccessToken(""));
				map.put("orderId", mOrderId);
				Logger.d(TAG, map.toString());
				return map;
			}
		};
		
		request.setRetryPolicy(new DefaultRetryPolicy(20*1000, 0, 0.0f));;
		request.setTag("getRoomNumber");
		requestQueue.add(request);
	}

	private void handleResponse2(String response) {
		Logger.d(TAG, "response roomId="+response);
		// A reply counts as good only with code 1 and data present; a good reply is only logged,
		// and a bad one shows a toast.
		ObjectResult<Integer> result = JSON.parseObject(response, new TypeReference<ObjectResult<Integer>>(){});
		if (null == result || result.getResultCode() != 1 || null == result.getData()) {
			ToastUtil.showErrorNet(context);
		}
	}
	
	/**
	 * MyHandler holds the activity weakly, so delayed messages such as the 30-second timeout do
	 * not keep it alive.
	 */
	private final Handler mHandler = new MyHandler(this);

	private static class MyHandler extends Handler {

		private WeakReference<ConsultAVActivity> mActivityWeakReference;

		public MyHandler(ConsultAVActivity activity) {
			mActivityWeakReference = new WeakReference<ConsultAVActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			ConsultAVActivity theActivity = mActivityWeakReference.get();
			// the activity may already have been collected
			if (theActivity == null) {
				return;
			}
			
			switch (msg.what) {
			case GET_MEMBER_CODE:
				// Whatever the outcome, the loading dialog from onCreate is closed first.
				if (theActivity.mDialog != null && theActivity.mDialog.isShowing()) {
					theActivity.mDialog.dismiss();
				}
				// arg1 equal to 1 means obj is a MemberResponse; in every other case obj is turned
				// into text and shown as the error.
				if(msg.arg1 == 1){
					if (msg.obj != null) {
						MemberResponse res = (MemberResponse) msg.obj;
						if (res.isSuccess()) {
							MemberDoctor data = res.getData();
							if (data != null) {
								// A time of 0 means no appointment, shown as grey placeholder
								// text; otherwise the formatted time is shown in black.
								if (data.getTime() != 0) {
									theActivity.consult_time.setText(TimeUtils.a_long_3_str(data.getTime()));
									theActivity.consult_time.setTextColor(theActivity.getResources().getColor(R.color.text_black));
								}else {
									theActivity.consult_time.setText("会诊医生暂未预约时间");
									theActivity.consult_time.setTextColor(theActivity.getResources().getColor(R.color.text_grey));
								}
								theActivity.mDoctorName = data.getDoctor().getName();
								theActivity.mDoctorAvater = data.getDoctor().getHeadPicFileName();
								theActivity.mDoctorTitle = data.getDoctor().getDoctor().getTitle();
								theActivity.mDoctorDepartment = data.getDoctor().getDoctor().getDepartments();
								theActivity.mDoctorHospital = data.getDoctor().getDoctor().getHospital();
								theActivity.doctor_name.setText(data.getDoctor().getName());
								theActivity.doctor_position.setText(data.getDoctor().getDoctor().getTitle());
								theActivity.department_txt.setText(data.getDoctor().getDoctor().getDepartments());
								theActivity.hospital_txt.setText(data.getDoctor().getDoctor().getHospital());
								ImageLoader.getInstance().displayImage(data.getDoctor().getHeadPicFileName(), theActivity.doctor_img, DisplayUtil.getHeadOptions());
								// The cached path, like patientName below, is only replaced by
								// non-empty values, while the views show the raw reply.
								if (!TextUtils.isEmpty(data.getPatient().getTopPath())) {
									theActivity.path = data.getPatient().getTopPath();
								}
								
								ImageLoader.getInstance().displayImage(data.getPatient().getTopPath(), theActivity.patient_img,DisplayUtil.getHeadOptions());
								if(!TextUtils.isEmpty(data.getPatient().getUserName())){
									theActivity.patientName = data.getPatient().getUserName();
								}
								theActivity.patientAge = data.getPatient().getAgeStr();
								theActivity.patientCity = data.getPatient().getArea();
								theActivity.patientGender = data.getPatient().getSex();
								theActivity.patient_name.setText(data.getPatient().getUserName());
								theActivity.gender = (ImageView) theActivity.getViewById(R.id.gender);
								theActivity.age.setText(data.getPatient().getAgeStr());
								theActivity.area.setText(data.getPatient().getArea());
								// Sex "1" gives the boy icon with blue age text and "2" the girl
								// icon with pink; any other value leaves the gender icon as the
								// layout set it.
								if ("1".equals(data.getPatient().getSex())) {
									theActivity.gender.setImageResource(R.drawable.boy);
									theActivity.age.setTextColor(theActivity.getResources().getColor(R.color.age_bule));
									theActivity.gender.setVisibility(View.VISIBLE);
								}else if ("2".equals(data.getPatient().getSex())) {
									theActivity.gender.setImageResource(R.drawable.girl);
									theActivity.age.setTextColor(theActivity.getResources().getColor(R.color.age_pink));
									theActivity.gender.setVisibility(View.VISIBLE);
								}
							}
							
						}else{
							UIHelper.ToastMessage(theActivity, res.getResultMsg());
						}
						
					}else{
						UIHelper.ToastMessage(theActivity, String.valueOf(msg.obj));
					}
				}else{
					UIHelper.ToastMessage(theActivity, String.valueOf(msg.obj));
				}
				break;
				
			case MSG_WHAT_TIMEOUT:
				// The timeout closes the dialog and reports failure.
				if(theActivity.mVideoDialog != null)
					theActivity.mVideoDialog.dismiss();
				ToastUtil.showToast(theActivity,"视频通话未创建成功");
				break;
			default:
				break;
			}
		}

	}
	

}
