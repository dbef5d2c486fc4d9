/*
 * Shows the care plan attached to one order and lets the doctor start it, end it, move its start
 * date or move the date of a scheduled item. onCreate reads the order id, group id, record status
 * and session status from the intent, sets the submit button from the session status, and then
 * loads the plan. Each server call goes through HttpCommClient with mHandler and a request code,
 * and the reply returns to mHandler under that code. A load fills the views and sets carePlanId,
 * which start-date changes need. Starting or ending the plan closes the screen with RESULT_OK, and
 * a date change reloads the plan.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PlanOrderAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.CareTemplateDetailData;
import com.bellalia.dgroupdoctor.http.bean.QueryCarePlanByOrderResponse;
import com.bellalia.dgroupdoctor.ui.treatment.CreateTreatementRecordActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.dialog.TimeDialog;
import com.bellalia.medicine.common.utils.TimeUtils;

public class PlanOrderActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Passed as packType when the treatment record screen is opened from the end-plan
	 * confirmation.
	 */
	public final static int CAREPLANCODE = 33;
	private TextView tv_name,tv_help,tv_price,tv_desc,tv_time,tv_title;
	private NoScrollerListView refreshlistview;
	private LinearLayout layout_doctor,layout_line,layout_starttime;
	private PlanOrderAdapter adapter;
	private TextView tv_submit;
	private String orderid;
	private String groupId;
	/**
	 * Defaults to 0. When it is 1, confirming the end of the plan opens the treatment record
	 * screen and does not call overServer.
	 */
	private int recordStatus;
	private String startTime;
	/**
	 * Defaults to -1 when the intent lacks it. Only 3, 15, 16 and 4 change the button; any other
	 * value leaves a click showing the not-paid toast.
	 */
	private int sessionStatus;
	private String carePlanId;

	/**
	 * Request codes. Each reply reaches mHandler with msg.what set to one of them, so every code
	 * needs a branch there. QUERYCAREPLANBYONE and QUERYCARETEMPLATEDETAIL share the same branch.
	 */
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	private final int QUERYCAREPLANBYONE = 232;
	private final int BEGINSERVER = 65;
	private final int OVERSERVER = 3453;
	private final int UPDATESTARTTIME = 12334;
	private final int UPDATESCHEDULEDATE = 1234;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_detail_layout);
		orderid = getIntent().getStringExtra("orderid");
		groupId = getIntent().getStringExtra("groupId");
		recordStatus = getIntent().getIntExtra("recordStatus", 0);
		sessionStatus = getIntent().getIntExtra("sessionStatus", -1);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setFocusable(true);
		tv_title.setFocusableInTouchMode(true);
		tv_title.requestFocus();
		layout_doctor = (LinearLayout) getViewById(R.id.layout_doctor);
		layout_doctor.setOnClickListener(this);
		// The doctor row and the divider start hidden, and this class never shows them.
		layout_doctor.setVisibility(View.GONE);
		layout_line = (LinearLayout) getViewById(R.id.layout_line);
		layout_line.setVisibility(View.GONE);
		tv_name = (TextView) getViewById(R.id.tv_name);
		tv_help = (TextView) getViewById(R.id.tv_help);
		tv_price = (TextView) getViewById(R.id.tv_price);
		tv_desc = (TextView) getViewById(R.id.tv_desc);
		tv_time = (TextView) getViewById(R.id.tv_time);
		layout_starttime = (LinearLayout) getViewById(R.id.layout_starttime);
		layout_starttime.setOnClickListener(this);
		tv_submit = (TextView) getViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		tv_submit.setText("开始计划");
		
		// Today's date is the local fallback start time. It is shown when the server has no start
		// time, and it or a date picked in its place is the value sent when the plan is started.
		startTime = TimeUtils.getTimeDay();
		
		// The adapter gets the order ids and a reference to this activity, so its rows have this
		// activity available to call back into.
		adapter = new PlanOrderAdapter(context);
		adapter.setOrderid(orderid);
		adapter.setGroupId(groupId);
		adapter.setSessionStatus(sessionStatus);
		adapter.setPlanOrderActivity(this);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(adapter);
		
		// Status 3 gives a start button, 15 or 16 an end button, and 4 a disabled button. onClick
		// repeats these same checks.
		if(sessionStatus == 3){//已付款
			tv_submit.setVisibility(View.VISIBLE);
			tv_submit.setText("开始计划");
			tv_submit.setEnabled(true);
		}else if(sessionStatus == 15 || sessionStatus == 16){
			tv_submit.setVisibility(View.VISIBLE);
			tv_submit.setText("结束计划");
			tv_submit.setEnabled(true);
		}else if(sessionStatus == 4){
			tv_submit.setVisibility(View.VISIBLE);
			tv_submit.setText("计划已结束");
			tv_submit.setEnabled(false);
			// For an ended plan (status 4) the start-time row is disabled as well, so no date
			// picker can open.
			layout_starttime.setEnabled(false);
		}
		
		queryCarePlanByOrder();
	}
	
	private void queryCarePlanByOrder(){
		// mDialog may be null. It is shown before each request and dismissed in the matching
		// handler branch.
		if(mDialog != null)mDialog.show();
		HttpCommClient.getInstance().queryCarePlanByOrder(context, mHandler, QUERYCARETEMPLATEDETAIL, orderid);
	}
	
	public void onLeftClick(View view) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			if(sessionStatus == 3){
				if(mDialog != null)mDialog.show();
				// The plan starts with the local startTime. A load never copies the server's start
				// time into it, so the server date on screen is not what gets sent.
				HttpCommClient.getInstance().beginService4Plan(context, mHandler, BEGINSERVER, orderid,startTime);
			}else if(sessionStatus == 15 || sessionStatus == 16){
				CustomDialog customDialog = new CustomDialog.Builder(this,new CustomDialog.CustomClickEvent() {
					@Override
					public void onDismiss(CustomDialog customDialog) {
						customDialog.dismiss();
					}
					@Override
					public void onClick(CustomDialog customDialog) {
						customDialog.dismiss();
						if(recordStatus == 1){					
							createTreatementRecord();
						}else{
							if(mDialog != null)mDialog.show();
							// Integer.parseInt throws NumberFormatException when orderid is
							// missing or not numeric.
							HttpCommClient.getInstance().overServer(context, mHandler, OVERSERVER, Integer.parseInt(orderid));
						}
					}})
				.setMessage("当前计划正在进行中，确认结束计划？")
				.setPositive("确定")
				.setNegative("取消")
				.create();
				customDialog.show();
			}else{
				UIHelper.ToastMessage(this,"当前患者尚未付款");
			}
			break;
		case R.id.layout_starttime:
			// The date now on screen becomes the picker's starting value.
			updateStartTime(tv_time.getText().toString());
			break;
		default:
			break;
		}
	}
	
	private void createTreatementRecord(){
		Intent intent = new Intent(this, CreateTreatementRecordActivity.class);
		intent.putExtra("orderId", orderid);
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupName", "");
		intent.putExtra("packType", CAREPLANCODE);
		intent.putExtra("recordStatus", recordStatus);
		// Request code 1 lets onActivityResult tell this screen's result apart.
		startActivityForResult(intent,1);
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data) {
		super.onActivityResult(arg0, arg1, data);
		// Either success code reloads the plan. A result code of 1 for request 1 then also closes
		// this screen.
		if(arg1 == RESULT_OK || arg1 == PlanMedicineOrderActivity.UDPATE_SUC_CODE)
			queryCarePlanByOrder();
		if(arg0 == 1 && arg1 == 1)
			finish();
	}
	
	/**
	 * Does nothing until a load has set carePlanId. A "true" tag on tv_time means the shown date
	 * is only the local default, so the pick changes the label and the local start time and makes
	 * no request.
	 * Otherwise the new start date goes to the server at once.
	 */
	public void updateStartTime(String showTime){
		// Until a successful load sets carePlanId, clicking the row does nothing.
		if(!TextUtils.isEmpty(carePlanId)){
			TimeDialog timeDialog = new TimeDialog(this,showTime);
			timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
				@Override
				public void onTimeResult(String startDate) {
					if("true".equals(String.valueOf(tv_time.getTag()))){
						startTime = startDate;
						tv_time.setText(startDate);
					}else{
						if(mDialog != null)mDialog.show();
						HttpCommClient.getInstance().updateStartTime(context, mHandler,UPDATESTARTTIME, carePlanId, startDate);
					}
				}
			});
			timeDialog.show();
		}
	}
	
	/**
	 * Opens a picker at oldDate and sends the schedule item id with the old and new dates. Unlike
	 * updateStartTime, it does not check carePlanId. The handler reloads the plan on success.
	 */
	public void updateScheduleDate(final String schedulePlanId,final String oldDate){
		TimeDialog timeDialog = new TimeDialog(this,oldDate);
		timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
			@Override
			public void onTimeResult(String newDate) {
				if(mDialog != null)mDialog.show();
				HttpCommClient.getInstance().updateScheduleDate(context, mHandler, UPDATESCHEDULEDATE, schedulePlanId, oldDate, newDate);
			}
		});
		timeDialog.show();
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * handleMessage runs where it may touch the views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case QUERYCAREPLANBYONE:
			case QUERYCARETEMPLATEDETAIL:
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				// arg1 == 1 marks a completed request, and msg.obj then holds the parsed response.
				// Any other arg1 shows msg.obj as a toast. A response whose isSuccess() is false
				// changes nothing and shows nothing.
				if(msg.arg1 == 1){
					if(msg.obj != null){
						QueryCarePlanByOrderResponse res = (QueryCarePlanByOrderResponse) msg.obj;
						if(res.isSuccess()){
							CareTemplateDetailData data = res.getData();
							// The template id becomes carePlanId. This enables updateStartTime and
							// is the id it sends.
							carePlanId = data.getTemplateId();
							tv_title.setText(data.getCareName());
							tv_name.setText(data.getCareName());
							// The price is shown as received, with only the ￥ prefix added.
							tv_price.setText("￥"+data.getPrice());
							tv_desc.setText("    "+data.getCareDesc());
							tv_help.setText(Html.fromHtml(getString(R.string.plan_help_format, data.getHelpTimes())));
							if(TextUtils.isEmpty(data.getStartTime())){
								tv_time.setText(startTime);
								// The else branch never clears this tag. Once a load finds no
								// start time, later picks only change the local date, even after
								// the server has a start time.
								tv_time.setTag("true");
							}else{
								tv_time.setText(data.getStartTime());
							}
							// The list is cleared before new rows are added, so a reload replaces
							// the rows and does not add to them.
							adapter.removeAll();
							adapter.addData(CommonUitls.getGhnrList(data));
							adapter.notifyDataSetChanged();
						}
					}else{
						UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
					}
				}else{
					UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
				}
				break;
			case BEGINSERVER:
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				if(msg.arg1 == 1){
					if(msg.obj != null){
						// For start and end, msg.obj is JSON text that is parsed here. On success
						// the screen closes with RESULT_OK so the caller can refresh.
						BaseResponse res = JsonMananger.jsonToBean(String.valueOf(msg.obj), BaseResponse.class);
						if(res.isSuccess()){
							setResult(RESULT_OK);
							finish();
						}
					}else{
						UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
					}
				}else{
					UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
				}
				break;
			case OVERSERVER:
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				if(msg.arg1 == 1){
					if(msg.obj != null){
						BaseResponse res = JsonMananger.jsonToBean(String.valueOf(msg.obj), BaseResponse.class);
						if(res.isSuccess()){
							setResult(RESULT_OK);
							finish();
						}
					}else{
						UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
					}
				}else{
					UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
				}
				break;
				// For both date updates, any non-null reply counts as success without an isSuccess
				// check. A toast is shown and the plan is reloaded.
				case UPDATESTARTTIME:
				case UPDATESCHEDULEDATE:
					if(mDialog != null && mDialog.isShowing()){
						mDialog.dismiss();
					}
					if(msg.arg1 == 1){
						if(msg.obj != null){
							UIHelper.ToastMessage(PlanOrderActivity.this, "修改成功！");
							queryCarePlanByOrder();
						}
					}else{
						UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
					}
					break;
			default:
				break;
			}
		}
	};
}
