/*
 * Previews the items of a care plan template, grouped by time, in a non-scrolling list. onCreate
 * reads the type, templateId and title extras and calls sendRequest. sendRequest asks for the
 * preview, and mHandler puts the returned care order groups into the adapter. Tapping an entry
 * opens HealthWebActivity.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PlanPreviewAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.FindCareOrderGroupByDateResponse;
import com.bellalia.dgroupdoctor.http.bean.Ghnr;
import com.bellalia.dgroupdoctor.utils.CommonUitls;

public class PlanItemTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private TextView tv_title;
	private TextView tv_subtitle;
	private NoScrollerListView refreshlistview;
	
	private PlanPreviewAdapter adapter;
	
	private String templateId;
	private String type;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_item_time_layout);
		type = getIntent().getStringExtra("type");
		templateId = getIntent().getStringExtra("templateId");
		title = getIntent().getStringExtra("title");
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_subtitle = (TextView) getViewById(R.id.tv_subtitle);
		
		// The same title string fills both the title and the subtitle views.
		tv_title.setText(title);
		tv_subtitle.setText(title);
		adapter = new PlanPreviewAdapter(context);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setAdapter(adapter);
		sendRequest();
	}
	
	private void sendRequest(){
		if(mDialog != null){
			mDialog.show();
		}
		// Sends the template id and type. The reply is delivered to mHandler under
		// QUERYCAREPLANITEMPREVIEW.
		HttpCommClient.getInstance().queryCarePlanItemPreview(context, mHandler, QUERYCAREPLANITEMPREVIEW, templateId,type);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		Ghnr ghnr = (Ghnr) adapter.getDataSet().get(position);
		Intent intent = new Intent();
		intent.setClass(PlanItemTimeActivity.this, HealthWebActivity.class);
		startActivity(intent);
	}
	
	public void onLeftClick(View view) {
		finish();
	}
	
	/**
	 * Message code shared by sendRequest and the matching case in mHandler.
	 */
	private final int QUERYCAREPLANITEMPREVIEW = 23;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case QUERYCAREPLANITEMPREVIEW:
				// The dialog is closed before the result is examined, so it goes away on both
				// success and failure.
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				// An arg1 of 1 signals a completed call. Otherwise obj holds an error that is
				// turned into toast text with String.valueOf.
				if(msg.arg1 == 1){
					if(msg.obj != null){
						FindCareOrderGroupByDateResponse res = (FindCareOrderGroupByDateResponse) msg.obj;
						if(res.isSuccess()){
							// CommonUitls.getOrderTimeGhnrList turns the returned care order
							// groups into Ghnr rows, and setDataSet replaces whatever the adapter
							// showed before.
							adapter.setDataSet(CommonUitls.getOrderTimeGhnrList(res.getData().getCareOrderGroups()));
							adapter.notifyDataSetChanged();
						}
					} else {
						UIHelper.ToastMessage(PlanItemTimeActivity.this, String.valueOf(msg.obj));
					}
				} else {
					UIHelper.ToastMessage(PlanItemTimeActivity.this, String.valueOf(msg.obj));
				}
				break;
			}
		};
	};
}
