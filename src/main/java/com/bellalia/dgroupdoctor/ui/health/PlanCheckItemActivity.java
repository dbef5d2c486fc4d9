/*
 * Shows one care item's check plan: its time, its reminder text and its list of checks. onCreate
 * reads careItemId from the intent, binds the empty adapter, shows the progress dialog and sends a
 * single detail request. The reply comes back to mHandler under GETCHECKITEMDETAIL. That branch
 * dismisses the dialog and then either fills the two labels and the list when data is present, or
 * toasts the error.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.HealthCheckItemAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetCheckItemDetailResponse;

/**
 * 计划设置   检查项目
 *
 */
public class PlanCheckItemActivity extends BaseActivity implements View.OnClickListener{
	private final int GETCHECKITEMDETAIL=234;
	private String careItemId;
	private TextView tv_time;
	private TextView tv_desc;
	private HealthCheckItemAdapter checkItemAdapter;
	private NoScrollerListView refreshlistview;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_check_item);
		// Passed unchanged to the request; a missing extra gives null.
		careItemId=getIntent().getStringExtra("careItemId");
		tv_time=getViewById(R.id.tv_time);
		tv_time.setFocusable(true);
		tv_desc=getViewById(R.id.tv_desc);
		checkItemAdapter=new HealthCheckItemAdapter(this);
		refreshlistview=getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(checkItemAdapter);
		checkItemAdapter.notifyDataSetChanged();
		if(mDialog!=null){
			mDialog.show();
		}
			// Sent once per creation, and no refresh path exists, so the shown data stays as first
			// loaded.
			HttpCommClient.getInstance().getCheckItemDetail(context, mHandler, GETCHECKITEMDETAIL, careItemId, "1");
	
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETCHECKITEMDETAIL:
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.dismiss();
				}
				// An arg1 of 1 marks a completed call; any other value carries the error text in
				// obj.
				if(msg.arg1==1){
					if(null!=msg.obj){
						GetCheckItemDetailResponse res=(GetCheckItemDetailResponse) msg.obj;
						// A reply with null data leaves the labels and list as they were, and
						// shows no message.
						if(res.getData()!=null){
							tv_time.setText(res.getData().getCheckTimeStr());
							tv_desc.setText(res.getData().getReminders());
							checkItemAdapter.setDataSet(res.getData().getChecks());
							checkItemAdapter.notifyDataSetChanged();
						}
						
					}
				}else{
					UIHelper.ToastMessage(context, String.valueOf(msg.obj));
				}
				break;
			default:
				break;
			}
		}
	};
	public void onLeftClick(View view) {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
