/*
 * Shows one order's care plan and lets the user start or end it and change its dates. onCreate
 * reads the order id, group id and session status from the intent, sets the button for that
 * status, then loads the plan by order id; the response fills the title, name, description, start
 * date and item list. The start-date row opens a date picker: before the plan has a stored start
 * time the picked date only changes the local startTime, otherwise it is sent to the server and
 * the plan is reloaded. Each request shows the loading dialog first, and its case in mHandler
 * dismisses it.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.FollowOrderAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.CareTemplateDetailData;
import com.bellalia.dgroupdoctor.http.bean.QueryCarePlanByOrderResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.dialog.TimeDialog;
import com.bellalia.medicine.common.utils.TimeUtils;

/**
 * 跟进计划详情
 *
 */
public class FollowOrderActivity extends BaseActivity implements View.OnClickListener {

	
	/**
	 * Message codes of the five requests; each matches one case in mHandler.
	 */
	private final int OVERSERVER = 3453;//结束服务
	private final int BEGINSERVER = 65;//开始服务
	private final int UPDATESTARTTIME = 12334;//更新跟进计划开始时间
	private final int UPDATESCHEDULEDATE = 1234;//延期任务
	private final int QUERYCARETEMPLATEDETAIL = 2342;//查询跟进详情
	
	private TextView tv_title;
	
	/**
	 * Holds the loaded plan's template id; it stays null until the first query succeeds, and
	 * updateStartTime does nothing while it is empty.
	 */
	private String carePlanId;
	private String groupId;
	private Button btn_submit;

	private LinearLayout layout_time;
	private TextView tv_time,tv_name,tv_desc;
	/**
	 * Passed to overServer through Integer.parseInt, so ending a plan needs a numeric order id or
	 * a NumberFormatException is thrown.
	 */
	private String orderid;
	private String startTime;

	private CareTemplateDetailData data;
	private NoScrollerListView refreshlistview;
	private FollowOrderAdapter adapter;
	
