/*
 * Doctor-side chat screen for one patient order. It inflates a header, reads the chat group's JSON
 * param (ChatGroupParam) from groupPo whenever business data arrives, and switches header text,
 * visibility and bottom popup windows according to bizStatus and pack type. Clicks route through
 * onClick to flows that start the service, book a time, confirm a masked phone call, or build a
 * treatment record after querying the existing record and the doctor's groups over Volley. Server
 * actions sent through HttpCommClient report back to mHandler by their what code, and a success
 * triggers pollImmediately and fetchBizStatus so that onBusinessData redraws the header. Bottom
 * popups are shown by posting to the root view, and each dismissal of one is followed by
 * resetBottomPadding.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.AppConfig;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.common.widget.floatview.FloatView;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;
import com.bellalia.dgroupdoctor.entity.TreatmentRecord;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.ui.order.CallPatientActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataSetActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCourseActivity;
import com.bellalia.dgroupdoctor.ui.servicemeal.ReserveActivity;
import com.bellalia.dgroupdoctor.ui.treatment.CreateTreatementRecordActivity;
import com.bellalia.dgroupdoctor.ui.treatment.TreatmentRecordActivity;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.bellalia.dgroupdoctor.widget.GroupTimeDialog;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.po.ChatGroupPo.ChatGroupParam;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.projectshare.ui.UserTagManagerUI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat activity whose header and bottom popups follow the order state found in groupPo.param and
 * groupPo.bizStatus; the chat itself and the more-panel plumbing come from AppBaseChatActivity.
 */
public class Doctor2PatientChatActivity extends AppBaseChatActivity {
	private static final String TAG = Doctor2PatientChatActivity.class
			.getSimpleName();

	/**
	 * what code handled in mHandler; on arg1 == 1 it only sets isSendOverTimeMsg.
	 */
	private static final int HANDLER_SENDOVERTIME_MSG = 3;
	/**
	 * Public what code with no case of its own in mHandler.
	 */
	public static final int observer_msg_what_user_info_change = 111;
	/** 图文问诊 **/
	public static final int patientReport = 0;
	/** 电话服务 **/
	public static final int payConsultative = 2;
	/**
	 * Pack type compared against mPackType; value 3 is the branch that shows authStateTip_layout
	 * and the phone-call bottom window.
	 */
	public static final int TelConsultative = 3;
	/** 健康卡专属 图文12次/月 **/
	public static final int integralConsultative = 12;

	/**
	 * Request code for ReserveActivity; on RESULT_OK, onActivityResult refetches the business
	 * status so the header picks up the booked time.
	 */
	private static final int REQ_CODE_RESERVE_TIME = 101;

	/**
	 * 这个intent key 对应此时此订单的患者真实姓名
	 */
	public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
	/**
	 * 订单id
	 */
	public static final String INTENT_EXTRA_ORDER_ID = "intent_extra_order_id";
	/**
	 * 订单类型
	 */
	public static final String INTENT_EXTRA_PACK_TYPE = "intent_extra_packet_type";
	/**
	 * Group chosen for a new treatment record, filled from an existing record, from the only
	 * doctor group, or from the group-picker dialog, then passed to
	 * CreateTreatementRecordActivity.
	 */
	private String groupName;
	private String groupId;
	/**
	 * Copied from param.illHistoryInfoId on every onBusinessData and forwarded to the course and
	 * treatment-record screens.
	 */
	private String illHistoryInfoId;

	// 头部
	private TextView mFriendNameView; // 好友名称
	private View orderStatus3Layout;// 订单状态3
	private TextView handle_button3;// 处理1
	private TextView orderStatus3TextView1;// 时间
	private TextView orderStatus3TextView2;// 文字
	/*
	 * 包月服务头部处理
	 */
	private TextView serviceTypeText;

	// 处理状态
	private RelativeLayout authStateTip_layout;
	private LinearLayout orderStatus2Layout;
	private LinearLayout orderStatus1Layout;
	private TextView orderStatus2TextView;
	private ImageView ivAssistDot;//助理小点点
	private TextView orderStatus1TextView;
	private TextView orderStatusDesc;
	private TextView handle_button;// 处理1

	private TextView mAdd; // 右边的图标
	private PopupWindow mPopWindow;
	private ImageButton privateChat_tel_btn; // 电话图标

	/**
	 * Starts as the intent's group-name extra and is replaced by param.patientName when groupPo
	 * exists; it is passed to CallPatientActivity.
	 */
	private String mGroupName; // 群名称
	/**
	 * Overwritten from param.orderId in onBusinessData. beginServer and overServer receive it
	 * through Integer.parseInt, so it must hold a numeric string by then.
	 */
	private String mOrderId; // 订单id
	private String mPatientId; // 患者id
	private String mDoctorId; // 医生id
	/**
	 * Stays 0 until the first onBusinessData with a new order id; while it is 0, every refresh
	 * calls resetView.
	 */
	private int mPackType;
	/**
	 * mTitle, mContent and mUrl are filled only by a RESULT_OK for request code 1200 in
	 * onActivityResult.
	 */
	private String mTitle;
	private String mContent;
	private String mUrl;

	private PopupWindow treatRecordPopupWindow;
	private PopupWindow telPopupWindow;
	private PopupWindow imageTextPopupWindow;

	/**
	 * Set by the "know it" or cancel buttons; once true, status 16 no longer opens the treatment
	 * bottom popup by itself.
	 */
	private boolean isCancel = false;
	/**
	 * Taken from param.recordStatus on each refresh and sent to CreateTreatementRecordActivity.
	 */
	private int recordStatus = 0;
	private int signRecordStatus = 0;

	private boolean isSendOverTimeMsg = false;

	/**
	 * Set to true when status 15 is seen with pack type 2.
	 */
	private boolean isFirstConsultative = false;

	/**
	 * Login role parsed as an int with default "1"; 1 selects the larger more-panel layouts in
	 * getMorePanelCount and getMorePanelData.
	 */
	int doctorOrNurse = Integer.valueOf(UserSp.getInstance(context)
			.getLoginRole("1"));
	/**
	 * Created once by showTelDialog and reused by every call entry point afterwards. The gift
	 * dialog under continue_tv is a local variable that shadows this field, so it never replaces
	 * the call dialog.
	 */
	private MessageDialog messageDialog;

