/*
 * Shows one patient's illness case and lets the doctor act on the consultation order behind it.
 * onCreate loads the case by case id or by order id through HttpCommClient; each reply comes back
 * as a Message on mHandler, keyed by a request code, and fills the header views and two list
 * adapters. The launch extras "from" and "sessionStatus" decide which bottom actions are visible.
 * Accepting fetches the group list, opens ConsultationDialog, collects a group and an appointment
 * time from child activities via onActivityResult, then confirms. Refusing goes through an
 * ActionSheet, and edits made in child screens trigger a reload.
 */
package com.bellalia.dgroupdoctor.ui.patientcase;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CaseContentAdapter;
import com.bellalia.dgroupdoctor.adapter.PatientdetailnewAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.AnyEventType;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetIllCaseInfoData;
import com.bellalia.dgroupdoctor.http.bean.GetIllCaseInfoResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupListModel;
import com.bellalia.dgroupdoctor.http.bean.GroupListResponse;
import com.bellalia.dgroupdoctor.http.bean.IllCaseOperation;
import com.bellalia.dgroupdoctor.ui.consultation.SelectConsultDoctorActivity;
import com.bellalia.dgroupdoctor.ui.consultation.SelectGroupActivity;
import com.bellalia.dgroupdoctor.ui.order.OrderInfoDetailActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientAddDataActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientBaseInfoActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientDetailTimeActivity;
import com.bellalia.dgroupdoctor.widget.dialog.ConsultationDialog;
import com.bellalia.im.httppolling.activities.Doctor2PatientHealthPlanChatActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listeners so that one onClick switch serves every clickable view, and the
 * refusal choice comes back through onOtherButtonClick.
 */
