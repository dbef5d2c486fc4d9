/*
 * Loads the care items of one order and lists them under the care name. onCreate reads the order
 * id and type from the Intent, binds the views, shows the base-class dialog and calls request with
 * QUERYCAREPLANITEMPREVIEW. doInBackground maps that code to
 * PatientAction.findCareOrderGroupByDate. onSuccess flattens every date group into a single list
 * for the adapter. The dialog is dismissed in onSuccess and in onFailure for that code, so the
 * request code links the call to its callbacks.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.PlanOrderTimeAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.CareOrderGroups;
import com.bellalia.healthplanlibrary.patient.http.bean.FindCareOrderGroupByDateResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.Ghnr;

import java.util.ArrayList;
import java.util.List;

public class PlanOrderTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private String type;
	private String orderId;
	private String sessionStatus;
	private NoScrollerListView refreshlistview;
	private TextView tv_title;
	private TextView tv_subtitle;
	private PlanOrderTimeAdapter adapter;
	private TextView tv_start;
	/**
	 * Request code for loading the care order groups. The same constant must reach request,
	 * doInBackground, onSuccess and onFailure, or the result lands in the default branches and is
	 * ignored.
	 */
	private final int QUERYCAREPLANITEMPREVIEW = 23;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_health_plan_item_time_layout);
		type = getIntent().getStringExtra("type");
		orderId = getIntent().getStringExtra("orderId");
		sessionStatus = getIntent().getStringExtra("sessionStatus");
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_subtitle = (TextView)getViewById(R.id.tv_subtitle);
		tv_start = (TextView)getViewById(R.id.tv_start);
		adapter = new PlanOrderTimeAdapter(context);
		refreshlistview = (NoScrollerListView)getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setAdapter(adapter);
		// The dialog is shown before the request is made; only the QUERYCAREPLANITEMPREVIEW
		// branches of onSuccess and onFailure dismiss it.
		if(mDialog!=null){
			mDialog.show();
		}
		request(QUERYCAREPLANITEMPREVIEW);
	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		Object obj;
		switch (requsetCode) {
		// orderId and type are passed exactly as read from the Intent, so a missing extra reaches
		// the action as null.
		case QUERYCAREPLANITEMPREVIEW: {
			PatientAction action = new PatientAction(context);
			obj = action.findCareOrderGroupByDate(orderId,type);
			break;
		}
		default:
			// Any other code goes to the base class, so the base class's own requests keep
			// working.
			obj = super.doInBackground(requsetCode);
			break;
		}
		return obj;
	}
	
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case QUERYCAREPLANITEMPREVIEW:
			// A null result still reaches the dismiss below. Title and subtitle are both filled
			// with the care name and the list with the items of every date group, only on a
			// successful response.
			if (result != null) {
				FindCareOrderGroupByDateResponse res = (FindCareOrderGroupByDateResponse) result;
				if(res.isSuccess()){
					tv_title.setText(res.getData().getCareName());
					tv_subtitle.setText(res.getData().getCareName());
					// The groups' item lists are joined in group order. For example, groups
					// holding 2 and 3 items give 5 rows. Groups with a null list add nothing, and
					// a null group list gives an empty adapter.
					List<Ghnr> items = new ArrayList<Ghnr>();
					if (res.getData().getCareOrderGroups() != null) {
						for (CareOrderGroups group : res.getData().getCareOrderGroups()) {
							if (group.getCareGhnrs() != null) {
								items.addAll(group.getCareGhnrs());
							}
						}
					}
					// setDataSet alone does not redraw the list, so notifyDataSetChanged follows
					// it.
					adapter.setDataSet(items);
					adapter.notifyDataSetChanged();
				}else{
					// On an unsuccessful response the server message is shown and the list keeps
					// its previous rows.
					UIHelper.ToastMessage(this, res.getResultMsg());
				}
			}
			if(mDialog!=null&&mDialog.isShowing()){
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// The base handling runs first, and the dialog for this screen's own request is closed
		// afterwards.
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case QUERYCAREPLANITEMPREVIEW:
			if(mDialog!=null&&mDialog.isShowing()){
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	public void onLeftClick(View v){
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
