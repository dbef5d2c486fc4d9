/*
 * Shows the check items of one checkup category for a patient. onCreate binds the views, attaches
 * a BloodNormalAdapter and calls initData. initData reads checkUpId, patientId and an optional
 * title from the intent and requests the items through HttpCommClient. mHandler receives the reply
 * under GET_CHECK_ITEM, replaces the adapter rows and retitles the screen from the first item's
 * name.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.BloodNormalAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.entity.BloodNormalModel;
import com.bellalia.healthplanlibrary.patient.http.HttpCommClient;

import java.util.List;

public class BloodNormalActivity extends BaseActivity {
	private RelativeLayout group_personal_data_top;
	private Button btn_back;
	private NoScrollerListView listview;

	private BloodNormalAdapter mAdapter;

	private static final int GET_CHECK_ITEM = 100;
	private TextView tv_title;
	private String checkName = "";

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CHECK_ITEM:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BloodNormalModel res = (BloodNormalModel) msg.obj;
						// Only result code 1 is accepted. Any other code leaves the list as it was
						// and shows no message.
						if (res.getResultCode()==1) {
							List<BloodNormalModel.DataBean> list = res.getData();
							if ( list!=null && list.size()>0) {

								// A non-empty name on the first item overrides the title taken
								// from the intent. An empty name keeps the intent title.
								BloodNormalModel.DataBean info = list.get(0);
								if (!TextUtils.isEmpty(info.getItemName())) {
									tv_title.setText(info.getItemName());
								}
							}
							// Rows are replaced, not appended, so a repeated reply does not
							// duplicate entries.
							mAdapter.removeAll();
							mAdapter.addData(list);
							mAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// obj is toasted through String.valueOf, so a null obj shows the text "null".
					UIHelper.ToastMessage(BloodNormalActivity.this,
							String.valueOf(msg.obj));
				}
				break;

			default:
				break;
			}
		}

	};
	TextView mTvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_activity_blood_normal);
		// bindViews must come before the adapter is set and before initData, because both write to
		// listview and tv_title.
		bindViews();
		mAdapter = new BloodNormalAdapter(BloodNormalActivity.this);
		listview.setAdapter(mAdapter);
		initData();
	}

	private void bindViews() {
		group_personal_data_top = (RelativeLayout) findViewById(R.id.group_personal_data_top);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		tv_title = (TextView) findViewById(R.id.tv_title);
		listview = (NoScrollerListView) findViewById(R.id.listview);

	}

	private void initData() {

		String checkUpId = getIntent().getStringExtra("checkUpId");
		String patientId = getIntent().getStringExtra("patientId");

		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
		}

		// mDialog is shown without a null check, so BaseActivity must already have created it. The
		// GET_CHECK_ITEM branch dismisses it on reply.
		mDialog.show();
		HttpCommClient.getInstance().getCheckItemByClassify(context, mHandler,
				GET_CHECK_ITEM, checkUpId, patientId);
	}

}
