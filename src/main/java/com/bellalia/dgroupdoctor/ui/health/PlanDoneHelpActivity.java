/*
 * Shows one help request for an order and lets the doctor answer it by phone or confirm it as
 * handled. onCreate reads orderId and groupId from the intent and starts a fetch of the help
 * record. The Handler fills in the patient details and decides from the record's status whether
 * the action buttons appear. The record stored in data is what later drives the confirm dialog and
 * request. The screen closes after a successful confirm, and after any result from the call
 * screen.
 */
package com.bellalia.dgroupdoctor.ui.health;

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

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetHelpRecordResponse;
import com.bellalia.dgroupdoctor.http.bean.HelpRecord;
import com.bellalia.dgroupdoctor.ui.order.CallPatientActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.dialog.HealthHelpConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("HandlerLeak") 
public class PlanDoneHelpActivity extends BaseActivity implements
		View.OnClickListener {
	
	private ImageView img_statu;
	private LinearLayout layout_bottom;
	private ImageView item_img;
	private TextView tv_name,tv_info,tv_time,tv_desc;
	private Button tv_phoneReply,tv_confirm;
	private String orderId,groupId;

	/**
	 * Both codes serve as msg.what, so the one Handler can tell the fetch result apart from the
	 * confirm result.
	 */
	private final int HELPCONFIRM=32523;
	private final int GETHELPRECORD = 23;
	private HealthHelpConfirmDialog helpConfirmDialog;
	
	/**
	 * Stays null until the fetch succeeds, so tapping confirm before then does nothing.
	 */
	private HelpRecord data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.health_donehelp);
		
		orderId = getIntent().getStringExtra("orderId");
		groupId = getIntent().getStringExtra("groupId");

		img_statu = (ImageView)getViewById(R.id.img_statu);
		img_statu.setVisibility(View.GONE);
		
		layout_bottom =(LinearLayout)getViewById(R.id.layout_bottom);
		
		item_img = (ImageView)getViewById(R.id.item_img);
		tv_name = (TextView)getViewById(R.id.tv_name);
		tv_info = (TextView)getViewById(R.id.tv_info);
		tv_time = (TextView)getViewById(R.id.tv_time);
		tv_desc = (TextView)getViewById(R.id.tv_desc);
		
		//phonereply
		tv_phoneReply = (Button)getViewById(R.id.tv_phoneReply);
		tv_phoneReply.setOnClickListener(this);
		tv_confirm = (Button)getViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		tv_confirm.setText(Html.fromHtml(getString(R.string.plan_helpconfirm_format)));
		
		// The progress dialog opened here is closed when the GETHELPRECORD message arrives.
		if(mDialog!=null){
			mDialog.show();
		}
		HttpCommClient.getInstance().getHelpRecord(context, mHandler, GETHELPRECORD, orderId);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phoneReply:
			Intent intent = new Intent(this,CallPatientActivity.class);
			intent.putExtra("orderId",orderId);
			intent.putExtra("groupId",groupId);
			intent.putExtra("helpMessage","求助");
			intent.putExtra("from",PlanDoneHelpActivity.class.getSimpleName());
			// Request code 100 is not checked on return; onActivityResult closes this screen for
			// any result.
			startActivityForResult(intent,100);
			break;

		case R.id.tv_confirm:
			if(data!=null){
				helpConfirmDialog = new HealthHelpConfirmDialog(PlanDoneHelpActivity.this,data.getHelpMsg(),1);
				helpConfirmDialog.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mDialog!=null){
							mDialog.show();
						}
						
						// The order id comes from the fetched record rather than the intent extra.
						HttpCommClient.getInstance().helpConfirm(context, mHandler, HELPCONFIRM, data.getOrderId());
					}
				});
				helpConfirmDialog.show();
			}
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
			case GETHELPRECORD:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if(msg.obj!=null){
						GetHelpRecordResponse res = (GetHelpRecordResponse)msg.obj;
						data = res.getData();
						if(data!=null){
							tv_name.setText(data.getPatientName());
							String sex = data.getPatientSex();
							// Only "1" maps to the male label. Any other value, including null,
							// maps to the female label.
							if("1".equals(sex)){
								sex="男，";
							}else{
								sex="女，";
							}
							tv_info.setText(sex+ data.getPatientAge()+"岁");
							tv_time.setText(data.getCallTimeStr());
							tv_desc.setText(data.getHelpMsg());
							ImageLoader.getInstance().displayImage(data.getPatientIcon(), item_img,CommonUitls.getHeadOptions());
							
							// Status "1" shows the action buttons. Any other status hides them and
							// shows img_statu, with the cancel background for status "3" and the
							// done background otherwise.
							if("1".equals(data.getStatus())){
								layout_bottom.setVisibility(View.VISIBLE);
								img_statu.setVisibility(View.GONE);
							}else{
								img_statu.setVisibility(View.VISIBLE);
								
								if(!"3".equals(data.getStatus())){
									  img_statu.setBackgroundResource(R.drawable.ic_com_done);
								  }
								  if("3".equals(data.getStatus())){
									  img_statu.setBackgroundResource(R.drawable.ic_com_cancel);
								  }
								layout_bottom.setVisibility(View.GONE);
							}
						}
					}
				}else{
					UIHelper.ToastMessage(context, String.valueOf(msg.obj));
				}
				break;
				case HELPCONFIRM:
					if (mDialog!=null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					// When arg1 is not 1, obj is shown as text; String.valueOf turns a null obj
					// into "null" instead of failing.
					if (msg.arg1 == 1) {//成功
						// The broadcast goes out as a standard system intent with this action. It
						// is separate from the BroadcastManager helper the doctor-manager screen
						// uses.
						sendBroadcast(new Intent().setAction("action.help.receive.message"));
						 UIHelper.ToastMessage(context, "恭喜你，确认成功！");
						 // This screen closes only through this branch. A confirm sent from the
						 // dialog always set helpConfirmDialog first, so the check passes on that
						 // path.
						 if(helpConfirmDialog!=null){
							 helpConfirmDialog.dismiss();
							 finish();
						 }
					} else {//失败
						UIHelper.ToastMessage(context, String.valueOf(msg.obj));
					}
					break;
			}
		}
	};
	
	public void onLeftClick(View view){
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The result and request codes are ignored: returning from the call screen in any way
		// closes this screen too.
		finish();
	}

}