	//服务状态
	private int sessionStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_follow_order_layout);
		
		orderid = getIntent().getStringExtra("orderid");
		groupId = getIntent().getStringExtra("groupId");
		sessionStatus = getIntent().getIntExtra("sessionStatus", -1);
		// Today's date is the default start date sent when the plan begins. It is also shown when the plan
		// has no stored start time.
		startTime = TimeUtils.getTimeDay();
		
		layout_time = getViewById(R.id.layout_time);
		layout_time.setOnClickListener(this);
		
		tv_time = getViewById(R.id.tv_time);
		tv_title = getViewById(R.id.tv_title);
		tv_name = getViewById(R.id.tv_name);
		tv_desc = getViewById(R.id.tv_desc);
		
		btn_submit = getViewById(R.id.btn_submit);
		btn_submit.setText("开始计划");
		btn_submit.setOnClickListener(this);
		
		adapter = new FollowOrderAdapter(mThis, this);
		
		refreshlistview = getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(adapter);
		
		// Status 3 sends a start request on click, 15 asks for confirmation and ends the plan, and
		// 4 disables the button.
		if (sessionStatus == 3) {//未开始
			btn_submit.setVisibility(View.VISIBLE);
			btn_submit.setText("开始计划");
			btn_submit.setEnabled(true);
		} else if (sessionStatus == 15) {//进行中
			btn_submit.setVisibility(View.VISIBLE);
			btn_submit.setText("结束计划");
			btn_submit.setEnabled(true);
		} else if (sessionStatus == 4) {//已结束
			btn_submit.setVisibility(View.VISIBLE);
			btn_submit.setText("计划已结束");
			btn_submit.setEnabled(false);
		}

		// Runs after the button is set, so the status-based label is in place before the plan data
		// arrives.
		queryCarePlanByOrder();
		
	}
	
	private void queryCarePlanByOrder() {
		if (mDialog != null) {
			mDialog.show();
		}
		HttpCommClient.getInstance().queryCarePlanByOrder(context, mHandler, QUERYCARETEMPLATEDETAIL, orderid);
	}
	
	/**
	 * showTime is the current label text, so the picker opens on the date being shown.
	 */
	public void updateStartTime(String showTime) {
		if (!TextUtils.isEmpty(carePlanId)) {
			TimeDialog timeDialog = new TimeDialog(this, showTime);
			timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {

				@Override
				public void onTimeResult(String startDate) {
					// The tag is "true" only while the plan has no stored start time. Then the
					// picked date updates the label and the start date sent when the plan begins; no request is sent.
					if ("true".equals(String.valueOf(tv_time.getTag()))) {
						startTime = startDate;
						tv_time.setText(startDate);
					} else {
						if (mDialog != null) {
							mDialog.show();
						}
						HttpCommClient.getInstance().updateStartTime(context, mHandler, UPDATESTARTTIME, carePlanId, startDate);
					}
				}
			});
			timeDialog.show();
		}
	}
	
	/**
	 * Both the old and new dates are sent; the UPDATESCHEDULEDATE case of mHandler only dismisses
	 * the loading dialog.
	 */
	public void updateScheduleDate(final String schedulePlanId, final String oldDate) {
		TimeDialog timeDialog = new TimeDialog(this, oldDate);
		timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {

			@Override
			public void onTimeResult(String newDate) {
				if (mDialog != null) {
					mDialog.show();
				}
				HttpCommClient.getInstance().updateScheduleDate(context, mHandler, UPDATESCHEDULEDATE, schedulePlanId, oldDate, newDate);
			}
		});
		timeDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_time:
			updateStartTime(tv_time.getText().toString());
			break;
		case R.id.btn_submit:
			if (sessionStatus == 3) {
				if (mDialog != null) {
		    		mDialog.show();
		    	}
				// startTime is today's date unless the picker changed it while the plan had no
				// stored start time.
				HttpCommClient.getInstance().beginService4Plan(context, mHandler, BEGINSERVER, orderid, startTime);
			} else if (sessionStatus == 15) {
				CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
					
					@Override
					public void onDismiss(CustomDialog dialog) {
						dialog.dismiss();
					}
					
					@Override
					public void onClick(CustomDialog dialog) {
						dialog.dismiss();
						if (mDialog != null) {
				    		mDialog.show();
				    	}
						// Runs only after the user confirms in the dialog; cancelling just closes
						// it.
						HttpCommClient.getInstance().overServer(context, mHandler, OVERSERVER, Integer.parseInt(orderid));
					}
				});
				CustomDialog customerDialog = builder.setMessage("当前计划正在进行中，确认结束计划？").setPositive("确定").setNegative("取消").create();
				customerDialog.show();
			}
			break;
		default:
			break;
		}
	}
	
	public void onLeftClick(View v) {
		finish();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BEGINSERVER:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Here obj is a JSON string parsed into BaseResponse, whereas the UPDATESTARTTIME
				// and QUERYCARETEMPLATEDETAIL cases cast obj directly.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = JsonMananger.jsonToBean(String.valueOf(msg.obj), BaseResponse.class);
						if (res.isSuccess()) {
							// RESULT_OK lets the calling screen know the plan was started before
							// this screen closes.
							setResult(RESULT_OK);
							finish();
						}
					} else {
						UIHelper.ToastMessage(FollowOrderActivity.this, String.valueOf(msg.obj));
					}
				}
				break;
			case OVERSERVER:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = JsonMananger.jsonToBean(String.valueOf(msg.obj), BaseResponse.class);
						if (res.isSuccess()) {
							// Ending the plan closes the screen without setting a result, unlike
							// starting it.
							finish();
						}
					} else {
						UIHelper.ToastMessage(FollowOrderActivity.this, String.valueOf(msg.obj));
					}
				}
				break;
			case UPDATESTARTTIME:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							UIHelper.ToastMessage(FollowOrderActivity.this, "修改成功！");
							// Reloading puts the date now held by the server into the label.
							queryCarePlanByOrder();
						}
					} else {
						UIHelper.ToastMessage(FollowOrderActivity.this, String.valueOf(msg.obj));
					}
				}
				break;
			case UPDATESCHEDULEDATE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
			case QUERYCARETEMPLATEDETAIL:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						QueryCarePlanByOrderResponse res = (QueryCarePlanByOrderResponse) msg.obj;
						if (res.isSuccess()) {
							data = res.getData();
							// The template id is what updateStartTime later sends as the plan id.
							carePlanId = data.getTemplateId();
							tv_title.setText(data.getCareName());
							tv_name.setText(data.getCareName());
							tv_desc.setText(data.getCareDesc());
							
							// With no stored start time the label shows the default startTime and
							// is tagged "true", so picker choices stay local until the plan is
							// started.
							if (TextUtils.isEmpty(data.getStartTime())) {
								tv_time.setText(startTime);
								tv_time.setTag("true");
							} else {
								tv_time.setText(data.getStartTime());
							}
							
							// The list rows come from CommonUitls.getGhnrList applied to the whole
							// plan data, and notifyDataSetChanged redraws the list.
							adapter.setDataSet(CommonUitls.getGhnrList(data));
							adapter.notifyDataSetChanged();
						}
					} else {
						UIHelper.ToastMessage(FollowOrderActivity.this, String.valueOf(msg.obj));
					}
				}
				break;
			default:
				break;
			}
		};
	};

}