	/**
	 * Latches so that updateMorePanelData runs only once for status 3 and once for status 15 per
	 * activity instance, even though onBusinessData runs on every refresh.
	 */
	private boolean isUpdatedAtSessionStatus15,
			isUpdatedAtSessionStatus3;
	/**
	 * Created only when the user closes the phone bottom window. It is shown in onResume, hidden
	 * in onPause, and removed in onDestroy or when status 15 arrives for pack type 3.
	 */
	private FloatView floatView;

	/**
	 * Cleared by the phone window's cancel button, after which showBottomTelWindow does nothing
	 * for the rest of this screen's life.
	 */
	private boolean showTelPopupWindow = true ;
	/**
	 * Gates the free-reply popup in status 4. It is cleared by order_cancel, by status 3, or by a
	 * nonzero beUseCount, and nothing in this class sets it back to true.
	 */
	private boolean showContinuePopupWindow = true ;

	/**
	 * Last bizStatus seen; getMorePanelData compares it with 3.
	 */
	private int mSessionStatus;// 诊疗状态

	/**
	 * Receives results of HttpCommClient calls keyed by the what code passed in: 0 from
	 * beginServer, 1 from overServer, 5 from addFreeReplyCount. arg1 == 1 means success; otherwise
	 * obj is an error text that is toasted.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (msg.arg1 == 1) {
					// A success refreshes messages and the business status, so onBusinessData
					// rebuilds the header for the new state.
					pollImmediately();
					fetchBizStatus();
				} else {
					UIHelper.ToastMessage(Doctor2PatientChatActivity.this,
							(String) msg.obj);
				}
				break;
			case 1:
				if (msg.arg1 == 1) {
					pollImmediately();
					fetchBizStatus();
					if (imageTextPopupWindow != null
							&& imageTextPopupWindow.isShowing()) {

						// After ending the service, the free-reply popup may still cover the chat,
						// so the bottom padding is recalculated.
						resetBottomPadding();
					}
				} else {
					UIHelper.ToastMessage(Doctor2PatientChatActivity.this,
							(String) msg.obj);
				}

				break;

			case HANDLER_SENDOVERTIME_MSG:
				if (msg.arg1 == 1) {
					isSendOverTimeMsg = true;
				}
				break;
			case 5:
				if (msg.arg1 == 1) {
					pollImmediately();
					fetchBizStatus();
					// Case 5 follows a gift of free replies; padding is reset because the
					// free-reply popup was dismissed when order_cancel or continue_tv was used.
					resetBottomPadding();
				} else {
					UIHelper.ToastMessage(Doctor2PatientChatActivity.this,
							(String) msg.obj);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View onLoadHeaderLayout(ViewGroup parent) {
		// Inflated with attachToRoot false; the header view is returned to the caller, which
		// receives it again in onHeaderLayoutLoaded.
		return LayoutInflater.from(Doctor2PatientChatActivity.this).inflate(
				R.layout.im_header_doctor2patient_chat, parent, false);
	}

	@Override
	protected void onHeaderLayoutLoaded(View view) {
		// initView runs before the name is read below, so its setText sees mGroupName as it was
		// before this call.
		initView(view);
		mGroupName = getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME);
		if (groupPo != null) {
			// When a stored group exists, its JSON param overrides the intent's name with the
			// patient name and supplies the patient id used by the call and course screens.
			ChatGroupParam param = JSON.parseObject(groupPo.param,
					ChatGroupParam.class);
			mGroupName = param.patientName;
			mPatientId = param.patientId;
		}
	}

	@Override
	protected void onResume() {
		// floatView exists only after the phone bottom window was dismissed through its cancel
		// button.
		if(floatView != null){
			floatView.show();
		}
		super.onResume();
	}

	private void initView(View view) {
		// Logged-in user id, used as the doctor id when opening the patient course screen.
		mDoctorId = UserSp.getInstance(Doctor2PatientChatActivity.this)
				.getUserId("");

		mFriendNameView = (TextView) view
				.findViewById(R.id.privateChat_friendName_textView);
		serviceTypeText = (TextView) view.findViewById(R.id.service_type_text);
		mAdd = (TextView) view.findViewById(R.id.id_add);

		handle_button = (TextView) view.findViewById(R.id.handle_button);

		privateChat_tel_btn = (ImageButton) view
				.findViewById(R.id.privateChat_tel_btn);

		authStateTip_layout = (RelativeLayout) view
				.findViewById(R.id.authStateTip_layout);
		orderStatus2Layout = (LinearLayout) view
				.findViewById(R.id.order_status2_layout);
		orderStatus1Layout = (LinearLayout) view
				.findViewById(R.id.order_status1_layout);
		orderStatus1TextView = (TextView) view
				.findViewById(R.id.order_status1_textView);
		orderStatus2TextView = (TextView) view
				.findViewById(R.id.order_status2_textView);
		orderStatusDesc = (TextView) view.findViewById(R.id.order_status_desc);
		ivAssistDot = (ImageView) view.findViewById(R.id.iv_assist_dot);

		orderStatus3Layout = (View) view.findViewById(R.id.order_status3_layout);
		orderStatus3TextView1 = (TextView) view
				.findViewById(R.id.order_status3_textView1);
		orderStatus3TextView2 = (TextView) view
				.findViewById(R.id.order_status3_textView2);
		handle_button3 = (TextView) view
				.findViewById(R.id.handle_button3);

		// The third status row has its own listener: it reuses messageDialog if one was built
		// earlier, otherwise it builds one.
		handle_button3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (messageDialog != null) {
					messageDialog.show();
				} else {
					showTelDialog();
				}
			}
		});

		// The remaining header clicks go to this activity's onClick switch.
		privateChat_tel_btn.setOnClickListener(this);
		view.findViewById(R.id.privateChat_back_btn).setOnClickListener(this);
		handle_button.setOnClickListener(this);
		view.findViewById(R.id.id_add).setOnClickListener(this);
		mFriendNameView.setText(mGroupName);
	}

	/**
	 * 预约时间按钮点击事件，已发送请求治疗单状态，获取诊所列表
	 */
	private void OnReserveClicked() {
		// Chooses the action from the button's current label, which onBusinessData writes. "预约时间"
		// opens ReserveActivity for result; "开始服务" calls beginServer with what 0, handled by
		// mHandler; any other label, such as "结束服务" written for statuses 15 and 16, starts the
		// treatment-record lookup.
		if (handle_button.getText().toString().trim().equals("预约时间")) {// 点击预约
			Intent intent = new Intent(this, ReserveActivity.class);
			intent.putExtra("orderId", mOrderId);
			startActivityForResult(intent, REQ_CODE_RESERVE_TIME);
		} else if(handle_button.getText().toString().trim().equals("开始服务")){//点击开始服务
			HttpCommClient.getInstance().beginServer(context, mHandler, 0,
					Integer.parseInt(mOrderId));
		} else{//如果是其他按钮文字，需要查询治疗记录
			queryTreatmentRecord();
		}

	}

