/*
 * Runs the doctor's side of a paid consultation chat on top of the base chat screen and adds
 * order-state UI around it. onBusinessData reads the chat group's JSON param and bizStatus, works
 * out the minutes left, and addItemListener_view_top picks a banner that is shown in a
 * non-focusable popup under the action bar. Both the banner's finish button and the bottom prompt
 * open the record-creation screen with request code 1. A result code of 1 from that screen calls
 * overServer with mHandler, whose case 1 starts a poll and a status fetch on success. The
 * more-panel items depend on the login role, and a medicine broadcast sends one drug
 * recommendation per chosen item.
 */
package com.bellalia.im.httppolling.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;
import com.bellalia.dgroupdoctor.entity.TreatmentRecord;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataSetActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCourseActivity;
import com.bellalia.dgroupdoctor.ui.treatment.CreateTreatementRecordActivity;
import com.bellalia.dgroupdoctor.ui.treatment.TreatmentRecordActivity;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.bellalia.dgroupdoctor.widget.GroupTimeDialog;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.imsdk.db.po.ChatGroupPo.ChatGroupParam;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.meidecine.GetInfoFromIntent;
import com.bellalia.projectshare.ui.UserTagManagerUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Doctor2PatientTreatChatActivity extends AppBaseChatActivity
		implements View.OnClickListener {
	/**
	 * Read from the "intent_extra_order_id" extra in onHeaderLayoutLoaded. It is passed to every
	 * record screen and parsed as an int when the service is ended.
	 */
	private String orderId;
	/**
	 * Filled only by the group lookup flow: from an existing treatment record, from a single
	 * group, or from the user's pick in showGroupDialog. createTreatementRecord then forwards
	 * them.
	 */
	private String groupId, groupName;
	private TextView mRightButton;
	/**
	 * Only mPopWindow (the right menu) and mPopWindow_top_wait (the status banner) are ever
	 * assigned here.
	 */
	private PopupWindow mPopWindow, mPopWindow_top_wait, mPopWindow_top_end,mPopWindow_top_finish;
	private TextView treat_text;
	private LinearLayout empty_container3;
	/**
	 * Banner layout inflated once in onCreate and reused. Every status refresh edits hint and
	 * finish_serv in place, so a banner that is already showing updates without being rebuilt.
	 */
	View contentView_top;
	TextView hint, finish_serv;
	/**
	 * Copied from groupPo.bizStatus. The value chooses the banner branch in
	 * addItemListener_view_top.
	 */
	private int sessionStatus = 0;
	/**
	 * leftTime is in whole minutes and can go negative once the allotted time has passed. duraTime
	 * is the used-minutes figure from the group param, shown when the session has ended.
	 */
	int leftTime = 0, duraTime = 0;
	private static final int HANDLER_UPDATE_BUSINESS = 4;
	/**
	 * Set when the doctor dismisses the bottom prompt. From then on, a status-16 refresh no longer
	 * brings empty_container3 back.
	 */
	private boolean isCancel = false;
	public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
	/**
	 * Evaluated when the instance is built, with "1" as the default role. Integer.valueOf throws
	 * if the stored role is not numeric. A value of 1 selects the larger, two-page tool panel.
	 */
	int doctorOrNurse = Integer.valueOf(UserSp.getInstance(context).getLoginRole("1"));
	private String mPatientId;
	private String illHistoryInfoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent because it becomes a PopupWindow's content in
		// showPopWindow_top_wait, not part of the activity layout.
		contentView_top = getLayoutInflater().inflate(R.layout.layout_treat_top, null);
		hint = (TextView) contentView_top.findViewById(R.id.hint);
		finish_serv = (TextView) contentView_top.findViewById(R.id.finish_serv);
		empty_container3 = (LinearLayout) findViewById(R.id.empty_container3);
		// Passing empty_container3 as root attaches the bottom prompt to it. Its visibility is
		// then controlled only through empty_container3.
		View contentView_bottom = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_treat_chat_bottom, empty_container3);
		TextView start_txt=(TextView) contentView_bottom.findViewById(R.id.start_txt);
		TextView cancel_txt=(TextView) contentView_bottom.findViewById(R.id.cancel_txt);
		TextView cancel_button=(TextView) contentView_bottom.findViewById(R.id.cancel_button);
		TextView waitCount_txt2 = (TextView) contentView_bottom.findViewById(R.id.waitCount_txt2);
		// Prompt text says the consultation record must be filled in before the service can end
		// and payment be received.
		waitCount_txt2.setText("您需要填写咨询记录，本次咨询服务才能结束，您才能收到服务款项");
		start_txt.setOnClickListener(this);
		cancel_button.setOnClickListener(this);
		cancel_txt.setOnClickListener(this);
		// Paired with unregisterReceiver in onDestroy. The receiver turns medicine selections from
		// the medicine picker into chat messages.
		registerReceiver(mReceriver, new IntentFilter("action.medicine.receive.message"));
	}

	@Override
	protected void onDestroy() {
		// The banner popup is dismissed before the activity is torn down, so its window is not
		// left attached to a destroyed activity.
		if (mPopWindow_top_wait != null && mPopWindow_top_wait.isShowing()) {
			mPopWindow_top_wait.dismiss();
		}
		super.onDestroy();
		unregisterReceiver(mReceriver);
	}

	@Override
	protected View onLoadHeaderLayout(ViewGroup parent) {
		return LayoutInflater.from(this).inflate(R.layout.im_header_treat_chat, parent, false);
	}

	@Override
	protected void onHeaderLayoutLoaded(final View view) {
		view.findViewById(R.id.back_btn).setOnClickListener(this);
		mRightButton = (TextView) view.findViewById(R.id.right_menu);
		TextView title = (TextView) view.findViewById(R.id.title);
		treat_text = (TextView) view.findViewById(R.id.treat_text);
		// Title and order id come from the extras written by the openUI overloads. treat_text is
		// given text but then hidden.
		title.setText(getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME));
		orderId = getIntent().getStringExtra("intent_extra_order_id");
		treat_text.setText("门诊");
		treat_text.setVisibility(View.GONE);
		mRightButton.setOnClickListener(this);
	}
	/**
	 * Uses server-adjusted time: the local clock plus ImPolling's server offset. The elapsed
	 * milliseconds are truncated to whole minutes. Example: begun 90 000 ms ago with totalMins 30
	 * gives 1 elapsed minute and returns 29. Begun 40 minutes ago gives -10.
	 */
	private int getLeftTime(long beginTime, int totalMins){
		long now = System.currentTimeMillis() + ImPolling.getServerTimeDiff();
		long delta = now - beginTime;
		int minus = (int) ((delta)/1000/60);
		return totalMins - minus;
	}
	@Override
	protected void onBusinessData() {
		
		// Without a loaded group record, nothing is parsed and the banner keeps its previous
		// state. The base class supplies groupPo. The HANDLER_UPDATE_BUSINESS message also re-runs
		// this method.
		if (groupPo != null) {
			 ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupParam.class);
			 sessionStatus = groupPo.bizStatus;
			 duraTime = param.duraTime;
			 
			 mPatientId = param.patientId;
			 illHistoryInfoId = param.illHistoryInfoId;
			 leftTime = getLeftTime(param.treatBeginTime, param.timeLong);
			 addItemListener_view_top();
			}
	}
	/**
	 * Maps sessionStatus to a banner. 19/20 and 2/3 show "waiting for the patient". 15 shows a
	 * countdown and a finish button. 16 shows a timeout and the finish button. 17 shows "patient
	 * cancelled". 18 and 4 show "ended, N minutes used". Any other value leaves the banner as it
	 * was.
	 */
	private void addItemListener_view_top() {
		if (sessionStatus == 20 || sessionStatus == 19) {
			contentView_top.setBackgroundColor(getResources().getColor(R.color.green_39cf78));
				hint.setText("等待患者开始咨询");
				hint.setVisibility(View.VISIBLE);
				finish_serv.setVisibility(View.GONE);
				showPopWindow_top_wait();
		} else if (sessionStatus == 15) {
			// A negative leftTime means the time ran out while the stored status still says 15, so
			// a fresh status is fetched. The banner clamps the display to 0 minutes.
			if(leftTime < 0){
				fetchBizStatus();
			}
			updateBusinessDelay();
			hint.setText("距离本次咨询结束还有"
					+ Math.max(0, leftTime) + "分钟");
			contentView_top.setBackgroundColor(getResources().getColor(
					R.color.green_39cf78));
			finish_serv.setVisibility(View.VISIBLE);
			hint.setVisibility(View.VISIBLE);
			// The listener is replaced on every refresh. It does nothing when orderId is empty,
			// and request code 1 routes the record screen's result to onActivityResult.
			finish_serv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(orderId)) {
						Intent intent = new Intent(
								Doctor2PatientTreatChatActivity.this,
								CreateTreatementRecordActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("gone", "gone");
						intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
						startActivityForResult(intent, 1);
					}
				}
			});
			showPopWindow_top_wait();
		} else if (sessionStatus == 16) {
			updateBusinessDelay();
			hint.setText("本次咨询订单已超时");
			contentView_top.setBackgroundColor(getResources().getColor(
					R.color.order_time_out));
			finish_serv.setVisibility(View.VISIBLE);
			hint.setVisibility(View.VISIBLE);
			finish_serv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(orderId)) {
						Intent intent = new Intent(
								Doctor2PatientTreatChatActivity.this,
								CreateTreatementRecordActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("gone", "gone");
						intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
						startActivityForResult(intent, 1);
					}
				}
			});
			// 判断是不是取消了，如果是取消了，不再显示填写咨询记录的区域
			if(!isCancel){
				empty_container3.setVisibility(View.VISIBLE);
			}
			showPopWindow_top_wait();
		} else if (sessionStatus == 17) {
			hint.setText("患者已取消咨询服务");
			contentView_top.setBackgroundColor(getResources().getColor(
					R.color.gray_aaaaaa));
			hint.setVisibility(View.VISIBLE);
			finish_serv.setVisibility(View.GONE);
			// For cancelled or ended sessions the banner is hidden and its popup dismissed instead
			// of being reshown.
			contentView_top.setVisibility(View.GONE);
			if (mPopWindow_top_wait != null
					&& mPopWindow_top_wait.isShowing()) {
				mPopWindow_top_wait.dismiss();
			}
		} else if (sessionStatus == 18) {
			hint.setText("本次咨询已结束,共用时" + duraTime + "分钟");
			contentView_top.setBackgroundColor(getResources().getColor(
					R.color.gray_aaaaaa));
			hint.setVisibility(View.VISIBLE);
			finish_serv.setVisibility(View.GONE);
			empty_container3.setVisibility(View.GONE);
			contentView_top.setVisibility(View.GONE);
			if (mPopWindow_top_wait != null
					&& mPopWindow_top_wait.isShowing()) {
				mPopWindow_top_wait.dismiss();
			}
		} else if(sessionStatus==4){
			hint.setText("本次咨询已结束,共用时"+duraTime+"分钟");
			contentView_top.setBackgroundColor(getResources().getColor(R.color.gray_aaaaaa));
			hint.setVisibility(View.VISIBLE);
			finish_serv.setVisibility(View.GONE);
			empty_container3.setVisibility(View.GONE);
			contentView_top.setVisibility(View.GONE);
			if(mPopWindow_top_wait!=null&&mPopWindow_top_wait.isShowing()){
				mPopWindow_top_wait.dismiss();
			}
		} else if (sessionStatus == 3
				|| sessionStatus == 2) {
			contentView_top.setBackgroundColor(getResources().getColor(
					R.color.green_39cf78));
			hint.setText("等待患者开始咨询");
			hint.setVisibility(View.VISIBLE);
			finish_serv.setVisibility(View.GONE);
			showPopWindow_top_wait();
		}
	}
	
	private void showPopWindow_top_wait() {
		// A new popup is built only when none is showing. Repeated refreshes keep the current
		// window and change only its shared content view.
		if (mPopWindow_top_wait == null || !mPopWindow_top_wait.isShowing()) {
			mPopWindow_top_wait = new PopupWindow(contentView_top, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mPopWindow_top_wait.setFocusable(false);
			mPopWindow_top_wait.setBackgroundDrawable(new BitmapDrawable());
			final View v = findViewById(R.id.privateChat_actionBar);
			// Showing is posted to the action bar view's queue, so it runs after that view has
			// handled its pending work rather than during onBusinessData.
			v.post(new Runnable() {
				@Override
				public void run() {
					mPopWindow_top_wait.showAsDropDown(v, 0, 0);
				}
			});
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity Context. All
	 * overloads use the same extra keys that onHeaderLayoutLoaded reads.
	 */
	public static void openUI(Context context, String groupName, String groudId, String orderId) {
		Intent intent = new Intent(context, Doctor2PatientTreatChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_order_id", orderId);
		context.startActivity(intent);
	}
	
	public static void openUI(Context context, String groupName, String groudId, String userId, String orderId) {
		Intent intent = new Intent(context, Doctor2PatientTreatChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_user_id", userId);
		intent.putExtra("intent_extra_order_id", orderId);
		context.startActivity(intent);
	}

	/**
	 * Also sets "intent_extra_need_send_message" and copies the optional title, content, url,
	 * copyPath and articleId entries from params as separate string extras.
	 */
	public static void openUI(Context context, String groupName, String groudId,
			String orderId, Map<String, String> params) {
		Intent intent = new Intent(context,
				Doctor2PatientTreatChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_order_id", orderId);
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
	 * Passes the whole share map as one serializable extra, "intent_extra_share_param", instead of
	 * separate fields.
	 */
	public static void openUIWithShare(Context context, String groupName,
			String groudId, String orderId, HashMap<String, Object> params) {
		Intent intent = new Intent(context,
				Doctor2PatientTreatChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_order_id", orderId);
		intent.putExtra("intent_extra_share_param", params);

		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.right_menu:
			// A fresh menu and popup are built on each tap. addItemListener wires the entries, and
			// each entry dismisses mPopWindow after launching its screen.
			View contentView = getLayoutInflater().inflate(R.layout.popwindow_doctor2patient_treat_chat_right, null);
			addItemListener(contentView);
			mPopWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mPopWindow.setFocusable(true);
			mPopWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopWindow.showAsDropDown(v, 0, 20);
			UIHelper.showPopAsDropdown(v, mPopWindow, 0, 20);
			break;
		// Both cancel controls hide the prompt and set isCancel, so later status-16 refreshes keep
		// it hidden.
		case R.id.cancel_txt:
			isCancel = true;
			empty_container3.setVisibility(View.GONE);
			break;
		// Opens record creation without group extras, with request code 1, like the banner's
		// finish button.
		case R.id.start_txt:
			Intent intent = new Intent(Doctor2PatientTreatChatActivity.this, CreateTreatementRecordActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("gone", "gone");
			intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
			startActivityForResult(intent, 1);
			break;
		case R.id.cancel_button:
			isCancel = true;
			empty_container3.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Wires the right-menu entries. Each listener calls mPopWindow.dismiss, which relies on the
	 * popup created in onClick just before this call.
	 */
	private void addItemListener(View contentView) {
		contentView.findViewById(R.id.treatment_record).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Doctor2PatientTreatChatActivity.this, TreatmentRecordActivity.class);
				intent.putExtra("intent_extra_order_id", orderId);
				startActivity(intent);
				mPopWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.illness_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Doctor2PatientTreatChatActivity.this, PatientCourseActivity.class);
				// Friend lookup is keyed by the logged-in user id and the chat peer mUserId. The
				// patient and doctor ids are added only if that friend is found, while the illness
				// history id is always passed.
				Friend mFriend = FriendDao.getInstance().getFriend(UserSp.getInstance(context).getUserId(""), mUserId);
				if (mFriend != null) {
					intent.putExtra("patientId", mPatientId);
					intent.putExtra("doctorId", mFriend.getUserId());
				}
				intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
				startActivity(intent);
				mPopWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.patient_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Doctor2PatientTreatChatActivity.this, PatientPersonalDataActivity.class);
				intent.putExtra("ownerId", UserSp.getInstance(Doctor2PatientTreatChatActivity.this).getUserId(""));
				Logger.i("", "--------------------患者资料----" + mUserId);
				intent.putExtra("friendId", mUserId);
				startActivity(intent);
				mPopWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.group).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag management opens only when a peer id exists. Otherwise the menu stays open.
				if(mUserId!=null&&!mUserId.isEmpty()){
					UserTagManagerUI.openUI(Doctor2PatientTreatChatActivity.this, 3, 1,mUserId);
					mPopWindow.dismiss();
				}
			}
		});
		contentView.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settings screen needs the stored Friend object. If none exists, the menu
				// just closes.
				Friend mFriend = FriendDao.getInstance().getFriend(UserSp.getInstance(Doctor2PatientTreatChatActivity.this).getUserId(""), mUserId);
				if (mFriend != null) {
					Intent intent = new Intent(Doctor2PatientTreatChatActivity.this,
							PatientPersonalDataSetActivity.class);
					intent.putExtra("friend", mFriend);
					startActivity(intent);
				}
				mPopWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.create_treatment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Doctor2PatientTreatChatActivity.this, CreateTreatementRecordActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("gone", "gone");
				intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
				// Unlike the other record launches, this one uses startActivity, so its outcome
				// never reaches onActivityResult and does not end the service.
				startActivity(intent);
				mPopWindow.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is this app's own signal from the record screen, separate from RESULT_OK
		// (-1). overServer replies through mHandler's case 1. Integer.parseInt throws if orderId
		// is null or not numeric.
		if (resultCode == 1) {
			HttpCommClient.getInstance().overServer(context, mHandler,
					1, Integer.parseInt(orderId));
		}
		switch (requestCode) {
		// Request 1200 stores the returned url, content and title in the fields declared below.
		// Other request codes are ignored here.
		case 1200:
			if (resultCode == android.app.Activity.RESULT_OK) {
				mUrl = data.getStringExtra("url");
				mContent = data.getStringExtra("content");
				mTitle = data.getStringExtra("title");
			}
			break;
		}
	}

	private String mContent, mTitle, mUrl;
	
	@Override
	protected List<MoreItem> getMorePanelData(int page) {
		List<MoreItem> list;
		if (doctorOrNurse == 1) {
			if (page == 0) {
				list = new ArrayList<MoreItem>();
				list.add(new MoreItem(getString(R.string.chat_poto), R.drawable.im_tool_photo_button_bg));
				list.add(new MoreItem(getString(R.string.chat_camera), R.drawable.im_tool_camera_button_bg));
					list.add(new MoreItem(getString(R.string.chat_quick_reply), R.drawable.im_tool_quickreply_button_bg));
					list.add(new MoreItem(getString(R.string.chat_patient_education_material),
							R.drawable.im_tool_patient_education_material_button_bg));
					list.add(new MoreItem(getString(R.string.chat_healthcare), R.drawable.im_tool_healthcare_button_bg));
					list.add(new MoreItem(getString(R.string.chat_drug_recomment),
							R.drawable.im_tool_drug_recommend_button_bg));
				list.add(new MoreItem("问诊表", R.drawable.wenzhenbiao_icon));
				list.add(new MoreItem("检查项", R.drawable.im_tool_check_button_bg));
				return list;
			} else if (page == 1) {
				list = new ArrayList<MoreItem>();
				list.add(new MoreItem(getString(R.string.chat_archive), R.drawable.im_tool_archive_icon_normal));
				list.add(new MoreItem(getString(R.string.chat_referral), R.drawable.im_referral_button_normal));
				return list;
			}
		} else {
			if (page == 0) {
				list = new ArrayList<MoreItem>();
				list.add(new MoreItem(getString(R.string.chat_poto), R.drawable.im_tool_photo_button_bg));
				list.add(new MoreItem(getString(R.string.chat_camera), R.drawable.im_tool_camera_button_bg));
					list.add(new MoreItem(getString(R.string.chat_quick_reply), R.drawable.im_tool_quickreply_button_bg));
					list.add(new MoreItem(getString(R.string.chat_patient_education_material),
							R.drawable.im_tool_patient_education_material_button_bg));
					list.add(new MoreItem(getString(R.string.chat_drug_recomment),
							R.drawable.im_tool_drug_recommend_button_bg));
				list.add(new MoreItem(getString(R.string.chat_archive), R.drawable.im_tool_archive_icon_normal));
				return list;
			}
		}
		return null;
	}

	@Override
	public void onPanelItemClick(int drawableId) {
		super.onPanelItemClick(drawableId);
		if (drawableId == R.drawable.im_tool_myproduct_button_bg) {
			clickMyProduct();
		} else if (drawableId == R.drawable.im_tool_patient_education_material_button_bg) {
			clickPatientEducationMaterial();
		} else if (drawableId == R.drawable.im_tool_healthcare_button_bg) {
			clickHealthCare();
		} else if (drawableId == R.drawable.im_tool_follow_button_bg) {
		} else if (drawableId == R.drawable.im_tool_drug_recommend_button_bg) {
			ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupParam.class);
			clickRecommendDrug(param.orderId);
		} else if (drawableId == R.drawable.im_tool_card_button_bg) {
			clickCard();
		} else if (drawableId == R.drawable.im_tool_outpatienttime_button_bg) {
			clickOutpatientTime();
		} else if (drawableId == R.drawable.im_referral_button_normal) {
			clickReferral();
		} else if (drawableId == R.drawable.im_tool_archive_icon_normal) {
			clickArchive();
		} else if (drawableId == R.drawable.im_tool_check_button_bg) {
			clickCheck(orderId);
		} else if(drawableId == R.drawable.wenzhenbiao_icon) {
			ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupParam.class);
			clickInterrogation(param.orderId);
		}
	}

	@Override
	protected int getMorePanelCount() {
		// True when the hospital status is not "1" or the user's status is "1". Example: hospital
		// "1" and status "0" gives false, so even role 1 gets one page.
		boolean hasBuyPermission = !UserSp.getInstance(context).getHospitalStatus("0").equals("1") || UserSp.getInstance(context).getStatus("0").equals("1");
		// Two pages only for role 1 with permission. Every other case returns 1, which matches
		// getMorePanelData having page 1 only for role 1.
		return doctorOrNurse == 1 ? hasBuyPermission?2 : 1 : 1;
	}

	private void queryTreatmentRecord() {
		// Shown here and dismissed in showGroupDialog or createTreatementRecord, or when a lookup fails.
		mDialog.show();

		// 创建一个RequestQueue对象；
		RequestQueue queue = VolleyUtil.getQueue(this);
		// Cancelling by tag before adding keeps at most one lookup of this kind queued at a time.
		queue.cancelAll("queryTreatmentRecord");
		DCommonRequest myReq = new DCommonRequest(
				this,
				Request.Method.POST,
				Constants.QUERY_TREATMENT_RECORD_BY_ORDERID,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						handleQueryResponse(response);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mDialog.dismiss();
						ToastUtil.showErrorNet(Doctor2PatientTreatChatActivity.this);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				map.put("orderId", orderId);
				return map;
			}
		};
		// 20-second timeout with zero retries, so a slow server reaches the error listener after
		// one attempt.
		myReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0.0F));
		myReq.setTag("queryTreatmentRecord");
		queue.add(myReq);
	}

	private void handleQueryResponse(String response) {
		ArrayResult<TreatmentRecord> result = JSON.parseObject(response,
				new TypeReference<ArrayResult<TreatmentRecord>>() {
				});

		if (result == null) {
			mDialog.dismiss();
			ToastUtil.showErrorData(this);
			return;
		}
		// Only result code 1 proceeds; any other closes the dialog and shows the server's message.
		// If the first record already names a group, it is reused. Otherwise the user's groups are
		// fetched.
		if (result.getResultCode() == 1) {
			if (result.getData() != null && !result.getData().isEmpty()) {
				TreatmentRecord record = result.getData().get(0);
				// A record with no groupId, like an empty list, falls back to the user's group
				// list. The loading dialog stays up across that second request.
				if (record.groupId != null) {
					groupId = record.groupId;
					groupName = record.groupName;
					createTreatementRecord();
				} else {
					queryDoctorGroup();
				}
			} else {
				queryDoctorGroup();
			}
		} else {
			mDialog.dismiss();
			ToastUtil.showToast(this, result.getResultMsg());
		}
	}

	private void queryDoctorGroup() {
		// 创建一个RequestQueue对象；
		RequestQueue queue = VolleyUtil.getQueue(this);
		// Same single-in-flight rule as the record lookup, but with a 5-second timeout and only
		// the access token as a parameter.
		queue.cancelAll("queryDoctorGroup");
		DCommonRequest myReq = new DCommonRequest(this,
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
						ToastUtil.showErrorNet(Doctor2PatientTreatChatActivity.this);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("access_token",UserSp.getInstance(context).getAccessToken(""));
				return map;
			}
		};
		myReq.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0F));
		myReq.setTag("queryDoctorGroup");
		queue.add(myReq);
	}

	/**
	 * Parsed field by field; a failure answer or a parse failure closes the dialog. Several groups
	 * ask the user to choose. One group is used directly. With none, the record is created with
	 * whatever groupId and groupName are already held, possibly null.
	 */
	private void handleQueryDoctorGroup(String response) {
		ArrayResult<DoctorGroup> result = new ArrayResult<DoctorGroup>();
		try {
			JSONObject jsonObject = JSON.parseObject(response);
			result.setResultCode(jsonObject.getIntValue("resultCode"));
			result.setResultMsg(jsonObject.getString("resultMsg"));
			if (result.getResultCode() == 1) {
				String data = jsonObject.getString("data");
				// An empty or absent "data" string leaves getData null, which leads to the
				// no-group branch below.
				if (!TextUtils.isEmpty(data)) {
					result.setData(JSON.parseArray(data, DoctorGroup.class));
				}

				final List<DoctorGroup> groups = result.getData();
				if (groups != null && !groups.isEmpty()) {
					if (groups.size() > 1) {
						showGroupDialog(groups);
					} else {
						groupId = groups.get(0).getId();
						groupName = groups.get(0).getName();
						createTreatementRecord();
					}
				} else {
					createTreatementRecord();
				}
			} else {
				mDialog.dismiss();
				ToastUtil.showToast(this, TextUtils.isEmpty(result.getResultMsg()) ? "数据加载失败" : result.getResultMsg());
			}
		} catch (Exception e) {
			mDialog.dismiss();
			ToastUtil.showToast(this, "数据加载失败");
			e.printStackTrace();
		}
	}

	private void showGroupDialog(final List<DoctorGroup> groups) {
		// The loading dialog closes before the choice appears. Dismissing the chooser without
		// picking ends the flow with no record screen.
		mDialog.dismiss();
		GroupTimeDialog groupTimeDialog = new GroupTimeDialog.Builder(this,
				new GroupTimeDialog.GroupTimeClickEvent() {
					@Override
					public void onDismiss(GroupTimeDialog dialog) {
						dialog.dismiss();
					}
				}).setTitle("请选择订单所属集团")
				.setFromTag("Doctor2PatientChatActivity")
				.setItem(groups, new GroupTimeDialog.onItemListClick() {
					@Override
					public void onClick(GroupTimeDialog dialog, int pos) {
						// pos indexes the same list given to setItem, so the picked group's id and
						// name replace any values held before.
						DoctorGroup group = groups.get(pos);
						groupId = group.getId();
						groupName = group.getName();
						createTreatementRecord();
						dialog.dismiss();
					}
				}).create();
		groupTimeDialog.setCanceledOnTouchOutside(true);
		groupTimeDialog.show();
	}

	/**
	 * Ends every successful lookup path by closing the loading dialog and launching the record
	 * screen with request code 1. The bottom prompt is hidden as the screen is opened.
	 */
	private void createTreatementRecord() {
		mDialog.dismiss();
		Intent intent = new Intent(this,
				CreateTreatementRecordActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupName", groupName);
		intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
		startActivityForResult(intent, 1);
		empty_container3.setVisibility(View.GONE);

	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 1:
				// arg1 1 means overServer succeeded. An immediate poll plus a status fetch brings
				// in the ended state. Otherwise msg.obj is shown as the error text.
				if (msg.arg1 == 1) {
					pollImmediately();
					fetchBizStatus();
				} else {
					UIHelper.ToastMessage(Doctor2PatientTreatChatActivity.this, (String) msg.obj);
				}
				break;
			case HANDLER_UPDATE_BUSINESS:
				onBusinessData();
				break;
			}
		}
	};
	private BroadcastReceiver mReceriver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String command = intent.getAction();
			// Also guards the action string, even though the receiver is registered only for that
			// action.
			if (TextUtils.isEmpty(command) || !"action.medicine.receive.message".equals(command)) {
				return;
			}
			// The medicine list is read through GetInfoFromIntent with mThis, not from the
			// received intent's extras. An empty or null list sends nothing.
			List<MedicineInfo> mInfos = GetInfoFromIntent.getMedieInfo(mThis);
			if (mInfos == null || mInfos.size() <= 0) {
				return;
			}
			for (MedicineInfo mInfo : mInfos) {
				// Each selected medicine becomes its own recommendation message with name,
				// manufacturer, image, id and specification.
				sendRecommendDrug(mInfo.goods$general_name, mInfo.goods$manufacturer, mInfo.goods$image_url,mInfo.id,mInfo.goods$specification);
			}
		}
	};
}
