/*
 * Shows one patient help request for an order and lets the doctor reply by phone or confirm it.
 * onResume fetches the record by the orderId extra, and mHandler receives the reply as
 * GETHELPRECORD, fills the views and keeps the record in data. Confirming goes through
 * HealthHelpConfirmDialog and a helpConfirm request, whose HELPCONFIRM reply broadcasts an action,
 * shows a toast and closes the screen. Coming back from the call screen opens a second confirm
 * dialog for the same order.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetHelpRecordResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.HelpRecord;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.HealthHelpConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlanDoneHelpActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView img_statu;
	private LinearLayout layout_bottom;

	private ImageView item_img;
	private TextView tv_name;
	private TextView tv_info;
	private TextView tv_time;
	private TextView tv_desc;
	private Button tv_phoneReply;
	private Button tv_confirm;
	/**
	 * Record from the last GETHELPRECORD reply; it stays null until that reply arrives, and while
	 * it is null a tap on tv_confirm does nothing.
	 */
	private HelpRecord data;

	/**
	 * Message codes that mHandler switches on; the two must differ so that each reply reaches its
	 * own case.
	 */
	private final int HELPCONFIRM = 32523;
	private final int GETHELPRECORD = 23;

	private HealthHelpConfirmDialog helpConfirmDialog;
	
	private String orderId;
	private String groupId;
	private String patientId;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETHELPRECORD:
				// The loading dialog shown before the request is dismissed whether or not the
				// request succeeded.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						GetHelpRecordResponse response = (GetHelpRecordResponse) msg.obj;
						data = response.getData();
						if (data != null) {
							tv_name.setText(data.getPatientName());
							String sex = data.getPatientSex();
							// Only "1" gives the first label; any other value, null included,
							// gives the second.
							if ("1".equals(sex)) {
								sex = "男，";
							} else {
								sex = "女，";
							}
							tv_info.setText(sex + data.getPatientAge() + "岁");
							tv_time.setText(data.getCallTimeStr());
							tv_desc.setText(data.getHelpMsg());
							ImageLoader.getInstance().displayImage(
									data.getPatientIcon(), item_img,
									CommonUitls.getHeadOptions());
							
							// Status "1" shows the action buttons. Any other status hides them and
							// shows the badge, which is set to the done image for "2" and the
							// cancel image for "3"; other values leave the badge's background
							// unchanged.
							if("1".equals(data.getStatus())){
								layout_bottom.setVisibility(View.VISIBLE);
								img_statu.setVisibility(View.GONE);
							}else {
								img_statu.setVisibility(View.VISIBLE);
								if("2".equals(data.getStatus())){
									img_statu.setBackgroundResource(R.drawable.ic_com_done);
								}
								if("3".equals(data.getStatus())){
									img_statu.setBackgroundResource(R.drawable.ic_com_cancel);
								}
								
								layout_bottom.setVisibility(View.GONE);
							}
						}
					}
				} else {
					UIHelper.ToastMessage(context, String.valueOf(msg.obj));
				}

				break;
			case HELPCONFIRM:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					// Notifies any receiver registered for this action that a help request was
					// confirmed.
					sendBroadcast(new Intent().setAction("action.help.receive.message"));
					UIHelper.ToastMessage(context, "恭喜你，确认成功！");
					// The screen closes only when a confirm dialog exists; both confirm paths
					// create one before they send the request.
					if(helpConfirmDialog != null){
						helpConfirmDialog.dismiss();
						finish();
					}
					
				} else {
					UIHelper.ToastMessage(context, String.valueOf(msg.obj));
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_donehelp);
		// orderId is used for the record fetch and for the confirm that follows a call, while
		// groupId and patientId are only passed on to the call screen.
		orderId = getIntent().getStringExtra("orderId");
		groupId = getIntent().getStringExtra("groupId");
		patientId = getIntent().getStringExtra("patientId");
		img_statu = (ImageView) getViewById(R.id.img_statu);
		img_statu.setVisibility(View.GONE);
		layout_bottom = (LinearLayout) getViewById(R.id.layout_bottom);

		item_img = (ImageView) getViewById(R.id.item_img);
		tv_name = (TextView) getViewById(R.id.tv_name);
		tv_info = (TextView) getViewById(R.id.tv_info);
		tv_time = (TextView) getViewById(R.id.tv_time);
		tv_desc = (TextView) getViewById(R.id.tv_desc);
		tv_phoneReply = (Button) getViewById(R.id.tv_phoneReply);
		tv_phoneReply.setOnClickListener(this);
		tv_confirm = (Button) getViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		// The button label is a string resource parsed as HTML.
		tv_confirm.setText(Html.fromHtml(getString(R.string.plan_helpconfirm_format)));

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_phoneReply) {
			Intent intent = new Intent();
			// Implicit intent by action name; setPackage limits it to an activity in this app, and
			// the result comes back through onActivityResult.
			intent.setAction("com.bellalia.doctor.ui.order.CallPatientActivity");
			intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(
					context.getPackageName());
			intent.putExtra("orderId", orderId);
			intent.putExtra("groupId", groupId);
			intent.putExtra("helpMessage", "求助");
			intent.putExtra("from", PlanDoneHelpActivity.class.getSimpleName());
			intent.putExtra("patientId", patientId);
			startActivityForResult(intent, 100);

		} else if (id == R.id.tv_confirm) {
			// Before the record has loaded, a tap on confirm is ignored.
			if (data != null) {
				helpConfirmDialog = new HealthHelpConfirmDialog(
						PlanDoneHelpActivity.this, data.getHelpMsg(),
						1);
				helpConfirmDialog
						.setConfirmListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mDialog != null) {
									mDialog.show();
								}
								// This path confirms with the record's own order id; the dialog
								// opened after a call uses the orderId extra instead.
								HttpCommClient.getInstance().helpConfirm(
										context, mHandler, HELPCONFIRM,
										data.getOrderId());
							}
						});
				helpConfirmDialog.show();
			}
		}
	}

	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mDialog != null) {
			mDialog.show();
		}
		// onResume runs after onCreate and again on each return to the screen, such as after the
		// call screen, so the record and its status are fetched again each time.
		HttpCommClient.getInstance().getHelpRecord(context, mHandler,
				GETHELPRECORD, orderId);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request or result code leads here; the dialog opens in mode 2, confirming sends
		// helpConfirm for orderId, and cancelling closes the screen.
		helpConfirmDialog = new HealthHelpConfirmDialog(
				PlanDoneHelpActivity.this, "求助",
				2);
		helpConfirmDialog.setConfirmListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("求助".equals("求助")){
					HttpCommClient.getInstance().helpConfirm(
							context, mHandler, HELPCONFIRM, orderId);
				}
			}
		});
		helpConfirmDialog.setCancelListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		helpConfirmDialog.show();
	}
}
