/*
 * Shows the care dates of one order for one plan type and lets the user move a care item to
 * another date. onCreate reads type, orderId and oldDate from the intent, builds the list and
 * sends the first query. The reply reaches mHandler, which sets the care name and fills the
 * adapter. adjustOrderCareDate opens a time picker and sends the change; a successful change sets
 * isUpdate and queries the list again. On leaving, isUpdate decides whether the caller gets
 * RESULT_OK.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanOrderTimeAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindCareOrderGroupByDateResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.Ghnr;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.TimeDialog;

/**
 * y医护圈依据不同计划类型，列出有哪些【关心】名称和日期。
 */
public class PlanOrderTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private NoScrollerListView refreshlistview;
	private PlanOrderTimeAdapter adapter;
	private String type;
	private TextView tv_title,tv_subtitle,tv_start;
	private String orderId;
	private String oldDate,newDate;
	
	/**
	 * Message codes that tell mHandler which request a reply belongs to; they must differ because
	 * both replies share one handler.
	 */
	private final int ADJUSTORDERCAREDATE = 23423;
	private final int QUERYCAREPLANITEMPREVIEW = 23;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.health_plan_item_time_layout);
		
		type = getIntent().getStringExtra("type");
		orderId = getIntent().getStringExtra("orderId");
		oldDate = getIntent().getStringExtra("oldDate");
		tv_title = getViewById(R.id.tv_title);
		tv_subtitle = getViewById(R.id.tv_subtitle);
		tv_start = getViewById(R.id.tv_start);

		adapter = new PlanOrderTimeAdapter(context,this);
		refreshlistview = getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setAdapter(adapter);
		
		sendRequest();
	}
	
	/**
	 * In both cases the loading dialog is closed first; arg1 equal to 1 means obj holds the
	 * response, and any other arg1 shows obj as a toast.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case QUERYCAREPLANITEMPREVIEW:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						FindCareOrderGroupByDateResponse res = (FindCareOrderGroupByDateResponse) msg.obj;
						if (res.isSuccess()) {
							tv_title.setText(res.getData().getCareName());
							tv_subtitle.setText(res.getData().getCareName());
							// CommonUitls turns the care order groups into a list of Ghnr rows
							// before the adapter shows them.
							adapter.setDataSet(CommonUitls.getOrderTimeGhnrList(res.getData().getCareOrderGroups()));
							adapter.notifyDataSetChanged();
							if(adapter.getDataSet() != null && adapter.getDataSet().size() >0){
								
							}
						}
					}
				} else {
					UIHelper.ToastMessage(PlanOrderTimeActivity.this, msg.obj + "");
				}
				break;
				case ADJUSTORDERCAREDATE:
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					if (msg.arg1 == 1) {
						if (msg.obj != null) {
							BaseResponse res = (BaseResponse) msg.obj;
							if (res.isSuccess()) {
								// Records that a date changed, so leaving reports RESULT_OK, then
								// reloads the list to show the new date.
								isUpdate = true;
								sendRequest();
							}
						}
					} else {
						UIHelper.ToastMessage(PlanOrderTimeActivity.this, msg.obj + "");
					}
					break;
			default:
				break;
			}
		}

	};

	/**
	 * The reply comes back to mHandler tagged QUERYCAREPLANITEMPREVIEW.
	 */
	private void sendRequest() {
		if (mDialog != null) {
			mDialog.show();
		}
		HttpCommClient.getInstance().findCareOrderGroupByDate(context,mHandler, QUERYCAREPLANITEMPREVIEW, orderId,type);
	}
	
	public void adjustOrderCareDate(Ghnr ghnr){
		// Overwrites oldDate with the chosen row's full date, so the intent's value only holds
		// until the first adjustment; it also presets the picker.
		oldDate = ghnr.getFullDateStr();
		TimeDialog timeDialog = new TimeDialog(this, oldDate);
		timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
			@Override
			public void onTimeResult(String time) {
				newDate = time;
				if (mDialog != null) {
					mDialog.show();
				}
				// The old date and the picked new date are both sent with the order id and type.
				HttpCommClient.getInstance().adjustOrderCareDate(context, mHandler, ADJUSTORDERCAREDATE, orderId, type, oldDate, newDate);
			}
		});
		timeDialog.show();
	}
	
	@Override
	public void onBackPressed() {
		// RESULT_OK is set only after at least one successful date change.
		if(isUpdate){
			setResult(RESULT_OK);
		}
		finish();
	}

	public void onLeftClick(View v) {
		if(isUpdate){
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		
	}
	
	/**
	 * Starts false and becomes true after the first successful adjustment; nothing in this class
	 * sets it back.
	 */
	private boolean isUpdate = false;
	
}
