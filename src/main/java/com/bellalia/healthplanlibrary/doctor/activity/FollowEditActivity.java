/*
 * Shows an existing care plan identified by packId and lets the user rename it, change its
 * description or go on to choose patients. The plan is fetched with queryCarePlanByOne, but the
 * reply uses the template detail message code and response type, so mHandler fills the header
 * texts and list rows the same way the template detail screen does. Tapping the name or
 * description row opens PlanEditInfoActivity with the current values, and the result code it
 * returns tells onActivityResult which fields to read back. The send button passes packId to
 * HealthPatientActivity, with this class's simple name as the from extra.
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

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.FollowDetailAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailData;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;

public class FollowEditActivity extends BaseActivity implements View.OnClickListener{

	public static final int PACKCAREADD = 26;
	/**
	 * Message code for the plan query; being a constant expression, it can be a case label in
	 * mHandler.
	 */
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	private TextView tv_title,tv_name,tv_desc;
	private LinearLayout layout_name,layout_desc;
	private Button btn_submit;
	private FollowDetailAdapter adapter;
	private NoScrollerListView refreshlistview;
	private CareTemplateDetailData data;
	/**
	 * Plan id from the launching intent; the edit rows need it, and it is forwarded to the patient
	 * screen.
	 */
	private String packId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_follow_edit_layout);
		packId = getIntent().getStringExtra("packId");
		tv_title = (TextView)getViewById(R.id.tv_title);
		tv_title.setFocusable(true);
		tv_name = (TextView)getViewById(R.id.tv_name);
		layout_name = (LinearLayout)getViewById(R.id.layout_name);
		layout_name.setOnClickListener(this);
		tv_desc = (TextView)getViewById(R.id.tv_desc);
		layout_desc = (LinearLayout)getViewById(R.id.layout_desc);
		layout_desc.setOnClickListener(this);
		btn_submit = (Button)getViewById(R.id.btn_submit);
		btn_submit.setText("发送");
		btn_submit.setOnClickListener(this);
		adapter = new FollowDetailAdapter(mThis,this);
		refreshlistview = (NoScrollerListView)getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(adapter);
		refreshlistview.setFocusable(false);
		queryCarePlanByOne();
	}
	
	private void queryCarePlanByOne() {
		if(mDialog != null){
			mDialog.show();
		}
		HttpCommClient.getInstance().queryCarePlanByOne(context, mHandler, QUERYCARETEMPLATEDETAIL, packId);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_submit){
				// No check on data here, so packId is forwarded even before the plan detail has
				// loaded.
				Intent intent = new Intent(this,HealthPatientActivity.class);
		    	intent.putExtra("packId", packId);
		    	intent.putExtra("from", FollowEditActivity.class.getSimpleName());
		    	startActivity(intent);
		}else if(id == R.id.layout_name){
			    	// Without a packId, or before the detail reply has filled data (its name and
			    	// description are passed along), the edit screen is not opened.
			    	if(!TextUtils.isEmpty(packId)&&data!=null){
			        	Intent intent2 = new Intent(this,PlanEditInfoActivity.class);
			        	// The from extra selects which field the edit screen works on; price is
			        	// always "0", and the current name and description both go along.
			        	intent2.putExtra("from", "name");
			        	intent2.putExtra("id", packId);
			        	intent2.putExtra("careName", data.getCareName());
			        	intent2.putExtra("price", "0");
			        	intent2.putExtra("description", data.getCareDesc());
			        	// Request code 100 is not checked on return, because onActivityResult
			        	// branches on the result code only.
			        	startActivityForResult(intent2, 100);
		    		}
		}else if(id == R.id.layout_desc){
					if(!TextUtils.isEmpty(packId)&&data!=null){
				    	// Same launch as the name row except that from is "description".
				    	Intent intent2 = new Intent(this,PlanEditInfoActivity.class);
				    	intent2.putExtra("from", "description");
				    	intent2.putExtra("id", packId);
				    	intent2.putExtra("careName", data.getCareName());
				    	intent2.putExtra("price", "0");
				    	intent2.putExtra("description", data.getCareDesc());
				    	startActivityForResult(intent2, 100);
			    	}
		}
	} 
	
	/**
	 * Any result code other than 124 or 125, such as a cancelled edit, leaves data and the views
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
	  	// 124 reads back both name and description into data, but only the title and name views
	  	// are redrawn here.
	  	if(arg1 == 124){
	  		data.setCareDesc(arg2.getStringExtra("description"));
	  		data.setCareName(arg2.getStringExtra("careName"));
	  		tv_title.setText(data.getCareName());
	  		tv_name.setText(data.getCareName());
		}
	  	
	  	// For 125 only the description is read back and shown.
	  	if(arg1 == 125){
	  		data.setCareDesc(arg2.getStringExtra("description"));
	  		tv_desc.setText(data.getCareDesc());
	  	}
	}
	
	/**
	 * Bound to the main thread's looper when the activity is constructed, so view updates in
	 * handleMessage run on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
           
	           case QUERYCARETEMPLATEDETAIL:
	           {
	        	   if(mDialog != null && mDialog.isShowing()){
	        		   mDialog.dismiss();
	        	   }
	        	   
	        	   // With arg1 == 1, a non-null obj is the parsed response and a null one falls to
	        	   // the toast branch; other arg1 values are not acted on.
	        	   if(msg.arg1 == 1)
	        	   {
	        		   if(msg.obj != null){
		        		   CareTemplateDetailResponse res= (CareTemplateDetailResponse)msg.obj;
		        		   if(res.isSuccess())
		        		   {
		        			   // data is set only here, and that is what enables the name and
		        			   // description rows and the updates in onActivityResult.
		        			   data = res.getData();
		        			   tv_title.setText(data.getCareName());
		        			   tv_name.setText(data.getCareName());
		        			   tv_desc.setText(data.getCareDesc());
		        			   adapter.setDataSet(CommonUitls.getGhnrList(data));
		        			   adapter.notifyDataSetChanged();
		        		   }
	        		   }else
	        		   {
	        			   UIHelper.ToastMessage(FollowEditActivity.this, String.valueOf(msg.obj));
	        		   }
	        	   }
	           }
	           	break;
	           
            }
        };
    };
    
    /**
     * Closes the screen without setting a result.
     */
    public void onLeftClick(View view) {
		finish();
	}


}
