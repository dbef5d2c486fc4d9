/*
 * Shows a doctor's application identified by the "applyId" extra and lets the user accept or
 * ignore it. initView loads the application through getDoctorApplyByApplyId. mHandler fills the
 * fields, and for status C, M or Z it hides both buttons and shows the accepted, refused or
 * overdue image. A button tap records the choice in approve and sends confirmByDoctorApply. On
 * success the matching result image replaces the buttons and GroupManagementActivity is refreshed
 * if an instance exists.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.ApplyForList;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetDoctorApplyByAppIdResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConfirmDoctorApplyActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request codes that let the two requests share mHandler.
	 */
	private final int CONFIRMDOCTORAPPLY = 111;
	private final int GETDOCTORAPPLY = 112;
	private TextView title,back;
	private TextView name,hospital,departments,job,message;
	private ImageView avatar_img,result_img;
	private Button accept_btn,ignore_btn;

	private String applyId;
	/**
	 * The user's last choice. The handler reads it when the confirm reply arrives to pick the
	 * result image, so it is set before each request is sent.
	 */
	private boolean approve;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_applyfor_details);
		// initData must run first, because initView sends the load request using applyId.
		initData();
		initView();
	}


	private void initData() {
		applyId = getIntent().getStringExtra("applyId");
	}

	private void initView(){
		title = (TextView) getViewById(R.id.tv_title);
		back = (TextView)getViewById(R.id.tv_back);

		name = (TextView)getViewById(R.id.name);
		hospital = (TextView)getViewById(R.id.hospital);
		departments  = (TextView)getViewById(R.id.departments);
		job = (TextView)getViewById(R.id.job);
		avatar_img = (ImageView)getViewById(R.id.avatar_img);
		result_img = (ImageView)getViewById(R.id.result_img);
		accept_btn = (Button)getViewById(R.id.accept_btn);
		ignore_btn = (Button)getViewById(R.id.ignore_btn);
		message = (TextView)getViewById(R.id.message);


		back.setOnClickListener(this);
		accept_btn.setOnClickListener(this);
		ignore_btn.setOnClickListener(this);
		if(mDialog!=null){
			mDialog.show();
		}
		// The reply arrives in mHandler as GETDOCTORAPPLY; the dialog shown just above is closed
		// there.
		HttpCommClient.getInstance().getDoctorApplyByApplyId(context, mHandler, GETDOCTORAPPLY, applyId);

	}

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK so the screen can be started from a context that is not an
	 * Activity.
	 */
	public static void openUI(Context context,String applyId){
		Intent i = new Intent(context, ConfirmDoctorApplyActivity.class);
		i.putExtra("applyId", applyId);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.ignore_btn:
			// Ignoring is sent as approve = false; on success the refused image is shown.
			approve=false;
			if (mDialog != null) {
				mDialog.show();
			}
			HttpCommClient.getInstance().confirmByDoctorApply(context, mHandler, CONFIRMDOCTORAPPLY, applyId, approve);
			break;
		case R.id.accept_btn:
			approve=true;
			if (mDialog != null) {
				mDialog.show();
			}
			HttpCommClient.getInstance().confirmByDoctorApply(context, mHandler, CONFIRMDOCTORAPPLY, applyId, approve);
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETDOCTORAPPLY:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// When arg1 is not 1, the reply only closes the dialog.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						GetDoctorApplyByAppIdResponse res = (GetDoctorApplyByAppIdResponse) msg.obj;
						if (res.isSuccess()) {
							ApplyForList applyForList=res.getData();
							if(applyForList!=null){
								name.setText(applyForList.getName());
								hospital.setText(applyForList.getHospital());
								departments.setText(applyForList.getDepartments());
								job.setText(applyForList.getTitle());
								message.setText(applyForList.getApplyMsg());
								ImageLoader.getInstance().displayImage(applyForList.getHeadPicFileName(), avatar_img);
								String status=applyForList.getApplyStatus();
								// Any other status keeps both buttons visible, leaving the
								// application open for a decision.
								if("C".equals(status)){
									ignore_btn.setVisibility(View.GONE);
									accept_btn.setVisibility(View.GONE);
									result_img.setVisibility(View.VISIBLE);
									result_img.setImageResource(R.drawable.report_accept_img);
								}else if("M".equals(status)){
									ignore_btn.setVisibility(View.GONE);
									accept_btn.setVisibility(View.GONE);
									result_img.setVisibility(View.VISIBLE);
									result_img.setImageResource(R.drawable.report_refuse_img);
								} else if("Z".equals(status)){
									ignore_btn.setVisibility(View.GONE);
									accept_btn.setVisibility(View.GONE);
									result_img.setVisibility(View.VISIBLE);
									result_img.setImageResource(R.drawable.report_overdue_img);
								}
							}
						}
					} else {
						UIHelper.ToastMessage(ConfirmDoctorApplyActivity.this, String.valueOf(msg.obj));
					}
				}
				break;

			case CONFIRMDOCTORAPPLY:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							// Chooses the image from the button that sent this request, not from
							// the reply.
							if(approve){
								ignore_btn.setVisibility(View.GONE);
								accept_btn.setVisibility(View.GONE);
								result_img.setVisibility(View.VISIBLE);
								result_img.setImageResource(R.drawable.report_accept_img);
							}else{
								ignore_btn.setVisibility(View.GONE);
								accept_btn.setVisibility(View.GONE);
								result_img.setVisibility(View.VISIBLE);
								result_img.setImageResource(R.drawable.report_refuse_img);
							}
							// The static instance is null when that screen is not alive; otherwise
							// it is refreshed to reflect the decision.
							if(GroupManagementActivity.instance!=null){
								GroupManagementActivity.instance.updateView();
							}
						}
					} else {
						UIHelper.ToastMessage(ConfirmDoctorApplyActivity.this, String.valueOf(msg.obj));
					}
				}
				break;
			default:
				break;
			}
		}
	};

}
