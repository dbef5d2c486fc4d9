/*
 * Loads a care order's items grouped by date and lists them, and tells the caller whether anything
 * changed. onCreate reads the order id and type from the intent and requests the grouped items.
 * The handler puts the care name in both title views and converts the returned groups into adapter
 * rows. Leaving the screen returns RESULT_OK only when isUpdate has been set.
 */
package com.bellalia.dgroupdoctor.ui.health;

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
import com.bellalia.dgroupdoctor.adapter.PlanOrderTimeAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.FindCareOrderGroupByDateResponse;
import com.bellalia.dgroupdoctor.http.bean.Ghnr;
import com.bellalia.dgroupdoctor.utils.CommonUitls;

public class PlanOrderTimeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView tv_title, tv_subtitle, tv_start;
	private NoScrollerListView refreshlistview;
	private PlanOrderTimeAdapter adapter;
	/**
	 * Only a successful ADJUSTORDERCAREDATE reply sets this, and that reply also reloads the list.
	 * It is never cleared, so a later reload does not undo it.
	 */
	private boolean isUpdate;
	private String orderId;
	private String type;
	private String oldDate;
	private String newDate;

	private final int ADJUSTORDERCAREDATE = 23423;
	private final int QUERYCAREPLANITEMPREVIEW = 23;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_item_time_layout);
		type = getIntent().getStringExtra("type");
		orderId = getIntent().getStringExtra("orderId");
		oldDate = getIntent().getStringExtra("oldDate");
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_subtitle = (TextView) getViewById(R.id.tv_subtitle);
		tv_start = (TextView) getViewById(R.id.tv_start);
		// The adapter is given this activity along with the context.
		adapter = new PlanOrderTimeAdapter(context, this);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setAdapter(adapter);

		sendRequest();
	}

	/**
	 * The progress dialog is shown here and dismissed in the handler branch for
	 * QUERYCAREPLANITEMPREVIEW.
	 */
	private void sendRequest() {
		if (mDialog != null)
			mDialog.show();
		HttpCommClient.getInstance().findCareOrderGroupByDate(context, mHandler, QUERYCAREPLANITEMPREVIEW,
				orderId, type);
	}

	@Override
	public void onBackPressed() {
		// The back key and the title-bar back button apply the same rule: RESULT_OK only after an
		// update, otherwise the default result.
		if (isUpdate) {
			setResult(RESULT_OK);
		}
		finish();
	}

	public void onLeftClick(View view) {
		if (isUpdate) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	public void adjustOrderCareDate(Ghnr bean) {
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case QUERYCAREPLANITEMPREVIEW:
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				if(msg.arg1 == 1){
					if(msg.obj != null){
						// Here msg.obj is already a parsed response object, not JSON text.
						FindCareOrderGroupByDateResponse res = (FindCareOrderGroupByDateResponse) msg.obj;
						if(res.isSuccess()){
							tv_title.setText(res.getData().getCareName());
							tv_subtitle.setText(res.getData().getCareName());
							// The date groups are converted into a list of rows and replace the
							// adapter's data set.
							adapter.setDataSet(CommonUitls.getOrderTimeGhnrList(res.getData().getCareOrderGroups()));
							adapter.notifyDataSetChanged();
							if(adapter.getDataSet() != null && adapter.getDataSet().size() > 0){
							}
						}
					}
				}else{
					UIHelper.ToastMessage(PlanOrderTimeActivity.this, String.valueOf(msg.obj));
				}
				break;
			case ADJUSTORDERCAREDATE:
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				if(msg.arg1 == 1){
					if(msg.obj != null){
						// A successful adjustment sets isUpdate first and then reloads, so the
						// list shows the new dates.
						BaseResponse res = (BaseResponse) msg.obj;
						if(res.isSuccess()){
							isUpdate = true;
							sendRequest();
						}
					}
				}else{
					UIHelper.ToastMessage(PlanOrderTimeActivity.this, String.valueOf(msg.obj));
				}
				break;
			default:
				break;
			}
		}
	};
}
