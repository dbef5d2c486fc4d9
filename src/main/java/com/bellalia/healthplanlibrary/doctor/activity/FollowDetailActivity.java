/*
 * Shows one care template, fetched by the id passed in, and lets the user add it when the caller
 * marks it as addable. onCreate wires the views and the list adapter, then starts the detail
 * request. HttpCommClient answers by posting a Message to mHandler: its what field names the
 * request, and its arg1 and obj carry the outcome. A successful detail reply fills the header
 * texts and the list rows. A successful add reply sets result code PACKCAREADD and closes the
 * screen. A progress dialog is shown before each request and dismissed when that request's reply
 * arrives.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.FollowDetailAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailData;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;

public class FollowDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Message code for the detail query. As a final field with a constant initializer it is a
	 * constant expression, so it can serve as a case label in mHandler.
	 */
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	/**
	 * Used both as the add request's message code and as the result code handed back to the caller
	 * when the add succeeds.
	 */
	public static final int PACKCAREADD = 26;
	private TextView tv_title,tv_name,tv_desc;
	private Button btn_submit;
	private FollowDetailAdapter adapter;
	private NoScrollerListView refreshlistview;
	/**
	 * Template id from the launching intent; it is sent with both the detail query and the add
	 * request.
	 */
	private String tmplateId;
	private CareTemplateDetailData data;
	/**
	 * Only the value "0" shows the add button; null or any other value hides it.
	 */
	private String status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_follow_detail_layout);
		tmplateId = getIntent().getStringExtra("tmplateId");
		status = getIntent().getStringExtra("status");
		tv_title = (TextView)getViewById(R.id.tv_title);
		tv_name = (TextView)getViewById(R.id.tv_name);
		tv_desc = (TextView)getViewById(R.id.tv_desc);
		btn_submit = (Button)getViewById(R.id.btn_submit);
		btn_submit.setText("添加");
		btn_submit.setOnClickListener(this);
		adapter = new FollowDetailAdapter(mThis,this);
		refreshlistview = (NoScrollerListView)getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(adapter);
		if("0".equals(status)){
			btn_submit.setVisibility(View.VISIBLE);
		}else{
			btn_submit.setVisibility(View.GONE);
		}
		queryCareTemplateDetail();
	}
	
	private void queryCareTemplateDetail(){
		if(mDialog != null){
			mDialog.show();
		}
		HttpCommClient.getInstance().queryCareTemplateDetail(context, mHandler, QUERYCARETEMPLATEDETAIL, tmplateId);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_submit){
			if(mDialog != null){
				mDialog.show();
			}
			// Sends the template id with a fixed "4" and the company id from DoctorHelper; the
			// reply returns to mHandler under PACKCAREADD.
			HttpCommClient.getInstance().packCareAdd(context, mHandler, PACKCAREADD, tmplateId,"4" ,DoctorHelper.method.getCompanyId());
		}
	} 
	
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to that
	 * thread's looper and handleMessage can touch views directly.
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
	        	   
	        	   // An arg1 of 1 means obj is read as the parsed response; any other value sends
	        	   // obj through String.valueOf into a toast.
	        	   if(msg.arg1 == 1)
	        	   {
	        		   if(msg.obj != null){
		        		   CareTemplateDetailResponse res= (CareTemplateDetailResponse)msg.obj;
		        		   if(res.isSuccess())
		        		   {
		        			   data = res.getData();
		        			   tv_title.setText(data.getCareName());
		        			   tv_name.setText(data.getCareName());
		        			   tv_desc.setText(data.getCareDesc());
		        			   // The rows are rebuilt from the whole detail object and the list is
		        			   // redrawn; an unsuccessful response changes nothing on screen.
		        			   adapter.setDataSet(CommonUitls.getGhnrList(data));
		        			   adapter.notifyDataSetChanged();
		        		   }
	        		   }
	        	   }else
	        	   {
	        		   UIHelper.ToastMessage(FollowDetailActivity.this, String.valueOf(msg.obj));
	        	   }
	           }
	           	break;
	           case PACKCAREADD:{
	        	   if(mDialog != null && mDialog.isShowing()){
	        		   mDialog.dismiss();
	        	   }
	        	   
	        	   if(msg.arg1 == 1)
	             	{
	             	   if(msg.obj != null){
		             	   BaseResponse res = (BaseResponse)msg.obj;
		                   if(res.isSuccess()){
		                	   // The caller can test for result code 26 to learn the template was
		                	   // added; an unsuccessful response leaves the screen open.
		                	   setResult(PACKCAREADD);
		                	   finish();
		                   }
	             	   }
	             	}
	        	   else
	             	{
	             		UIHelper.ToastMessage(FollowDetailActivity.this, String.valueOf(msg.obj));
	             	}
	             }break;
             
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