public class PatientDiseaseInfoActivity extends BaseActivity implements
		View.OnClickListener, ActionSheet.ActionSheetListener {

	private TextView back;
	private TextView edit_tv;
	private TextView name, age, city, phone, height, weight, order_no;
	private ImageView gender;
	private CaseContentAdapter contentAdapter;
	private NoScrollerListView patient_case_list;
	private TextView tv_add_record, tv_submit, tv_refuse, tv_apply;
	private TextView case_edit_tv, send_consult, tv_accept;
	private LinearLayout layout_bottom, send_bottom_lay;
	private RelativeLayout order_ray;

	private NoScrollerListView listView;
	private PatientdetailnewAdapter adapter;
	private User user;
	/**
	 * Last case loaded successfully. It stays null until a load succeeds, and while it is null the
	 * add-record button does nothing.
	 */
	private GetIllCaseInfoData data;

	/**
	 * Message.what codes matched in mHandler. They must stay distinct from the handler's other
	 * codes (1, 10001, 2343, 2344), or replies would be routed to the wrong branch.
	 */
	private final int GET_CASE_INFO = 6701;
    private final int GET_CASE_INFO_BY_CASEID = 6702;
    /**
     * Request codes for startActivityForResult. They are checked in onActivityResult together with
     * SELECTTIME_REULUT (6589) and SELECTGROUP_REULUT (2342), so all five must differ.
     */
    private final int ADDDATA_RESULT = 894;
    private final int EDIT_RESULT = 895;
    private final int BASE_RESULT = 896;
    
    private LinearLayout height_linear, weight_linear;
    
	/**
	 * Comes from the launch extra, or from the order-based reply in GET_CASE_INFO. It is then
	 * forwarded to every child screen that edits or adds to the case.
	 */
	private String illCaseInfoId;
	private String patientName;
	private String patientId;
	private String patientUserId;
	private String orderId;
	/**
	 * Stays -1 when the extra is missing, so none of the checks for 1, 3 or 7 in onCreate match
	 * and no extra bottom action appears.
	 */
	private int sessionStatus = -1;
	private String from;
    /**
     * Set only when the loaded case carries an order number and otherwise stays 0. The values 4
     * and 5 make the edit button pass from "1" to the base-info screen.
     */
    private int mOrderStatus; // 订单状态
	private final int GET_GROUP_LIST = 2344;
	/**
	 * Empty until showSelectDialog or the group picker sets it. It is sent as-is to
	 * confirmConsultation, so with no groups the empty string is sent.
	 */
	private String mGroupId = "";

	/** 会诊小组 */
	private List<GroupListModel> mGroupListData = new ArrayList<GroupListModel>();
	/**
	 * Set by showSelectDialog when some group's isMain is "true". While it is false, the first
	 * group is used as the default instead.
	 */
	private boolean haveMain = false;
	/**
	 * Whole group reply, kept so it can be handed to SelectGroupActivity unchanged.
	 */
	private GroupListResponse mResponse;

	/**
	 * Recreated on every showSelectDialog call. The group and time results in onActivityResult
	 * write into whichever instance is current.
	 */
	private ConsultationDialog conDialog;
	private String enterType = "1";
	private LinearLayout layout_group;

	private String doctorId;
	private String illcaseInfoId;
	/**
	 * Covers the screen only when the screen was opened from video on MIUI without float-window
	 * permission. A tap on it closes the activity.
	 */
	private View mEventMask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_detail_info_new);
		setTheme(R.style.ActionSheetStyleiOS7);

		// Must run before the extras are read, because the visibility checks below use the views
		// it looks up.
		initView();
		sessionStatus = getIntent().getIntExtra("sessionStatus", -1);
		from = getIntent().getStringExtra("from");
		doctorId = UserSp.getInstance(context).getUserId("");
		// Both extras may be present. Both requests then go out, and whichever reply arrives later
		// overwrites the views and the case fields.
		if (getIntent().getStringExtra("illCaseInfoId") != null) {
			illCaseInfoId = getIntent().getStringExtra("illCaseInfoId");
			// No order row is shown when the case is loaded by id, since no order number is loaded
			// on this path.
			order_ray.setVisibility(View.GONE);
			mDialog.show();
			HttpCommClient.getInstance().getIllCaseById(this, mHandler,
					GET_CASE_INFO_BY_CASEID, illCaseInfoId);
		}

		if (getIntent().getStringExtra("orderId") != null) {
			orderId = getIntent().getStringExtra("orderId");
			mDialog.show();
			HttpCommClient.getInstance().getIllCaseByOrderId(this, mHandler,
					GET_CASE_INFO, orderId);
		}

		// Hides tv_submit when the screen was opened from the health-plan chat with session status
		// 3.
		if (Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(from)
				&& sessionStatus == 3) {
			tv_submit.setVisibility(View.GONE);
		}

		// Example: from "1" with sessionStatus 1 shows layout_bottom. The same "from" with any
		// other status leaves it hidden.
		if ("1".equals(from) && sessionStatus == 1) {
			layout_bottom.setVisibility(View.VISIBLE);
		}

		if ("2".equals(from) && sessionStatus == 7) {
			tv_apply.setVisibility(View.VISIBLE);
		}
		// Shows the send bar. The send_consult click checks the same "from" value again before
		// launching.
		if ("selectPatient".equals(from)) {
			send_bottom_lay.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Looks up views through the base class's getViewById and registers this activity as the click
	 * listener, so onClick must have a case for every id wired here.
	 */
	private void initView() {
		back = (TextView) getViewById(R.id.back);
		back.setOnClickListener(this);

		order_ray = (RelativeLayout) getViewById(R.id.order_ray);
		order_ray.setOnClickListener(this);
		order_no = (TextView) getViewById(R.id.order_no);

		edit_tv = (TextView) getViewById(R.id.edit_tv);
		edit_tv.setOnClickListener(this);
		name = (TextView) getViewById(R.id.name);
		gender = (ImageView) getViewById(R.id.gender);
		age = (TextView) getViewById(R.id.age);
		city = (TextView) getViewById(R.id.city);
		phone = (TextView) getViewById(R.id.phone);

		height = (TextView) getViewById(R.id.height);
		weight = (TextView) getViewById(R.id.weight);

		case_edit_tv = (TextView) getViewById(R.id.case_edit_tv);
		case_edit_tv.setOnClickListener(this);

		patient_case_list = (NoScrollerListView) getViewById(R.id.patient_case_list);
		contentAdapter = new CaseContentAdapter(this);
		patient_case_list.setAdapter(contentAdapter);
		patient_case_list.setFocusable(false);

		tv_add_record = (TextView) getViewById(R.id.tv_add_record);
		tv_add_record.setOnClickListener(this);

		listView = (NoScrollerListView) getViewById(R.id.listView);
		adapter = new PatientdetailnewAdapter(this);
		listView.setAdapter(adapter);
		listView.setFocusable(false);

		tv_submit = (TextView) getViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);

		layout_bottom = (LinearLayout) getViewById(R.id.layout_bottom);

		tv_refuse = (TextView) getViewById(R.id.tv_refuse);
		tv_refuse.setOnClickListener(this);

		tv_accept = (TextView) getViewById(R.id.tv_accept);
		tv_accept.setOnClickListener(this);

		tv_apply = (TextView) findViewById(R.id.tv_apply);
		tv_apply.setOnClickListener(this);

		height_linear = (LinearLayout) getViewById(R.id.height_linear);
		weight_linear = (LinearLayout) getViewById(R.id.weight_linear);
		
		send_bottom_lay = (LinearLayout) getViewById(R.id.send_bottom_lay);
		send_consult = (TextView) getViewById(R.id.send_consult);
		send_consult.setOnClickListener(this);

		mEventMask = getViewById(R.id.event_mask);
		// All three conditions must hold. On a non-MIUI device, or when float windows are allowed,
		// the mask stays hidden.
		if (getIntent().getBooleanExtra("fromVideo", false)
				&& DeviceInfoUtil.isMIUI()
				&& !DeviceInfoUtil.isFloatWindowOpAllowed(this)) {
			mEventMask.setVisibility(View.VISIBLE);
			mEventMask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					back();
				}
			});
		}
	}

	/**
	 * Back is routed to back() and consumed by returning true, so the default back handling never
	 * runs. Every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	/**
	 * Single exit path shared by the back view, the back key, the event mask and EventBus event
	 * 99016.
	 */
	private void back() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			back();
			break;
		case R.id.send_consult:
			if ("selectPatient".equals(from)) {
				Intent sendIntent = new Intent(this, SelectConsultDoctorActivity.class);
				sendIntent.putExtra("illCaseInfoId", illCaseInfoId);
				startActivity(sendIntent);
			}
			break;
		case R.id.tv_refuse:
			ActionSheet.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("患者病历不够详细,请重新整理", "我不想接单")
					.setCancelableOnTouchOutside(true).setListener(this).show();
			break;
		case R.id.tv_accept:

			/** 重新加载接诊时间 */
			mAppointTime = 0;
			// The dialog is not opened here. It opens only from the GET_GROUP_LIST branch of
			// mHandler, after a successful reply, so a failed request just shows a toast.
			mDialog.show();
			HttpCommClient.getInstance().getGroupList(this, mHandler,
					GET_GROUP_LIST, doctorId, orderId);

			break;
		case R.id.order_ray: /** 订单详情 */
			Intent orderIntent = new Intent(this, OrderInfoDetailActivity.class);
			orderIntent.putExtra("orderId", orderId);
			startActivity(orderIntent);
			break;
		case R.id.edit_tv:
			Intent baseIntent = new Intent(this, PatientBaseInfoActivity.class);
			baseIntent.putExtra("illCaseInfoId", illCaseInfoId);
			baseIntent.putExtra("patientUserId", patientUserId);
            // Order statuses 4 and 5 add from "1" to the base-info intent. Any other status,
            // including the default 0, omits the extra.
            if(mOrderStatus == 4 || mOrderStatus == 5) {
                baseIntent.putExtra("from", "1");
            }
			startActivityForResult(baseIntent, BASE_RESULT);
			break;
		case R.id.case_edit_tv:
			Intent infoIntent = new Intent(this, PatientDiseaseDataActivity.class);
			infoIntent.putExtra("patientId", patientId);
			infoIntent.putExtra("patientUserId", patientUserId);
			infoIntent.putExtra("illcaseInfoId", illCaseInfoId);
			startActivityForResult(infoIntent, EDIT_RESULT);

			break;
		case R.id.tv_add_record:
			// Adding a record requires a loaded case. Before the first successful load the tap is
			// ignored.
			if (data != null) {
				Intent intent = new Intent(this, PatientAddDataActivity.class);
				intent.putExtra("illCaseInfoId", illCaseInfoId);
				startActivityForResult(intent, ADDDATA_RESULT);
			}
			break;
		case R.id.tv_apply:

			// Resubmits only with a non-empty order id. A successful SUBMIT_AGAIN reply closes the
			// screen.
			if (orderId != null && !orderId.equals("")) {
				mDialog.show();
				HttpCommClient.getInstance().resubmitConsultation(this,
						mHandler, SUBMIT_AGAIN, orderId);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Inside this method the parameter data is the result Intent, and it hides the field data that
	 * holds the loaded case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ADDDATA_RESULT && resultCode == RESULT_OK) {
			// The child screen returns the new record as JSON under "IllCaseOperation". It is
			// converted back to a bean here.
			String json = data.getStringExtra("IllCaseOperation");
			IllCaseOperation illcase = JsonMananger.jsonToBean(json,
					IllCaseOperation.class);
			if (illcase != null) {
				// Inserted at index 0 so the new record shows first without reloading the whole
				// case.
				adapter.getDataSet().add(0, illcase);
				adapter.notifyDataSetChanged();
			}

		}

		if ((requestCode == EDIT_RESULT || requestCode == BASE_RESULT)
				&& resultCode == RESULT_OK) {
			// A reload after editing prefers the order id. The case-id request is used only when
			// there is no order id, and in that case the order row is hidden again.
			if (!TextUtils.isEmpty(orderId)) {
                mDialog.show();
				HttpCommClient.getInstance().getIllCaseByOrderId(this, mHandler,
						GET_CASE_INFO, orderId);
			} else if (!TextUtils.isEmpty(illCaseInfoId)) {
				order_ray.setVisibility(View.GONE);
                mDialog.show();
				HttpCommClient.getInstance().getIllCaseById(this, mHandler,
						GET_CASE_INFO_BY_CASEID, illCaseInfoId);
			}
		}

		/** 选择组回调 */
		if (requestCode == SELECTGROUP_REULUT && resultCode == RESULT_OK
				&& data != null) {
			// Takes the chosen group's name for the dialog text and its id for the later confirm
			// call.
			GroupListModel groupBean = (GroupListModel) data
					.getSerializableExtra("DoctorGroup");
			conDialog.setGroupText(groupBean.getGroupName());
			mGroupId = groupBean.getGroupId();
		}

		/** 就诊时间返回 */
		if (requestCode == SELECTTIME_REULUT && resultCode == RESULT_OK
				&& data != null) {
			// A missing "intent_add_time" extra yields 0, which keeps the submit button refusing
			// to confirm.
			mAppointTime = data.getLongExtra("intent_add_time", 0);
			String showTime = data.getStringExtra("showTime");
			conDialog.setTimeText(showTime);
		}
	}

	/**
	 * Builds a fresh consultation dialog, wires the group, time and submit actions, shows it, and
	 * then presets the group. Example: with three groups where the second has isMain "true", the
	 * second group is preselected; if none is main, the first is used. With one group, the arrow
	 * is swapped for a transparent drawable. With none, the group row is hidden and mGroupId keeps
	 * its old value.
	 */
	private void showSelectDialog() {
		conDialog = new ConsultationDialog(this);
		conDialog.setOnGroupListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens only when there is a real choice, meaning more than one group.
				// A single group is already preset below.
				if (mGroupListData != null && mGroupListData.size() > 1) {
					Intent intent = new Intent(context,
							SelectGroupActivity.class);
					intent.putExtra("groupResponse", mResponse);
					startActivityForResult(intent,
							SELECTGROUP_REULUT);
				}
			}
		});
		conDialog.setOnTimeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PatientDiseaseInfoActivity.this,
						PatientDetailTimeActivity.class);
				startActivityForResult(intent, SELECTTIME_REULUT);
			}
		});
		conDialog.setOnSubmitListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mAppointTime is reset to 0 on each accept tap, so a time has to be picked in
				// this dialog before confirming is allowed.
				if (0 == mAppointTime) {
					ToastUtil.showToast(PatientDiseaseInfoActivity.this,
							"请选择预约时间");
				} else {

					mDialog.show();
					HttpCommClient
							.getInstance()
							.confirmConsultation(
									PatientDiseaseInfoActivity.this,
									mHandler,
									CONFIRM_CONSULT, orderId, mGroupId,
									mAppointTime);
				}
			}
		});
		conDialog.show();

		// 分组
		layout_group = (LinearLayout) conDialog
				.findViewById(R.id.layout_group);

		if (mGroupListData != null && mGroupListData.size() == 1) {
			TextView tv_group = (TextView) conDialog.findViewById(R.id.tv_group);
			Drawable lightDrawable = getResources().getDrawable(
					R.drawable.arrow_transparent);
			// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
			// set from its minimum size first.
			lightDrawable.setBounds(0, 0, lightDrawable.getMinimumWidth(),
					lightDrawable.getMinimumHeight());
			tv_group.setCompoundDrawables(null, null, lightDrawable, null);
		}

		if (mGroupListData != null && mGroupListData.size() > 0) {
			// The loop does not stop at the first match. If several groups are marked main, the
			// last one in the list is preselected.
			for (int i = 0; i < mGroupListData.size(); i++) {
				if ("true".equals(mGroupListData.get(i).getIsMain())) {
					conDialog.setGroupText(mGroupListData.get(i).getGroupName());
					mGroupId = mGroupListData.get(i).getGroupId();
					haveMain = true;
				}
			}

			// Falls back to the first group when no group is marked main.
			if (!haveMain && mGroupListData != null
					&& mGroupListData.size() > 0) {
				mGroupId = mGroupListData.get(0).getGroupId();
				conDialog.setGroupText(mGroupListData.get(0).getGroupName());
			}

		} else {
			layout_group.setVisibility(View.GONE);
		}
	}

	/**
	 * Message.what codes for the cancel, resubmit and confirm replies in mHandler.
	 */
	private final int CANCELCONSULTATION = 1;
	private final int SUBMIT_AGAIN = 10001;

	private final int CONFIRM_CONSULT = 2343;
	/** 选择时间回调 */
	private final int SELECTTIME_REULUT = 6589;
	/** 选择小组回调 */
	private final int SELECTGROUP_REULUT = 2342;

	/** 就诊时间 */
	private long mAppointTime;

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Nothing is sent without an order id. The sheet just closes.
		if (orderId != null && !orderId.equals("")) {

			if (mDialog != null) {
				mDialog.show();
			}
			// Index 0 is the first sheet button, the case-not-detailed reason, and sends reason
			// "1". Any other index, the second button, sends "2".
			if (index == 0) {
				HttpCommClient.getInstance().cancelConsultation(this, mHandler,
						CANCELCONSULTATION, orderId, "1");
			} else {
				HttpCommClient.getInstance().cancelConsultation(this, mHandler,
						CANCELCONSULTATION, orderId, "2");
			}
		}
	}

	/**
	 * Receives every HttpCommClient reply on the main thread. In every branch, arg1 == 1 marks a
	 * successful reply whose obj holds the response. Otherwise obj is shown as a toast.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUBMIT_AGAIN:
				mDialog.dismiss();
				if (msg.arg1 == 1) {
					PatientDiseaseInfoActivity.this.finish();
				} else {
					UIHelper.ToastMessage(PatientDiseaseInfoActivity.this,
							msg.obj + "");
				}
				break;
			case CANCELCONSULTATION:
				mDialog.dismiss();
				if (msg.arg1 == 1) {
					PatientDiseaseInfoActivity.this.finish();
				} else {
					UIHelper.ToastMessage(PatientDiseaseInfoActivity.this,
							(String) msg.obj);
				}
				break;
			case GET_GROUP_LIST:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					// The cast relies on getGroupList replying with a GroupListResponse whenever
					// arg1 is 1.
					mResponse = (GroupListResponse) msg.obj;
					if (mResponse.isSuccess()) {
						// The list is replaced only when the reply holds groups. With an empty
						// reply the dialog still opens using the earlier list, which starts out
						// empty.
						if (mResponse.getData() != null
								&& mResponse.getData().size() > 0) {
							mGroupListData = mResponse.getData();
						}

						// 显示接诊窗口
						showSelectDialog();
					} else {
						UIHelper.ToastMessage(
								PatientDiseaseInfoActivity.this,
								mResponse.getResultMsg());
					}
				} else {
					UIHelper.ToastMessage(PatientDiseaseInfoActivity.this, msg.obj
							+ "");
				}
				break;
			case CONFIRM_CONSULT:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					// The dialog is closed before finishing so it is not left attached to a
					// finished activity.
					if (conDialog != null && conDialog.isShowing()) {
						conDialog.dismiss();
					}
					PatientDiseaseInfoActivity.this.finish();
				} else {
					UIHelper.ToastMessage(PatientDiseaseInfoActivity.this, msg.obj
							+ "");
				}
				break;
			// The case-id reply leaves illCaseInfoId untouched, since it came from the extra, and
			// keeps the order row hidden. Otherwise it fills the same views as GET_CASE_INFO.
			case GET_CASE_INFO_BY_CASEID:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						GetIllCaseInfoResponse res = (GetIllCaseInfoResponse) msg.obj;
						if (res.isSuccess() && res.getData() != null) {
							data = res.getData();
							patientName = data.getPatientName();
							patientId = data.getPatientId();
							patientUserId = data.getUserId();
							name.setText(data.getPatientName());
							// Sex "1" shows the boy icon and blue age text, and "2" shows the girl
							// icon and pink age text. Any other value leaves the icon and colour
							// unchanged.
							if ("1".equals(data.getSex())) {
								gender.setImageResource(R.drawable.boy);
								age.setTextColor( getResources().getColor(R.color.age_bule) );
								gender.setVisibility(View.VISIBLE);
							} else if("2".equals(data.getSex())){
								gender.setImageResource(R.drawable.girl);
								age.setTextColor(getResources().getColor(R.color.age_pink));
								gender.setVisibility(View.VISIBLE);
							}
							
							age.setText(data.getAgeStr());
							city.setText(data.getArea());
							phone.setText(data.getTelephone());
							// The units are appended before the checks below. For example, a
							// height of "null" sets the text "nullcm", but the check then hides
							// the whole height row.
							height.setText(data.getHeight() + "cm");
							weight.setText(data.getWeight() + "kg");
							
							// A row is hidden when its value is empty or is the literal text
							// "null", and shown otherwise.
							if (!TextUtils.isEmpty(data.getWeight()) && !data.getWeight().equals("null")) {
								weight_linear.setVisibility(View.VISIBLE);
							} else {
								weight_linear.setVisibility(View.GONE);
							}
							if (!TextUtils.isEmpty(data.getHeight()) && !data.getHeight().equals("null")) {
								height_linear.setVisibility(View.VISIBLE);
							} else {
								height_linear.setVisibility(View.GONE);
							}

							// seekInfoList feeds the record list and baseContentList feeds the
							// case-content list. Both adapters are notified afterwards so the
							// lists redraw.
							adapter.setDataSet(data.getSeekInfoList());
							contentAdapter.setDataSet(data.getBaseContentList());
							order_ray.setVisibility(View.GONE);
							contentAdapter.notifyDataSetChanged();
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					UIHelper.ToastMessage(PatientDiseaseInfoActivity.this, msg.obj
							+ "");
				}
				break;
			case GET_CASE_INFO:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						GetIllCaseInfoResponse res = (GetIllCaseInfoResponse) msg.obj;
						if (res.isSuccess() && res.getData() != null) {
							data = res.getData();
							// The order-based reply supplies the case id. Without it, the edit and
							// add-record screens would receive null.
							illCaseInfoId = data.getIllCaseInfoId();
							patientName = data.getPatientName();
							patientId = data.getPatientId();
							patientUserId = data.getUserId();
							name.setText(data.getPatientName());
							if ("1".equals(data.getSex())) {
								gender.setImageResource(R.drawable.boy);
								age.setTextColor(getResources().getColor(R.color.age_bule));
								gender.setVisibility(View.VISIBLE);
							} else if("2".equals(data.getSex())){
								gender.setImageResource(R.drawable.girl);
								age.setTextColor(getResources().getColor(R.color.age_pink));
								gender.setVisibility(View.VISIBLE);
							}
							
							age.setText(data.getAgeStr());
							city.setText(data.getArea());
							phone.setText(data.getTelephone());
							height.setText(data.getHeight() + "cm");
							weight.setText(data.getWeight() + "kg");
							
							if (!TextUtils.isEmpty(data.getWeight()) && !data.getWeight().equals("null")) {
								weight_linear.setVisibility(View.VISIBLE);
							} else {
								weight_linear.setVisibility(View.GONE);
							}
							if (!TextUtils.isEmpty(data.getHeight()) && !data.getHeight().equals("null")) {
								height_linear.setVisibility(View.VISIBLE);
							} else {
								height_linear.setVisibility(View.GONE);
							}

							adapter.setDataSet(data.getSeekInfoList());
							contentAdapter.setDataSet(data.getBaseContentList());
							// 有订单号时显示订单号
							if (!TextUtils.isEmpty(data.getOrderNo())) {
								order_no.setText("订单：" + data.getOrderNo());
                                mOrderStatus = data.getOrderStatus();
							}
							contentAdapter.notifyDataSetChanged();
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					UIHelper.ToastMessage(PatientDiseaseInfoActivity.this, msg.obj
							+ "");
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Static launcher that passes only the order id, so the case is always loaded through the
	 * order-based request.
	 */
	public static void OpenUIChat(Context context, String orderId,
			int sessionStatus, String from) {
		Intent intent = new Intent(context, PatientDiseaseInfoActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("from", from);
		intent.putExtra("sessionStatus", sessionStatus);
		context.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while the activity is in the foreground. onPause unregisters it, so
		// events posted in the background are not delivered to this screen.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called on the main thread by EventBus for every posted AnyEventType. Only code 99016 is
	 * handled, and it closes the screen.
	 */
	public void onEventMainThread(AnyEventType event) {
		switch (event.what) {
		case 99016:
			back();
			break;
		}
	}
}
