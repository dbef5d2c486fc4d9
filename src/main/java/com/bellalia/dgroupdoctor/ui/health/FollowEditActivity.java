/*
 * Shows an existing care plan, identified by the packId extra, and lets the user edit its name or
 * description before choosing patients. onCreate binds the views and calls queryCarePlanByOne. Its
 * reply on mHandler stores the detail in data and fills the title, name, description and item
 * list. Tapping the name or description row opens PlanEditInfoActivity for a result, and
 * onActivityResult writes the edited values back into data and the views. The send button passes
 * packId to HealthPatientActivity, tagged with this class's simple name.
 */
package com.bellalia.dgroupdoctor.ui.health;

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

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.FollowDetailAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.CareTemplateDetailData;
import com.bellalia.dgroupdoctor.http.bean.CareTemplateDetailResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;

public class FollowEditActivity extends BaseActivity implements View.OnClickListener {
	public static final int PACKCAREADD = 26;
	
	/**
	 * Message code that tags the plan query's reply inside this class's mHandler.
	 */
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	private TextView tv_title,tv_name,tv_desc;
	private Button btn_submit;
	private LinearLayout layout_name,layout_desc;
	private FollowDetailAdapter adapter;
	
	private NoScrollerListView refreshlistview;
	private String packId;
	
	private CareTemplateDetailData data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_follow_edit_layout);

		packId = getIntent().getStringExtra("packId");
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setFocusable(true);
		tv_name = (TextView) getViewById(R.id.tv_name);
		layout_name = (LinearLayout) getViewById(R.id.layout_name);
		layout_name.setOnClickListener(this);
		tv_desc = (TextView) getViewById(R.id.tv_desc);
		layout_desc = (LinearLayout) getViewById(R.id.layout_desc);
		layout_desc.setOnClickListener(this);
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setText("发送");
		btn_submit.setOnClickListener(this);
		adapter = new FollowDetailAdapter(mThis, this);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(adapter);
		refreshlistview.setFocusable(false);
		// Runs after the adapter is attached, because the reply hands its rows straight to that
		// adapter.
		queryCarePlanByOne();
	}

	private void queryCarePlanByOne() {
		if (mDialog != null) {
			mDialog.show();
		}
		HttpCommClient.getInstance().queryCarePlanByOne(context, mHandler,
				QUERYCARETEMPLATEDETAIL, packId);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case QUERYCARETEMPLATEDETAIL:

				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Only arg1 equal to 1 is processed. Within it, a null obj is toasted, while a
				// non-null response that is not successful changes nothing on screen.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						CareTemplateDetailResponse res = (CareTemplateDetailResponse) msg.obj;
						if (res.isSuccess()) {
							data = res.getData();
							tv_title.setText(data.getCareName());
							tv_name.setText(data.getCareName());
							tv_desc.setText(data.getCareDesc());
							adapter.setDataSet(CommonUitls.getGhnrList(data));
							adapter.notifyDataSetChanged();
						}
					} else {
						UIHelper.ToastMessage(FollowEditActivity.this, msg.obj+ "");
					}
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_name:
			// Both rows need a non-empty packId and a loaded data, so taps before the query reply
			// arrives do nothing. The editor receives the current name and description and a fixed
			// price of "0", and its from extra tells it which field is being edited.
			if (!TextUtils.isEmpty(packId) && data != null) {
				intent = new Intent(this, PlanEditInfoActivity.class);
				intent.putExtra("from", "name");
				intent.putExtra("id", packId);
				intent.putExtra("careName", data.getCareName());
				intent.putExtra("price", "0");
				intent.putExtra("description", data.getCareDesc());
				// The request code 100 is never checked, because onActivityResult branches on the
				// result code alone.
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.layout_desc:
			if (!TextUtils.isEmpty(packId) && data != null) {
				intent = new Intent(this, PlanEditInfoActivity.class);
				intent.putExtra("from", "description");
				intent.putExtra("id", packId);
				intent.putExtra("careName", data.getCareName());
				intent.putExtra("price", "0");
				intent.putExtra("description", data.getCareDesc());
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.btn_submit:
			// No server call happens here. HealthPatientActivity receives packId, and its from
			// extra names this screen.
			intent = new Intent(this, HealthPatientActivity.class);
			intent.putExtra("packId", packId);
			intent.putExtra("from", FollowEditActivity.class.getSimpleName());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int resultCode, Intent data) {
		// The intent parameter shadows the field, so this.data refers to the loaded detail. It is
		// non-null here because both editor launches require data != null. Result 124 stores both
		// fields but refreshes only the title and name. Result 125 stores and shows only the
		// description. Any other result code leaves everything unchanged.
		if(resultCode==124) {
			this.data.setCareDesc(data.getStringExtra("description"));
			this.data.setCareName(data.getStringExtra("careName"));
			tv_title.setText(this.data.getCareName());
            tv_name.setText(this.data.getCareName());
		}
		if(resultCode==125) {
			this.data.setCareDesc(data.getStringExtra("description"));
            tv_desc.setText(this.data.getCareDesc());
		}
	}
	
	public void onLeftClick(View view) {
		this.finish();
	}
}
