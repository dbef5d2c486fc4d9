/*
 * Shows one month's income breakdown in a list. onCreate builds the views and adapter, then
 * getData reads the IncomeMonth extra "IncomeDetail", titles the screen with its month and
 * requests the details using the stored access token. The handler receives that reply under code 0
 * and either refills the list or shows the error text as a toast.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.IncomeDetailAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.IncomeDetailCategory;
import com.bellalia.dgroupdoctor.entity.IncomeMonth;
import com.bellalia.dgroupdoctor.http.HttpCommClient;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private ListView detail_lv;
	private TextView back;

	/**
	 * Shared with the adapter, so it is changed in place and never reassigned, or the list would
	 * stop reflecting updates.
	 */
	private List<IncomeDetailCategory> incomeDetailCategories = new ArrayList<>();
	private IncomeDetailAdapter incomeDetailAdapter;
	private IncomeMonth incomeMonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		initView();
		// initView must run first because getData writes to title.
		getData();
	}
	
	private void initView() {
		Logger.d("devlog","initView()");
		title = (TextView) findViewById(R.id.title);
		detail_lv = (ListView) findViewById(R.id.detail_lv);
		back = (TextView) findViewById(R.id.back);
		incomeDetailAdapter = new IncomeDetailAdapter(incomeDetailCategories, context);
		detail_lv.setAdapter(incomeDetailAdapter);
		back.setOnClickListener(this);
	}
	
	private void getData() {
		Logger.d("devlog", "getData()");
		Intent intent = getIntent();
		incomeMonth = (IncomeMonth) intent.getSerializableExtra("IncomeDetail");
		// Without the extra no request is made, the title stays as laid out and the list stays
		// empty.
		if (incomeMonth!=null) {
			title.setText(incomeMonth.getMonth()+"账单");
			if (mDialog != null) {
				mDialog.show();
			}
			// Request code 0 is the what value the handler matches below.
			HttpCommClient.getInstance().getIncomeDetail(context, handler, 0,
					UserSp.getInstance(context).getAccessToken(""), incomeMonth.getMonth());
		}
		
	}
	protected Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: 
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					// The elements are cast without checking, so the reply must hold
					// IncomeDetailCategory items.
					if (msg.obj != null && msg.obj instanceof List) {
						// Clearing before addAll replaces the old rows instead of appending to
						// them.
						incomeDetailCategories.clear();
						incomeDetailCategories.addAll((List<IncomeDetailCategory>) msg.obj);
						incomeDetailAdapter.notifyDataSetChanged();
					}
				} else {
					// On failure obj is expected to carry the error message as a String.
					UIHelper.ToastMessage(OrderDetailActivity.this, (String) msg.obj);
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
