/*
 * Shows a care plan before sending it to chosen patients at a chosen start time. packId and a
 * comma-separated patientIds string come from the launching intent. The plan is loaded with
 * queryCarePlanByOne and shown as on the plan edit screen, and its name and description can be
 * edited through PlanEditInfoActivity. The start time begins as the current time and can be
 * replaced through TimeDialog. The send button posts addSendOrderNotify with packId, patientIds
 * and startTime; replies to both requests reach mHandler, told apart by msg.what. After a
 * successful send, the activity registered for a fixed action in this app's package is started
 * with FLAG_ACTIVITY_CLEAR_TOP, and this screen closes.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.FollowDetailAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailData;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.TimeDialog;

public class FollowEditTimeActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Message code for the send request. It must differ from the other codes mHandler switches on,
	 * since replies are told apart only by what.
	 */
	public static final int SENDPAYORDERBYNOTICE = 0xd5;
	public static final int PACKCAREADD = 26;
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	private TextView tv_title,tv_name,tv_desc,tv_time;
	private LinearLayout layout_time;
	private Button btn_submit;
	private FollowDetailAdapter adapter;
	private NoScrollerListView refreshlistview;
	private CareTemplateDetailData data;
	/**
	 * startTime is kept as the string that is both displayed and sent; patientIds is the
	 * comma-separated list exactly as passed in.
	 */
	private String packId,patientIds,startTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_follow_edittime_layout);
		packId = getIntent().getStringExtra("packId");
		patientIds = getIntent().getStringExtra("patientIds");
		tv_title = (TextView)getViewById(R.id.tv_title);
		tv_name = (TextView)getViewById(R.id.tv_name);
		tv_name.setOnClickListener(this);
		tv_desc = (TextView)getViewById(R.id.tv_desc);
		tv_desc.setOnClickListener(this);
		btn_submit = (Button)getViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		// Defaults to the moment the screen opens, formatted by TimeUtils.s_long_2_str, so a send
		// without touching the time row uses this value.
		startTime = TimeUtils.s_long_2_str(System.currentTimeMillis());
		tv_time = (TextView)getViewById(R.id.tv_time);
		tv_time.setText(startTime);
		layout_time = (LinearLayout)getViewById(R.id.layout_time);
		layout_time.setOnClickListener(this);
		adapter = new FollowDetailAdapter(mThis,this);
		refreshlistview = (NoScrollerListView)getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(adapter);
		btn_submit.setText("发送");
		// The label shows how many ids patientIds holds: "7,9,12" splits into 3 and gets "(3)"
		// appended. String.split drops trailing empty pieces, so "7,9," counts 2. An empty or null
		// string keeps the plain label.
		if(!TextUtils.isEmpty(patientIds)){
			String[] list = patientIds.split(",");
			btn_submit.setText("发送("+list.length+")");
		}
		queryCareTemplateDetail();
	}
	
	private void queryCareTemplateDetail(){
		if(mDialog != null){
			mDialog.show();
		}
		HttpCommClient.getInstance().queryCarePlanByOne(context, mHandler, QUERYCARETEMPLATEDETAIL, packId);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_submit){
				if(mDialog != null){
					mDialog.show();
				}
				// The time sent is whatever startTime holds at tap time: either the default from
				// onCreate or the last TimeDialog pick.
				HttpCommClient.getInstance().addSendOrderNotify(context, mHandler, SENDPAYORDERBYNOTICE,packId, String.valueOf(patientIds), startTime);
		}else if(id == R.id.tv_name){
				// The edit screen opens only once packId is set and the plan detail has filled
				// data.
				if(!TextUtils.isEmpty(packId)&&data!=null){
					Intent intent2 = new Intent(this,PlanEditInfoActivity.class);
					intent2.putExtra("from", "name");
					intent2.putExtra("id", packId);
					intent2.putExtra("careName", data.getCareName());
					intent2.putExtra("price", "0");
					intent2.putExtra("description", data.getCareDesc());
					startActivityForResult(intent2, 100);
				}
		}else if(id == R.id.tv_desc){
				if(!TextUtils.isEmpty(packId)&&data!=null){
					Intent intent2 = new Intent(this,PlanEditInfoActivity.class);
					intent2.putExtra("from", "description");
					intent2.putExtra("id", packId);
					intent2.putExtra("careName", data.getCareName());
					intent2.putExtra("price", "0");
					intent2.putExtra("description", data.getCareDesc());
					startActivityForResult(intent2, 100);
				}
		}else if(id == R.id.layout_time){
				// The dialog opens on the current startTime. Its callback overwrites both the
				// field and the shown text, so the next send uses the picked value.
				TimeDialog dialog = new TimeDialog(this,startTime);
				dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
					
					@Override
					public void onTimeResult(String timestamp) {
						startTime = timestamp;
						tv_time.setText(startTime);
					}
				});
				dialog.show();
		}
	} 
	
	/**
	 * Branches on the result code alone; the request code in arg0 is not checked, and any other
	 * code leaves data and the views as they are.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
	  	// 124 (name) or 125 (description) from PlanEditInfoActivity. Both name and description are
	  	// read back and all three rows refreshed.
	  	if(arg1 == 124 || arg1 == 125){
	  		data.setCareDesc(arg2.getStringExtra("description"));
	  		data.setCareName(arg2.getStringExtra("careName"));
	  		tv_title.setText(data.getCareName());
	  		tv_name.setText(data.getCareName());
	  		tv_desc.setText(data.getCareDesc());
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case SENDPAYORDERBYNOTICE:
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                // With arg1 == 1, a non-null obj is the parsed response; a null obj, or any other
                // arg1, puts String.valueOf(obj) in a toast.
                if(msg.arg1 == 1)
                {
                    if(msg.obj != null){
                        BaseResponse res= (BaseResponse)msg.obj;
                        if(res.isSuccess())
                        {
                            UIHelper.ToastMessage(FollowEditTimeActivity.this, "发送成功！");
                            // The target is resolved by action and default category, and
                            // setPackage limits resolution to this app's own package.
                            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an instance
                            // already in the task. patientFlag is passed as true.
                            Intent intent = new Intent();
                            intent.setAction("com.bellalia.doctor.ui.MainActivity");
                            intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("patientFlag", true);
                            startActivity(intent);
                            finish();
                        }
                    }else
                    {
                        UIHelper.ToastMessage(FollowEditTimeActivity.this, String.valueOf(msg.obj));
                    }
                }else
                {
                    UIHelper.ToastMessage(FollowEditTimeActivity.this, String.valueOf(msg.obj));
                }
            	break;
	           case QUERYCARETEMPLATEDETAIL:
	           {
	        	   if(mDialog != null && mDialog.isShowing()){
	        		   mDialog.dismiss();
	        	   }
	        	   
	        	   // Only arg1 == 1 is acted on here; a null obj then falls to the toast branch.
	        	   if(msg.arg1 == 1)
	        	   {
	        		   if(msg.obj != null){
		        		   CareTemplateDetailResponse res= (CareTemplateDetailResponse)msg.obj;
		        		   if(res.isSuccess())
		        		   {
		        			   // data is set only here, which enables the name and description
		        			   // edits and the updates in onActivityResult.
		        			   data = res.getData();
		        			   tv_title.setText(data.getCareName());
		        			   tv_name.setText(data.getCareName());
		        			   tv_desc.setText(data.getCareDesc());
							   adapter.setDataSet(CommonUitls.getGhnrList(data));
		        			   adapter.notifyDataSetChanged();
		        		   }
	        		   }else
	        		   {
	        			   UIHelper.ToastMessage(FollowEditTimeActivity.this, String.valueOf(msg.obj));
	        		   }
	        	   }
	           }
	           	break;
	           
            }
        };
    };

	/**
	 * Closes the screen without sending.
	 */
	public void onLeftClick(View view) {
		finish();
	}


}
