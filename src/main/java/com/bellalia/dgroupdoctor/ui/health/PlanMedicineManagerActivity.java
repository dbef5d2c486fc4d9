/*
 * Loads the medication details of one care item and lists its drugs. onCreate shows the progress
 * dialog and requests the details for the careItemId extra straight away. The screen has no
 * refresh, so this is its only request. mHandler receives the reply, fills the adapter through
 * CommonUitls.getDrugList and hides the list when it is empty.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PlanMedicineAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetMedicalCareDetailResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class PlanMedicineManagerActivity extends BaseActivity{
	private NoScrollerListView refreshlistview;
	
	private PlanMedicineAdapter adapter;
	
	private String careItemId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_medicine_manager_layout);
		careItemId = getIntent().getStringExtra("careItemId");
		adapter = new PlanMedicineAdapter(this);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		// Pauses image loading in the list while it is scrolled or flung.
		refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		refreshlistview.setAdapter(adapter);
		if(mDialog != null){
			mDialog.show();
		}
		HttpCommClient.getInstance().getMedicalCareDetail(context, mHandler, GETMEDICALCAREDETAIL, careItemId);
	}
	
	public void onLeftClick(View view) {
		finish();
	}
	
	/**
	 * Message code that routes the reply of getMedicalCareDetail to the case below.
	 */
	private final int GETMEDICALCAREDETAIL = 435;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETMEDICALCAREDETAIL:
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				// An arg1 of 1 means obj is the response. Any other value is shown as a toast.
				if(msg.arg1 == 1){
					if(msg.obj != null){
						GetMedicalCareDetailResponse res = (GetMedicalCareDetailResponse) msg.obj;
						if(res.isSuccess() && res.getData() != null){
							// CommonUitls.getDrugList converts the response data into drug rows,
							// and these replace the adapter's previous data set.
							adapter.setDataSet(CommonUitls.getDrugList(res.getData()));
							adapter.notifyDataSetChanged();
							// An empty or null result hides the list entirely. Any result with at
							// least one drug makes it visible again.
							if(adapter.getDataSet() == null || adapter.getDataSet().size() == 0){
								refreshlistview.setVisibility(View.GONE);
							} else {
								refreshlistview.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					UIHelper.ToastMessage(PlanMedicineManagerActivity.this, String.valueOf(msg.obj));
				}
				break;
			}
		};
	};
}
