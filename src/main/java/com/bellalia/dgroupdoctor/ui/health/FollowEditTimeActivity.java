/*
 * Lets the user pick a start time for a care plan and send the plan to the patients in the
 * patientIds extra. onCreate reads packId and patientIds, sets startTime to the current time,
 * labels the send button with the patient count and queries the plan. That reply fills the views
 * and the data field. The name and description fields open PlanEditInfoActivity for a result, and
 * the time row opens a TimeDialog that rewrites startTime. The send button posts packId,
 * patientIds and startTime, and a successful send returns to MainActivity with the patientFlag
 * extra.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.FollowDetailAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.CareTemplateDetailData;
import com.bellalia.dgroupdoctor.http.bean.CareTemplateDetailResponse;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.dialog.TimeDialog;

public class FollowEditTimeActivity extends BaseActivity implements
		View.OnClickListener {
	public static final int PACKCAREADD = 26;
	/**
	 * Message code that tags the send request's reply in mHandler.
	 */
	public static final int SENDPAYORDERBYNOTICE = 213;
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	private TextView tv_title, tv_name, tv_time, tv_desc;
	private Button btn_submit;
	private FollowDetailAdapter adapter;

	private NoScrollerListView refreshlistview;
	private String packId, patientIds, startTime;

	private CareTemplateDetailData data;
	private LinearLayout layout_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_follow_edittime_layout);

		packId = getIntent().getStringExtra("packId");
		patientIds = getIntent().getStringExtra("patientIds");
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_name = (TextView) getViewById(R.id.tv_name);
		tv_name.setOnClickListener(this);
		tv_desc = (TextView) getViewById(R.id.tv_desc);
		tv_desc.setOnClickListener(this);
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		// startTime begins as the current time formatted by TimeUtils. It seeds both the label and
		// the dialog, and it is the value sent unless the dialog replaces it.
		startTime = TimeUtils.s_long_2_str(System.currentTimeMillis());
		tv_time = (TextView) getViewById(R.id.tv_time);
		tv_time.setText(startTime);
		layout_time = (LinearLayout) getViewById(R.id.layout_time);
		layout_time.setOnClickListener(this);
		adapter = new FollowDetailAdapter(mThis, this);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(adapter);

		btn_submit.setText("发送");
		// The count is the number of comma-separated entries. For "12,34,56" the label gets a
		// count of 3, and for "12,34," it gets 2, because split drops trailing empty entries. An
		// empty or missing extra keeps the plain label.
		if (!TextUtils.isEmpty(patientIds)) {
			String[] list = patientIds.split(",");
			btn_submit.setText("发送(" + list.length + ")");
		}

		queryCareTemplateDetail();
	}

	private void queryCareTemplateDetail() {
		if (mDialog != null) {
			mDialog.show();
		}
		HttpCommClient.getInstance().queryCarePlanByOne(context, mHandler,
				QUERYCARETEMPLATEDETAIL, packId);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SENDPAYORDERBYNOTICE:// 提醒发送
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// A non-1 arg1 and a null obj both toast the text of obj. A non-null response that
				// is not successful shows nothing and keeps the screen open.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							UIHelper.ToastMessage(FollowEditTimeActivity.this,
									"发送成功！");
							Intent intent = new Intent(
									FollowEditTimeActivity.this,
									MainActivity.class);
							// If MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP
							// brings it forward and removes the screens above it. That closes this
							// flow and the patient-picking screens together, and MainActivity can
							// then read patientFlag.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("patientFlag", true);
							startActivity(intent);
							finish();
						}
					} else {
						UIHelper.ToastMessage(FollowEditTimeActivity.this, msg.obj
								+ "");
					}
				} else {
					UIHelper.ToastMessage(FollowEditTimeActivity.this, msg.obj
							+ "");
				}
				break;
			case QUERYCARETEMPLATEDETAIL:

				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// A successful reply stores the detail and fills the views. A null obj is toasted,
				// and any other arg1 is ignored without dismissing anything beyond the dialog.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						CareTemplateDetailResponse res = (CareTemplateDetailResponse) msg.obj;
						if (res.isSuccess()) {
							data = res.getData();
							tv_title.setText(data.getCareName());
							tv_name.setText(data.getCareName());
							tv_desc.setText(data.getCareDesc());
							adapter.setDataSet(CommonUitls.getGhnrList(data));
							adapter.notifyDataSetChanged();
						}
					} else {
						UIHelper.ToastMessage(FollowEditTimeActivity.this, msg.obj
								+ "");
					}
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_name:
			// Both fields need a non-empty packId and a loaded data, so taps before the query
			// reply arrives do nothing. The editor gets the current name and description with a
			// fixed price of "0", and from names the field being edited.
			if (!TextUtils.isEmpty(packId) && data != null) {
				intent = new Intent(this, PlanEditInfoActivity.class);
				intent.putExtra("from", "name");
				intent.putExtra("id", packId);
				intent.putExtra("careName", data.getCareName());
				intent.putExtra("price", "0");
				intent.putExtra("description", data.getCareDesc());
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.tv_desc:
			if (!TextUtils.isEmpty(packId) && data != null) {
				intent = new Intent(this, PlanEditInfoActivity.class);
				intent.putExtra("from", "description");
				intent.putExtra("id", packId);
				intent.putExtra("careName", data.getCareName());
				intent.putExtra("price", "0");
				intent.putExtra("description", data.getCareDesc());
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.layout_time:
			// The dialog opens at the current startTime. Its listener replaces both startTime and
			// the label, so the next submit sends the chosen value.
			TimeDialog dialog = new TimeDialog(this, startTime);
			dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {

				@Override
				public void onTimeResult(String result) {
					startTime = result;
					tv_time.setText(startTime);
				}
			});
			dialog.show();
			break;
		case R.id.btn_submit:
			if (mDialog != null) {
				mDialog.show();
			}
			// patientIds is sent as the single comma-joined string received in the intent extra,
			// not as a split list.
			HttpCommClient.getInstance().addSendOrderNotify(context, mHandler,
					SENDPAYORDERBYNOTICE, packId, String.valueOf(patientIds),
					startTime);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int resultCode, Intent data) {
		// Only RESULT_OK is acted on, and then both name and description from the returned intent
		// replace the values in data and all three text views. this.data is non-null here because
		// the editor is only launched after data has loaded.
		if (resultCode == Activity.RESULT_OK) {
			this.data.setCareDesc(data.getStringExtra("description"));
			this.data.setCareName(data.getStringExtra("careName"));
			tv_title.setText(this.data.getCareName());
			tv_name.setText(this.data.getCareName());
			tv_desc.setText(this.data.getCareDesc());
		}

	}

	public void onLeftClick(View view) {
		this.finish();
	}
}
