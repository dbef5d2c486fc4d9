/*
 * Shows a waiting screen with a ripple animation and the other party's avatar and details, and
 * asks the server to place a call for an order. onCreate first runs initView, which reads the
 * intent extras (including "from") and fills the header either from extras or from a
 * getPatientById request. Only after that does onCreate choose callByOrderAndUserIdToUserId or
 * callByOrder based on mFrom. Server replies come back through mHandler, keyed by msg.what. A
 * call-state listener closes the screen when the state becomes ringing, and a 30-second DownTimer
 * closes it with a timeout toast otherwise; onDestroy stops both.
 */
package com.bellalia.dgroupdoctor.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetDoctorDutyInfoResponse;
import com.bellalia.dgroupdoctor.http.bean.UserPatientResponse;
import com.bellalia.dgroupdoctor.utils.DownTimer;
import com.bellalia.dgroupdoctor.utils.DownTimerListener;
import com.bellalia.dgroupdoctor.widget.RippleBackground;
import com.bellalia.dgroupdoctor.widget.dialog.HealthHelpConfirmDialog;
import com.bellalia.healthplanlibrary.doctor.activity.PlanDoneHelpActivity;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/* 
 * 通话中
 */
public class CallPatientActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "CallPatientActivity";
	
	/**
	 * Request codes passed to HttpCommClient and matched against msg.what in mHandler.
	 */
	private final static int handler_telConsultativeCall = 0;
	private static final int handler_getDoctorDutyInfo = 1;
	private static final int handler_getPatient = 2;
	
	/**
	 * Codes that share one branch in mHandler: on success it broadcasts, dismisses
	 * helpConfirmDialog and finishes with RESULT_OK.
	 */
	private final int HELPCONFIRM = 233;
	private final int CONFIRMDEALWARNING = 323;
	
	private Button mStartCall;
	
	private TextView back_txt;
	private TextView back;
	private ImageView doctor_img;
	private TextView doctor_name;
	private TextView doctor_position;
	private TextView hospital_txt;
	private TextView department_txt;
	private ImageView gender_img;
	private LinearLayout linear;
	
	/**
	 * Used only in the "Consult" case, to look up the stored chat group when no target user id
	 * came in the intent.
	 */
	protected String mGroupId;
	
	/**
	 * Chooses which extras fill the header and which call request is sent: "Consult", "Patient",
	 * PlanDoneHelpActivity's simple name, or empty.
	 */
	private String mFrom;
	private String mOrderId;
	private String careItemId;
	
	/**
	 * Header values that refreshUI copies into the views; set from extras or from a patient
	 * response.
	 */
	private String mAvater;
	private String mName;
	private String mTitle;
	private String mDepartment;
	private String mHospital;
	private String mPatientId;
	
	private String mGroupName ;
	private String mHelpMessage;
	private DownTimer downTimer;
	private String toUserId;
	private HealthHelpConfirmDialog helpConfirmDialog;
	private String patientHeaderPath;
	private String patientName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_patient_layout);
		// Must run before mFrom is tested below, because initView is where the extras are read.
		initView();
		
		if ("Consult".equals(mFrom)) {
			String toUserId = getIntent().getStringExtra("toUserId");
			// With no "toUserId" extra, the target is taken from the chat group stored for
			// mGroupId via ChatActivityUtilsV2.getSingleTarget.
			if (TextUtils.isEmpty(toUserId)) {
				ChatGroupDao groupDao = new ChatGroupDao(context, ImUtils.getLoginUserId());
				ChatGroupPo chatGroupPo = groupDao.queryForId(mGroupId);
				toUserId = ChatActivityUtilsV2.getSingleTarget(chatGroupPo).id;
			}
			// Consult calls also send the current user id from UserSp and the target user; other
			// sources send only the order id. Both report back under handler_telConsultativeCall.
			HttpCommClient.getInstance().callByOrderAndUserIdToUserId(this, mHandler, handler_telConsultativeCall, mOrderId, UserSp.getInstance().getUserId(""), toUserId);
		} else {
			HttpCommClient.getInstance().callByOrder(this, mHandler, handler_telConsultativeCall, mOrderId);
		}
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Paired with the LISTEN_NONE call in onDestroy, so the listener does not outlive the
		// activity.
		tManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		// Limits the wait to 30000 ms (30 s); onTick does nothing, and only onFinish acts.
		downTimer = new DownTimer();
		downTimer.setListener(new DownTimerListener() {
			
			@Override
			public void onTick(long millisUntilFinished, String millisUntilFinishedStr) {
				
			}
			
			@Override
			public void onFinish() {
				UIHelper.ToastMessage(CallPatientActivity.this, "发起超时,请稍后重试...");
				finish();
			}
		});
		downTimer.startDown(30000L);
	}
	
	private void initView() {
		back_txt = (TextView)getViewById(R.id.back_txt);
		back_txt.setOnClickListener(this);
		
		RippleBackground rippleBackground = (RippleBackground)findViewById(R.id.content);
		ImageView imageView = (ImageView)findViewById(R.id.centerImage);
		rippleBackground.startRippleAnimation();
		
		doctor_img = (ImageView) getViewById(R.id.doctor_img);
		doctor_name = (TextView) getViewById(R.id.doctor_name);
		doctor_position = (TextView) getViewById(R.id.doctor_position);
		department_txt = (TextView) getViewById(R.id.department_txt);
		hospital_txt = (TextView) getViewById(R.id.hospital_txt);
		gender_img=(ImageView) getViewById(R.id.gender_img);
		

		mFrom = getIntent().getStringExtra("from");
		mOrderId = getIntent().getStringExtra("orderId");
		mGroupId = getIntent().getStringExtra("groupId");
		careItemId = getIntent().getStringExtra("careItemId");
		mGroupName = getIntent().getStringExtra("GroupName");
		mHelpMessage = getIntent().getStringExtra("helpMessage");
		mPatientId = getIntent().getStringExtra("patientId");
		
		// With no "from" extra, the patient is fetched by id. refreshUI runs at once with whatever
		// fields are set (still null here), and mHandler calls it again when the data arrives.
		if (TextUtils.isEmpty(mFrom)) {
			HttpCommClient.getInstance().getPatientById(this, mHandler, handler_getPatient,  mPatientId);
			refreshUI();
		} else {
			if ("Consult".equals(mFrom)) {
				mName = getIntent().getStringExtra("name");
				mAvater = getIntent().getStringExtra("avater");
				mTitle = getIntent().getStringExtra("title");
				mDepartment = getIntent().getStringExtra("department");
				mHospital = getIntent().getStringExtra("hospital");
				refreshUI();
			}
			else if ("Patient".equals(mFrom)) {
				mAvater = getIntent().getStringExtra("path");
				mName = getIntent().getStringExtra("patientName");
				mTitle = "";
				mDepartment = getIntent().getStringExtra("patientAge");
				mHospital = getIntent().getStringExtra("patientCity");
				// Gender "1" shows the boy icon and "2" the girl icon; any other value leaves the
				// image unset but still made visible.
				if("1".equals(getIntent().getStringExtra("patientGender"))){
					gender_img.setImageResource(R.drawable.boy);
				}else if("2".equals(getIntent().getStringExtra("patientGender"))){
					gender_img.setImageResource(R.drawable.girl);
				}
				gender_img.setVisibility(View.VISIBLE);
				refreshUI();
			} else if (PlanDoneHelpActivity.class.getSimpleName().equals(mFrom)) {
				HttpCommClient.getInstance().getPatientById(CallPatientActivity.this, mHandler, handler_getPatient,  mPatientId);
				refreshUI();
			}
		}
	}
	
	/**
	 * Created with no Looper argument while the activity is being built, so replies are handled on
	 * the main thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case handler_telConsultativeCall:
				// 拨打电话失败，处理Toast
				if(msg.arg1 != 1){
					UIHelper.ToastMessage(CallPatientActivity.this, (String)msg.obj);
					finish();
				}
				break;
			case handler_getDoctorDutyInfo:
				if(msg.arg1 == 1){
					if(msg.obj != null && msg.obj instanceof GetDoctorDutyInfoResponse){
						GetDoctorDutyInfoResponse getDoctorDutyInfoResponse = (GetDoctorDutyInfoResponse)msg.obj;
						if(getDoctorDutyInfoResponse.getData() != null
								&& getDoctorDutyInfoResponse.getData().getTroubleFree() == 2){
						}
					}
				}else{
					UIHelper.ToastMessage(CallPatientActivity.this,  (String)msg.obj);
				}
				break;
			case handler_getPatient:
				if(msg.arg1 == 1){
					if(msg.obj != null && msg.obj instanceof UserPatientResponse){
						UserPatientResponse response = (UserPatientResponse) msg.obj;
						// Only a UserPatientResponse with non-null data updates the header; gender
						// uses the same "1"/"2" mapping as the "Patient" extras.
						if(response.getData() != null){
							mAvater = response.getData().getTopPath();
							mName = response.getData().getUserName();
							mTitle = "";
							mDepartment = response.getData().getAgeStr();
							mHospital = response.getData().getArea();
							if ("1".equals(response.getData().getSex()))
								gender_img.setImageResource(R.drawable.boy);
							else if ("2".equals(response.getData().getSex()))
								gender_img.setImageResource(R.drawable.girl);
							gender_img.setVisibility(View.VISIBLE);
							refreshUI();
						}
					}
				} else {
					// String.valueOf is used here, so a null msg.obj is shown as the text "null"
					// rather than failing the cast.
					UIHelper.ToastMessage(CallPatientActivity.this, String.valueOf(msg.obj));
				}
				break;
			case HELPCONFIRM:
			case CONFIRMDEALWARNING:
				if(msg.arg1 == 1){
					sendBroadcast(new Intent().setAction("action.help.receive.message"));
					UIHelper.ToastMessage(CallPatientActivity.this, "恭喜你，确认成功！");
					if (helpConfirmDialog != null) {
						helpConfirmDialog.dismiss();
					}
					setResult(RESULT_OK);
					finish();
				} else {
					UIHelper.ToastMessage(CallPatientActivity.this, String.valueOf(msg.obj));
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The avatar is loaded asynchronously by ImageLoader with the shared head options; the text
	 * fields are set directly.
	 */
	private void refreshUI() {
		ImageLoader.getInstance().displayImage(mAvater, doctor_img, DisplayUtil.getHeadOptions());
		doctor_name.setText(mName);
		doctor_position.setText(mTitle);	
		department_txt.setText(mDepartment);
		hospital_txt.setText(mHospital);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_txt:
			handlerHealthPlan();			
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false; 
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handlerHealthPlan();
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	private void handlerHealthPlan() {
		// Only a launch from PlanDoneHelpActivity returns RESULT_OK; other launches finish with
		// the activity's default result, RESULT_CANCELED.
		if (PlanDoneHelpActivity.class.getSimpleName().equals(mFrom)) {
			setResult(RESULT_OK);
			finish();
		} else {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer keeps onFinish from toasting and finishing after the activity is
		// gone.
		downTimer.stopDown();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	private OnePhoneStateListener mPhoneStateListener = new OnePhoneStateListener();

	/**
	 * Ringing closes this screen; off-hook only logs. Idle broadcasts "feeback.refresh.action"
	 * only when incomingNumber is non-empty.
	 */
	class OnePhoneStateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			Logger.i(TAG, "[Listener]电话号码:" + incomingNumber);
			switch (state)
			{
				case TelephonyManager.CALL_STATE_RINGING:
					Logger.i(TAG, "[Listener]等待接电话:" + incomingNumber);
					finish();
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					Logger.i(TAG, "[Listener]通话中:" + incomingNumber);
					break;

				case TelephonyManager.CALL_STATE_IDLE:
					Logger.i(TAG, "[Listener]电话挂断:" + incomingNumber);
					if (!TextUtils.isEmpty(incomingNumber)) {
						Intent intent = new Intent();
						intent.setAction("feeback.refresh.action");
						context.sendBroadcast(intent);
					}
					break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}
	
}