	/**
	 * Shows mDialog, and every outcome of the lookup chain must dismiss it: this error listener,
	 * the failure branches in the two handlers, showGroupDialog, or createTreatementRecord.
	 */
	private void queryTreatmentRecord() {
		mDialog.show();
		RequestQueue queue = VolleyUtil.getQueue(Doctor2PatientChatActivity.this);
		// Cancelling by tag before adding means a repeated tap replaces the in-flight request
		// instead of stacking a second one.
		queue.cancelAll("queryTreatmentRecord");
		DCommonRequest request = new DCommonRequest(Doctor2PatientChatActivity.this,
				Request.Method.POST, Constants.QUERY_TREATMENT_RECORD_BY_ORDERID,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						handleQueryResponse(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.dismiss();
				ToastUtil.showErrorNet(Doctor2PatientChatActivity.this);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				map.put("orderId", mOrderId);
				return map;
			}
		};
		// 20-second timeout with zero retries.
		request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 0f));
		request.setTag("queryTreatmentRecord");
		queue.add(request);
	}

	/**
	 * Only the first returned record is used. If it carries a groupId, the record screen opens
	 * directly with that group; an empty list or a null groupId falls back to queryDoctorGroup; a
	 * result code other than 1 toasts resultMsg or a fixed failure text.
	 */
	private void handleQueryResponse(String response) {
		ArrayResult<TreatmentRecord> result = JSON.parseObject(response,
				new TypeReference<ArrayResult<TreatmentRecord>>(){});
		if(result != null &&  result.getResultCode() == 1){
			if(result.getData() == null || result.getData().isEmpty()){
				queryDoctorGroup();
			}else{
				TreatmentRecord treatmentRecord = result.getData().get(0);
				if(treatmentRecord.groupId != null){
					groupId = treatmentRecord.groupId;
					groupName = treatmentRecord.groupName;
					createTreatementRecord();
				}else{
					queryDoctorGroup();
				}
			}
		}else{
			mDialog.dismiss();
			// A null result can occur here as well, so the message check guards it before calling
			// getResultMsg.
			ToastUtil.showToast(Doctor2PatientChatActivity.this, result == null || TextUtils.isEmpty(result.getResultMsg()) ? "数据加载失败" : result.getResultMsg());
		}

	}

	/**
	 * Leaves mDialog showing from queryTreatmentRecord; it is dismissed by this request's error
	 * path or by handleQueryDoctorGroup.
	 */
	private void queryDoctorGroup() {
		RequestQueue queue = VolleyUtil.getQueue(Doctor2PatientChatActivity.this);
		queue.cancelAll("queryDoctorGroup");
		DCommonRequest request = new DCommonRequest(Doctor2PatientChatActivity.this,
				Request.Method.POST, Constants.GET_NORNALGROUPS,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						handleQueryDoctorGroup(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.dismiss();
				ToastUtil.showErrorNet(Doctor2PatientChatActivity.this);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				return map;
			}
		};
		// 5-second timeout with zero retries.
		request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 0f));
		request.setTag("queryDoctorGroup");
		queue.add(request);
	}

	/**
	 * Parses by hand into an ArrayResult. With more than one group the user picks one in a dialog;
	 * with exactly one it is used directly; with none the record screen still opens, carrying
	 * whatever groupId and groupName were already set. Any parse exception dismisses the loader
	 * and toasts.
	 */
	private void handleQueryDoctorGroup(String response) {
		final ArrayResult<DoctorGroup> result = new ArrayResult<DoctorGroup>();
		final List<DoctorGroup> groups;
		try {
			JSONObject jsonObject = JSON.parseObject(response);
			result.setResultCode(jsonObject.getIntValue("resultCode"));
			result.setResultMsg(jsonObject.getString("resultMsg"));
			if (result.getResultCode() == 1) {
				String data = jsonObject.getString("data");
				// An empty "data" leaves the result's data unset, so groups is null and control
				// takes the no-group branch.
				if (!TextUtils.isEmpty(data))
					result.setData(JSON.parseArray(data, DoctorGroup.class));
				groups = result.getData();
				if(groups != null && !groups.isEmpty()){
					if(groups.size() > 1){
						showGroupDialog(groups);
					}else{
						groupId = groups.get(0).getId();
						groupName = groups.get(0).getName();
						createTreatementRecord();
					}
				}else{
					createTreatementRecord();
				}

			}else{
				mDialog.dismiss();
				ToastUtil.showToast(Doctor2PatientChatActivity.this, TextUtils.isEmpty(result.getResultMsg()) ? "数据加载失败" : result.getResultMsg());
			}
		} catch (Exception exception) {
			mDialog.dismiss();
			ToastUtil.showToast(Doctor2PatientChatActivity.this, "数据加载失败");
			exception.printStackTrace();
		}
	}

	/**
	 * The loader is dismissed first because the user must now choose. Picking position pos stores
	 * that group and opens the record screen; closing the dialog without a pick ends the flow with
	 * no screen opened.
	 */
	private void showGroupDialog(final List<DoctorGroup> groups) {
		mDialog.dismiss();
		final GroupTimeDialog groupTimeDialog = new GroupTimeDialog.Builder(this,new GroupTimeDialog.GroupTimeClickEvent() {
			@Override
			public void onDismiss(GroupTimeDialog groupTimeDialog) {
				groupTimeDialog.dismiss();
			}
		}).setTitle("请选择订单所属集团")
				.setFromTag("Doctor2PatientChatActivity")
				.setItem(groups, new GroupTimeDialog.onItemListClick() {
			@Override
			public void onClick(GroupTimeDialog groupTimeDialog, int pos) {
				DoctorGroup doctorGroup = groups.get(pos);
				groupId = doctorGroup.getId();
				groupName = doctorGroup.getName();
				createTreatementRecord();
				groupTimeDialog.dismiss();
			}
		}).create();
		groupTimeDialog.setCanceledOnTouchOutside(true);
		groupTimeDialog.show();
	}

	/**
	 * Final step of every record path. It is started with request code 1, so a resultCode of 1
	 * coming back triggers overServer in onActivityResult; packType is always sent as 2.
	 */
	private void createTreatementRecord() {
		mDialog.dismiss();

		Intent intent = new Intent(Doctor2PatientChatActivity.this,
				CreateTreatementRecordActivity.class);
		intent.putExtra("orderId", mOrderId);
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupName", groupName);
		intent.putExtra("packType", 2);
		intent.putExtra("recordStatus", recordStatus);
		intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
		startActivityForResult(intent, 1);
	}
	/**
	 * 右上角加号
	 *
	 * @param v
	 */
	private void onAddClicked(View v) {
		// A new PopupWindow is built on every tap. It is focusable and has a background drawable,
		// so touches outside close it.
		View contentView = getLayoutInflater().inflate(
				R.layout.popwindow_doctor2patient_chat_right, null);
		addItemListener(contentView);

		mPopWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopWindow.setFocusable(true);

		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.showAsDropDown(v, 0, 20);
	}

	@Override
	public void onClick(View v) {// 点击事件
		switch (v.getId()) {
		case R.id.privateChat_back_btn:
			finish();
			break;
		case R.id.id_add:
			onAddClicked(v);
			break;
		case R.id.privateChat_tel_btn:
			if (messageDialog != null) {
				messageDialog.show();
			} else {
				showTelDialog();
			}
			// Analytics events are sent only when AppConfig reports the production environment.
			if (AppConfig.isProEnv(this))
				MobclickAgent
						.onEvent(Doctor2PatientChatActivity.this, "ys_hz_twdd_dhdd_dh_click");

			break;

		case R.id.handle_button:
			OnReserveClicked();
			break;
		// The edit and start buttons in the bottom popups reuse the label-driven flow of
		// handle_button.
		case R.id.edit_txt:// 修改、确认治疗单
			OnReserveClicked();
			break;
		case R.id.cancel_txt:// 知道了
			// Marks the treatment popup as dismissed by the user so status 16 refreshes don't
			// reopen it.
			isCancel = true;
			if (treatRecordPopupWindow != null
					&& treatRecordPopupWindow.isShowing()) {
				treatRecordPopupWindow.dismiss();
				resetBottomPadding();
			}
			break;
		case R.id.order_cancel:
			// Suppresses the free-reply popup for good and then refetches the status.
			showContinuePopupWindow = false ;
			imageTextPopupWindow.dismiss();
			resetBottomPadding();
			fetchBizStatus();
			break;
		case R.id.continue_tv:
			// Confirming gifts 3 free replies through addFreeReplyCount with what 5 for mGroupId;
			// mHandler then refreshes.
			final MessageDialog messageDialog = new MessageDialog(
					Doctor2PatientChatActivity.this, "赠送3次", "取消",
					"赠送后、患者将获得3次图文咨询回复。3次回复后，服务将再次停止。");
			messageDialog.setBtn1ClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismiss();
					HttpCommClient.getInstance().addFreeReplyCount(Doctor2PatientChatActivity.this,
							mHandler, 5, mGroupId, 3);
				}
			});
			messageDialog.setBtn2ClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismiss();
				}
			});
			messageDialog.show();

			break;
		case R.id.start_txt:
			OnReserveClicked();
			break;
		case R.id.cancle:
			isCancel = true;
			if (treatRecordPopupWindow != null
					&& treatRecordPopupWindow.isShowing()) {
				treatRecordPopupWindow.dismiss();
				resetBottomPadding();
			}
			break;
		case R.id.cancel_button:
			isCancel = true;
			if (treatRecordPopupWindow != null
					&& treatRecordPopupWindow.isShowing()) {
				treatRecordPopupWindow.dismiss();
				resetBottomPadding();
			}

			break;
		default:
			break;
		}
	}

	private void showTelDialog() {
		// Stored in the field, so later taps on any call button show this same dialog. Confirming
		// opens CallPatientActivity with the order, group, name and patient id.
		messageDialog = new MessageDialog(this, "取消", "确定",
				"系统将同时呼叫双方，您的号码会隐藏，确定开始通话吗？");
		messageDialog.setBtn1ClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.setBtn2ClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				Intent intent = new Intent(Doctor2PatientChatActivity.this,
						CallPatientActivity.class);
				intent.putExtra("orderId", mOrderId);
				intent.putExtra("groupId", mGroupId);
				intent.putExtra("GroupName", mGroupName);
				intent.putExtra("patientId", mPatientId);
				startActivity(intent);
			}
		});
		messageDialog.show();
	}

	/**
	 * Wires the top-right menu. Each item dismisses mPopWindow after acting, except the call item,
	 * which leaves the menu open behind the dialog.
	 */
	private void addItemListener(View contentView) {
		contentView.findViewById(R.id.treatment_record).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Doctor2PatientChatActivity.this,
								TreatmentRecordActivity.class);
						intent.putExtra(INTENT_EXTRA_ORDER_ID, mOrderId);
						startActivity(intent);
						mPopWindow.dismiss();
					}
				});

		contentView.findViewById(R.id.illness_info).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Doctor2PatientChatActivity.this,
								PatientCourseActivity.class);
						intent.putExtra("doctorId", mDoctorId);
						intent.putExtra("patientId", mPatientId);
						intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
						startActivity(intent);
						mPopWindow.dismiss();
						if (AppConfig.isProEnv(Doctor2PatientChatActivity.this))
							MobclickAgent.onEvent(Doctor2PatientChatActivity.this,
									"ys_hz_twdd_bqzl_click");
					}
				});

		contentView.findViewById(R.id.call_patient).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (messageDialog != null) {
							messageDialog.show();
						} else {
							showTelDialog();
						}
						if (AppConfig.isProEnv(Doctor2PatientChatActivity.this))
							MobclickAgent
									.onEvent(Doctor2PatientChatActivity.this, "ys_hz_twdd_dhdd_dh_click");
					}
				});

		contentView.findViewById(R.id.patient_info).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Doctor2PatientChatActivity.this,
								PatientPersonalDataActivity.class);
						intent.putExtra("ownerId", UserSp.getInstance(Doctor2PatientChatActivity.this).getUserId(""));// userID
						// mUserId is sent as the friend id for the patient profile and tag
						// screens.
						intent.putExtra("friendId", mUserId);// patientId
						startActivity(intent);
						mPopWindow.dismiss();
					}
				});

		contentView.findViewById(R.id.group).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						UserTagManagerUI.openUI(Doctor2PatientChatActivity.this, 3, 1, mUserId);
						mPopWindow.dismiss();
					}
				});

		contentView.findViewById(R.id.setting).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The friend is looked up by the logged-in user id and mUserId; if it is
						// not stored locally, no screen opens but the menu still closes.
						Friend friend = FriendDao.getInstance().getFriend(
								UserSp.getInstance(Doctor2PatientChatActivity.this).getUserId(""),
								mUserId);
						if (null != friend) {
							Intent intent = new Intent(Doctor2PatientChatActivity.this,
									PatientPersonalDataSetActivity.class);
							intent.putExtra("friend", friend);
							startActivity(intent);
						}
						mPopWindow.dismiss();
					}
				});
		contentView.findViewById(R.id.create_treatment).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Doctor2PatientChatActivity.this,
								CreateTreatementRecordActivity.class);
						intent.putExtra("orderId", mOrderId);
						intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
						startActivity(intent);
						mPopWindow.dismiss();
					}
				});

		contentView.findViewById(R.id.contact_assistant).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopWindow.dismiss();
						// With no assistant chat cached, contactAssist is called; otherwise the
						// existing assistant chat opens.
						if(mAssistChat == null){
							contactAssist();
						}else{
							ChatActivityUtilsV2.openUI(mThis, mAssistChat);
						}
						if (AppConfig.isProEnv(Doctor2PatientChatActivity.this))
							MobclickAgent
									.onEvent(Doctor2PatientChatActivity.this, "ys_hz_twdd_lxzs_click");
					}
				});

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(floatView != null){
			floatView.removeFloatView();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(floatView != null){
			floatView.hide();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {// 点击过来结束服务
			HttpCommClient.getInstance().overServer(context, mHandler, 1,
					Integer.parseInt(mOrderId));
		}

		switch (requestCode) {
			case REQ_CODE_RESERVE_TIME:
				if(resultCode == RESULT_OK){
					fetchBizStatus();
				}
				break;
			// Request 1200 returns a title, content and url that are kept in the fields for later
			// use.
			case 1200:// 移动助手返回信息
				if (resultCode == RESULT_OK) {
					mUrl = data.getStringExtra("url");
					mContent = data.getStringExtra("content");
					mTitle = data.getStringExtra("title");
				}
				break;
		}
	}

	public static void openUI(Context context, String groupName, String groudId,
							  String userId, String orderId) {

		Intent intent = new Intent(context, Doctor2PatientChatActivity.class);
		// NEW_TASK lets callers start this screen from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_user_id", userId);
		intent.putExtra(INTENT_EXTRA_ORDER_ID, orderId);
		context.startActivity(intent);
	}

	/**
	 * Same as the first openUI, plus a flag asking to send a message and five share fields copied
	 * from params; a null params map skips the share fields.
	 */
	public static void openUI(Context context, String groupName, String groudId,
							  String userId, String orderId, Map<String, String> params) {

		Intent intent = new Intent(context, Doctor2PatientChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_user_id", userId);
		intent.putExtra(INTENT_EXTRA_ORDER_ID, orderId);
		intent.putExtra("intent_extra_need_send_message", true);
		if (params != null) {
			intent.putExtra("title", params.get("title"));
			intent.putExtra("content", params.get("content"));
			intent.putExtra("url", params.get("url"));
			intent.putExtra("copyPath", params.get("copyPath"));
			intent.putExtra("articleId", params.get("articleId"));
		}
		context.startActivity(intent);
	}

	/**
	 * The share map is passed as one Serializable HashMap extra instead of separate string extras.
	 */
	public static void openUIWithShare(Context context, String groupName,
									   String groudId, String userId, String orderId,
									   HashMap<String, Object> params) {
		Intent intent = new Intent(context, Doctor2PatientChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_user_id", userId);
		intent.putExtra(INTENT_EXTRA_ORDER_ID, orderId);
		intent.putExtra("intent_extra_share_param", params);
		context.startActivity(intent);
	}

	/**
	 * 返回诊疗剩余时间
	 * */
	private int getLeftTime(long beginTime, int totalMins) {
		// Corrects the local clock by the server offset and truncates to whole minutes. Example:
		// service began 7 min 50 s ago by server time with totalMins 30, so pastMins = 7 and the
		// result is 23; an overrun gives a negative value.
		int pastMins = (int) ((System.currentTimeMillis()
				+ ImPolling.getServerTimeDiff() - beginTime) / 1000 / 60);
		return totalMins - pastMins;
	}

	private void resetView() {
		// Does nothing until the header is inflated; otherwise it shows the status tip only for
		// pack type 3 and closes the phone and treatment popups.
		if (authStateTip_layout != null) {
			if (mPackType == 3){
				authStateTip_layout.setVisibility(View.VISIBLE);
			}else{
				authStateTip_layout.setVisibility(View.GONE);
			}
			resetAllPopupWindow();
		}
	}

	private void resetAllPopupWindow() {
		if (telPopupWindow != null && telPopupWindow.isShowing()) {
			telPopupWindow.dismiss();
		}
		if (treatRecordPopupWindow != null && treatRecordPopupWindow.isShowing()) {
			treatRecordPopupWindow.dismiss();
		}
		resetBottomPadding();
	}

	@Override
	protected void onBusinessData() {
		if (groupPo != null && !isFinishing()) {// 回话显示
			ChatGroupParam param = JSON.parseObject(groupPo.param,
					ChatGroupParam.class);
			mFriendNameView.setText(param.patientName);
			Logger.d("yehj", "param.packType---" + param.packType + "===orderId=="
					+ param.orderId);
			// equals is called on param.orderId because mOrderId is still null on the first call;
			// a new order switches the pack type and resets views and popups.
			if (!param.orderId.equals(mOrderId)) {
				mOrderId = param.orderId;
				mPackType = param.packType;
				resetView();
			}
			if (mPackType == 0) {
				resetView();
			}

			int sessionStatus = groupPo.bizStatus;//判断订单状态，根据不同的订单状态来更改界面态
			mSessionStatus = sessionStatus ;
			int duraTime = param.duraTime;
			// Computed before the switch; only status 15 displays it.
			int leftTime = getLeftTime(param.serviceBeginTime, param.timeLong);
			recordStatus = param.recordStatus;
			illHistoryInfoId = param.illHistoryInfoId;
			mPatientId = param.patientId;

			switch (sessionStatus) {
			case 3:
				authStateTip_layout.setVisibility(View.GONE);
				if(!isUpdatedAtSessionStatus3){
					isUpdatedAtSessionStatus3 = true;
					updateMorePanelData();
				}

				// For pack type 3 the phone bottom window appears while in status 3, unless the
				// user has already closed it.
				if (mPackType == 3) {
					//三分包
					showBottomTelWindow();
				} // 服务中
				showContinuePopupWindow = false ;
				break;
			case 4:
				authStateTip_layout.setVisibility(View.GONE);
				if (treatRecordPopupWindow != null
						&& treatRecordPopupWindow.isShowing()) {
					treatRecordPopupWindow.dismiss();
					resetBottomPadding();
				}
				Logger.d("yehj", "param.beUseCount==" + param.beUseCount);
				// For status 4, the free-reply popup is shown when no replies have been used
				// (beUseCount 0) and it was not suppressed; any other count hides it and
				// suppresses it for good.
				if (mPackType != 3
						|| (mPackType == 3 && sessionStatus == 4)) {// 图文或者是三分包付费
					if (param.beUseCount == 0) {// 免费图文
						if (showContinuePopupWindow)
							showImageTextBottomPopupWindow();
					} else {
						showContinuePopupWindow = false ;
						if (imageTextPopupWindow != null
								&& imageTextPopupWindow.isShowing()) {
							imageTextPopupWindow.dismiss();
							resetBottomPadding();
						}
					}
				} else {
					if (imageTextPopupWindow != null
							&& imageTextPopupWindow.isShowing()) {
						imageTextPopupWindow.dismiss();
						resetBottomPadding();
					}

				}
				break;
			// For pack type 3, status 15 shows the tip and removes the floating call button. The
			// header shows remaining minutes and a "结束服务" button, which sends OnReserveClicked
			// into the treatment-record lookup.
			case 15:
				if (mPackType == 3){
					authStateTip_layout.setVisibility(View.VISIBLE);
					if(floatView != null){
						floatView.removeFloatView();
					}
				}
				else {
					authStateTip_layout.setVisibility(View.GONE);
				}
				if(!isUpdatedAtSessionStatus15){
					isUpdatedAtSessionStatus15 = true;
					updateMorePanelData();
				}
				updateBusinessDelay();
				authStateTip_layout
						.setBackgroundColor(getResources().getColor(R.color.serviceing_bg));

				orderStatus1Layout.setVisibility(View.VISIBLE);
				orderStatus2Layout.setVisibility(View.GONE);
				handle_button.setVisibility(View.VISIBLE);
				handle_button.setText("结束服务");

				// Clamped for display: with leftTime -4 or 0, the text shows 0 minutes.
				if (leftTime > 0) {
					orderStatus1TextView.setText("距离本次咨询结束还有"
							+ Math.abs(leftTime) + "分钟");
				} else {
					orderStatus1TextView.setText("距离本次咨询结束还有0分钟");
				}

				if (mPackType == 3) {
					if (telPopupWindow != null && telPopupWindow.isShowing()) {
						telPopupWindow.dismiss();
						resetBottomPadding();
					}
				}
				if (mPackType == 2) {
					isFirstConsultative = true;
				}
				updateBusinessDelay();
				break;
			/**
			 * 订单倒计时为0但未结束
			 */
			case 16:
				updateBusinessDelay();
				if (mPackType == 3)
					authStateTip_layout.setVisibility(View.VISIBLE);
				else
					authStateTip_layout.setVisibility(View.GONE);
				authStateTip_layout.setBackgroundColor(
						getResources().getColor(com.bellalia.imsdk.R.color.order_time_out));
				orderStatus1Layout.setVisibility(View.VISIBLE);
				orderStatus2Layout.setVisibility(View.GONE);
				handle_button.setVisibility(View.VISIBLE);
				handle_button.setText("结束服务");

				orderStatus1TextView.setText("本次咨询订单已超时");

				if (!isCancel) {
					// 跳转底页显示
					if (mPackType == 2) {
						if (treatRecordPopupWindow == null) {
							showBottomPopupWindow();
						}
					} else {
						if (treatRecordPopupWindow == null) {
							showBottomPopupWindow();
						}
					}
				}
				if (mPackType == 3) {
					if (telPopupWindow != null && telPopupWindow.isShowing()) {
						telPopupWindow.dismiss();
						resetBottomPadding();
					}
				}

				updateBusinessDelay();

				break;
			case 17:
				authStateTip_layout.setVisibility(View.GONE);
				break;
			case 18:
				authStateTip_layout.setVisibility(View.GONE);

				break;
			}
			// Keeps the record status seen on this refresh.
			signRecordStatus = recordStatus;

		}
	}

	private void clickReviseTime() {
		Intent reserveActivity = new Intent(this, ReserveActivity.class);
		reserveActivity.putExtra("orderId", mOrderId);
		startActivity(reserveActivity);
	}

	@Override
	protected int getMorePanelCount() {
		// Two pages exactly when role 1 is not in the hospital-status "1" with status not "1"
		// case, which mirrors the only two-page branch of getMorePanelData.
		if(doctorOrNurse == 1 && 
				(!UserSp.getInstance(context).getHospitalStatus("0").equals("1") || UserSp.getInstance(context).getStatus("0").equals("1"))){
			return 2;
		}
		return 1;
	}

	@Override
	protected List<MoreItem> getMorePanelData(int page) {
		// Returns null for any page that has no items, such as page 1 in the single-page layouts.
		List<MoreItem> datas = null;
		if (doctorOrNurse == 1){
			if(UserSp.getInstance(context).getHospitalStatus("0").equals("1") && !UserSp.getInstance(context).getStatus("0").equals("1")){
				// Both session-status branches build the same six items.
				if (mSessionStatus == 3) {//诊疗状态
					if (page == 0) {
						datas = new ArrayList<MoreItem>();
						datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), com.bellalia.community.R.drawable.im_tool_photo_button_bg));
						datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), com.bellalia.community.R.drawable.im_tool_camera_button_bg));
						datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply), com.bellalia.community.R.drawable.im_tool_quickreply_button_bg));
						datas.add(new MoreItem(getString(R.string.chat_patient_education_material), com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
						datas.add(new MoreItem(getString(R.string.chat_drug_recomment), R.drawable.im_tool_drug_recommend_button_bg));

						datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive), com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));
					}
				} else {
					if (page == 0) {
						datas = new ArrayList<MoreItem>();
						datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), com.bellalia.community.R.drawable.im_tool_photo_button_bg));
						datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), com.bellalia.community.R.drawable.im_tool_camera_button_bg));
						datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply), com.bellalia.community.R.drawable.im_tool_quickreply_button_bg));
						datas.add(new MoreItem(getString(R.string.chat_patient_education_material), com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
						datas.add(new MoreItem(getString(R.string.chat_drug_recomment), R.drawable.im_tool_drug_recommend_button_bg));

						datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive), com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));
					}
				}
			} else {
				if (page == 0) {
					datas = new ArrayList<MoreItem>();
					datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), com.bellalia.community.R.drawable.im_tool_photo_button_bg));
					datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), com.bellalia.community.R.drawable.im_tool_camera_button_bg));
					datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply), com.bellalia.community.R.drawable.im_tool_quickreply_button_bg));
					datas.add(new MoreItem(getString(R.string.chat_patient_education_material), com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
					datas.add(new MoreItem(getString(R.string.chat_healthcare), R.drawable.im_tool_healthcare_button_bg));
					datas.add(new MoreItem(getString(R.string.chat_drug_recomment), R.drawable.im_tool_drug_recommend_button_bg));
					datas.add(new MoreItem("问诊表", R.drawable.wenzhenbiao_icon));

					datas.add(new MoreItem("检查项", R.drawable.im_tool_check_button_bg));
				} else if (page == 1){
					datas = new ArrayList<MoreItem>();
					datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive), com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));
					datas.add(new MoreItem(getString(R.string.chat_referral), com.bellalia.imsdk.R.drawable.im_referral_button_normal));
				}
			}
		}else {
			if (page == 0) {
				datas = new ArrayList<MoreItem>();
				datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), com.bellalia.community.R.drawable.im_tool_photo_button_bg));
				datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), com.bellalia.community.R.drawable.im_tool_camera_button_bg));
				datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply), com.bellalia.community.R.drawable.im_tool_quickreply_button_bg));
				datas.add(new MoreItem(getString(R.string.chat_patient_education_material), com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
				datas.add(new MoreItem(getString(R.string.chat_drug_recomment), R.drawable.im_tool_drug_recommend_button_bg));
				datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive), com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));
			}
		}
		return datas;
	}

	@Override
	public void onPanelItemClick(int drawableId) {
		super.onPanelItemClick(drawableId);
		if (drawableId == R.drawable.im_tool_myproduct_button_bg) {
			clickMyProduct();
		} else if (drawableId == com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg) {
			clickPatientEducationMaterial();
		} else if (drawableId == R.drawable.im_tool_healthcare_button_bg) {
			clickHealthCare();
		} else if (drawableId == R.drawable.im_tool_follow_button_bg) {
			// 跟踪暂无操作
		}else if (drawableId == R.drawable.im_tool_drug_recommend_button_bg) {
			// Reads the order id from groupPo.param instead of mOrderId, so groupPo must be
			// non-null when this item is tapped.
			ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupParam.class);
			clickRecommendDrug(param.orderId);
		} else if (drawableId == R.drawable.im_tool_revisetime_button_bg) {
			clickReviseTime();
		} else if (drawableId == R.drawable.im_tool_card_button_bg) {
			clickCard();
		} else if (drawableId == R.drawable.im_tool_outpatienttime_button_bg) {
			clickOutpatientTime();
		} else if (drawableId == com.bellalia.imsdk.R.drawable.im_referral_button_normal) {
			clickReferral();
		} else if (drawableId == com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal) {
			clickArchive();
		} else if (drawableId == R.drawable.im_tool_check_button_bg) {
			clickCheck(mOrderId);
		} else if (drawableId == R.drawable.wenzhenbiao_icon) { //问诊表
			clickInterrogation(mOrderId);
		}
	}

	/**
	 * Builds a new treatment popup on each call and replaces the field. It is non-focusable so the
	 * chat input keeps focus.
	 */
	private void showBottomPopupWindow() {
		View contentView_bottom = getLayoutInflater().inflate(
				R.layout.popwindow_patient2doctor_treat_chat_bottom, null);
		TextView start_txt = (TextView) contentView_bottom
				.findViewById(R.id.start_txt);
		TextView cancel_txt = (TextView) contentView_bottom
				.findViewById(R.id.cancel_txt);
		 TextView cancel_button = (TextView)
		 contentView_bottom.findViewById(R.id.cancel_button);

		treatRecordPopupWindow = new PopupWindow(contentView_bottom,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		start_txt.setOnClickListener(this);
		cancel_button.setOnClickListener(this);
		cancel_txt.setOnClickListener(this);
		treatRecordPopupWindow.setFocusable(false);
		treatRecordPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		final View view = Doctor2PatientChatActivity.this
				.findViewById(com.bellalia.community.R.id.main);
		// Posting to the root view delays showAtLocation until the view is attached and laid out;
		// the padding is then set from the popup's height.
		view.post(new Runnable() {
			@Override
			public void run() {
				treatRecordPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						0);
				setBottomPadding(treatRecordPopupWindow);
			}
		});
	}

	/**
	 * 隐私电话底部弹窗
	 */
	private void showBottomTelWindow() {
		// The window is built once and then reused. If groupPo is null it returns before the
		// window is assigned, so the next call builds it again.
		if (showTelPopupWindow) {

			if (telPopupWindow == null) {
				View contentView_bottom = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_tel_chat_bottom, null);
				TextView appointment_time = (TextView) contentView_bottom.findViewById(R.id.appointment_time);
				TextView call_patient = (TextView) contentView_bottom.findViewById(R.id.call_patient);
				contentView_bottom.findViewById(R.id.tel_cancel).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Cancelling closes the bottom popups, blocks this window from
								// showing again, and replaces it with a floating call button that
								// uses the same dialog.
								resetAllPopupWindow();
								showTelPopupWindow = false;
								if(floatView == null){
									floatView = new FloatView(Doctor2PatientChatActivity.this){
										@Override
										public void phoneOnclick() {
											if (messageDialog != null) {
												messageDialog.show();
											} else {
												showTelDialog();
											}
											if (AppConfig.isProEnv(Doctor2PatientChatActivity.this))
												MobclickAgent
														.onEvent(Doctor2PatientChatActivity.this, "ys_hz_twdd_dhdd_dh_click");
										}
									};
								}

							}
						});
				if (groupPo == null) {
					return;
				}

				final ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupParam.class);
				// Shows the patient's expected appointment text from the param.
				appointment_time.setText("期望预约时间： " + param.expectAppointmentInfo);
				call_patient.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (messageDialog != null) {
							messageDialog.show();
						} else {
							showTelDialog();
						}
						if (AppConfig.isProEnv(Doctor2PatientChatActivity.this))
							MobclickAgent
									.onEvent(Doctor2PatientChatActivity.this, "ys_hz_twdd_dhdd_dh_click");
					}
				});
				telPopupWindow = new PopupWindow(contentView_bottom, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				telPopupWindow.setFocusable(false);
				telPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			}

			final View view = Doctor2PatientChatActivity.this.findViewById(com.bellalia.community.R.id.main);
			view.post(new Runnable() {
				@Override
				public void run() {
					telPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					setBottomPadding(telPopupWindow);
				}
			});
		}
	}

	/**
	 * Text depends on recordStatus: 2 shows a "revise record" action and 3 a "confirm record"
	 * action with the cancel button hidden; other values keep the layout's default text.
	 */
	private void showTelBottomPopupWindow(int recordStatus) {

		View contentView_bottom = getLayoutInflater().inflate(
				R.layout.popwindow_p2d_tel_chat_bottom, null);
		TextView waitCount_txt = (TextView) contentView_bottom
				.findViewById(R.id.waitCount_txt);
		TextView edit_txt = (TextView) contentView_bottom
				.findViewById(R.id.edit_txt);
		TextView cancle = (TextView) contentView_bottom.findViewById(R.id.cancle);

		treatRecordPopupWindow = new PopupWindow(contentView_bottom,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		if (recordStatus == 2) {

			edit_txt.setText("修改咨询记录");
			waitCount_txt
					.setText("导医正在为您将咨询记录中的语音转成文字，您可以继续修改，在您提交后，导医将会看到。");

		} else if (recordStatus == 3) {

			edit_txt.setText("去确认咨询记录");

			cancle.setVisibility(View.GONE);
			waitCount_txt
					.setText("导医已为您填写咨询记录，请您确认。" + "\n" + "您结束服务后，系统将自动为您结算收入。");

		}

		edit_txt.setOnClickListener(this);
		cancle.setOnClickListener(this);
		treatRecordPopupWindow.setFocusable(false);
		treatRecordPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		final View view = Doctor2PatientChatActivity.this
				.findViewById(com.bellalia.community.R.id.main);
		view.post(new Runnable() {
			@Override
			public void run() {
				treatRecordPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						0);
				setBottomPadding(treatRecordPopupWindow);
			}
		});
	}
	/** 客户端本地免费咨询提示 */
	private void showImageTextBottomPopupWindow() {
		// Built once and reused, so its listeners are wired a single time.
		if (imageTextPopupWindow == null) {
			View contentView_bottom = getLayoutInflater().inflate(
					R.layout.popwindow_d2p_chat_bottom, null);
			TextView continue_tv = (TextView) contentView_bottom
					.findViewById(R.id.continue_tv);
			ImageView order_cancel = (ImageView) contentView_bottom.findViewById(R.id.order_cancel);
			imageTextPopupWindow = new PopupWindow(contentView_bottom,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			continue_tv.setOnClickListener(this);
			order_cancel.setOnClickListener(this);
			imageTextPopupWindow.setFocusable(false);
			imageTextPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		final View view = Doctor2PatientChatActivity.this
				.findViewById(com.bellalia.community.R.id.main);
		view.post(new Runnable() {
			@Override
			public void run() {
				imageTextPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0);
				setBottomPadding(imageTextPopupWindow);
			}
		});
	}

	/**
	 * Posts again so that the content view has been measured when its height is read; that
	 * measured height becomes the chat's bottom padding.
	 */
	private void setBottomPadding(final PopupWindow popupWindow) {
		if (popupWindow != null && popupWindow.getContentView() != null) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					setBottomPadding(popupWindow.getContentView().getMeasuredHeight());
				}
			});
		}
	}

	@Override
	public void sendSuccessed(ChatMessagePo msg, String groudId, String msgId, long time) {
		super.sendSuccessed(msg, groudId, msgId, time);
		if (groupPo != null) {
			ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupParam.class);
			int sessionStatus = groupPo.bizStatus;
			if(mPackType != 3 || (mPackType == 3 && sessionStatus == 4)){
				cacheSendMsg(msgId);
			}
		}
	}

	private void cacheSendMsg(final String msgId) {
		// Fire-and-forget request: an empty listener and no error listener, authorised with the
		// SDK's access token.
		DCommonRequest request = new DCommonRequest(Request.Method.POST,
				Constants.CACHE_SEND_MSG, VolleyUtil.getEmptyListener("cacheSendMsg"), null) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> m = new HashMap<String, String>();
				m.put("access_token", ImSdk.getInstance().accessToken);
				m.put("messageGroupId", mGroupId);
				m.put("messageId", msgId);
				return m;
			}
		};
		VolleyUtil.getQueue(mThis).add(request);
	}

	@Override
	public void onAssistChatUpdate() {
	}
	/**
	 * Refreshes the cached assistant chat from the database by its group id, or looks it up from
	 * groupPo the first time, and then notifies onAssistChatUpdate.
	 */
	private void queryAssist(){
		if(needAssist()){
			if(mAssistChat != null){
				mAssistChat = groupDao.queryForId(mAssistChat.groupId);
			}else{
				mAssistChat = ChatActivityUtilsV2.findAssistantChat(groupPo);
			}
			onAssistChatUpdate();
		}
	}

	private boolean needAssist(){
		// The assistant lookup needs a group with a non-empty param string.
		return groupPo != null && !TextUtils.isEmpty(groupPo.param);
	}
}
