/*
 * Shows the doctor's income summary and a list of monthly income categories. getData sends two
 * requests through HttpCommClient to a single handler, using what 0 for the totals and what 1 for
 * the monthly list. The list grows inside categories, which the adapter shares. Tapping a row
 * opens its month in OrderDetailActivity, and the right-hand title button opens
 * SettlementActivity.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.IncomeAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.IncomeInfo;
import com.bellalia.dgroupdoctor.entity.IncomeMonth;
import com.bellalia.dgroupdoctor.entity.IncomeMonthCategory;
import com.bellalia.dgroupdoctor.http.HttpCommClient;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class IncomeFormsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView total_income;
	private TextView wait_incom;
	private ListView income_lv;
	private IncomeAdapter incomeAdapter;
	private TextView back;
	private TextView tv_right;
	/**
	 * The adapter shares this list, so anything added to it shows up after notifyDataSetChanged.
	 */
	private List<IncomeMonthCategory> categories = new ArrayList<IncomeMonthCategory>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_form);
		initView();
		getData();
	}

	private void initView() {
		total_income = (TextView) findViewById(R.id.total_income);
		wait_incom = (TextView) findViewById(R.id.wait_incom);
		income_lv = (ListView) findViewById(R.id.income_lv);
		incomeAdapter = new IncomeAdapter(context, categories);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		income_lv.setOnItemClickListener(this);
		income_lv.setAdapter(incomeAdapter);
	}

	private void getData() {
		if (null != mDialog) {
			mDialog.show();
		}
		// Both requests run concurrently; whichever reply arrives first dismisses the progress
		// dialog.
		HttpCommClient.getInstance().getIncome(context, handler, 0,
				UserSp.getInstance(context).getAccessToken(""));
		HttpCommClient.getInstance().getIncomeMonth(context, handler, 1,
				UserSp.getInstance(context).getAccessToken(""));
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// The row's ViewHolder tag carries its IncomeMonth; rows without such a tag, or a null
		// view, are ignored.
		if (null != view && view.getTag() instanceof IncomeAdapter.ViewHolder) {
			IncomeMonth incomeMonth = ((IncomeAdapter.ViewHolder) view.getTag()).incomeMonth;
			Intent intent = new Intent(this, OrderDetailActivity.class);
			intent.putExtra("IncomeDetail", incomeMonth);
			startActivity(intent);
		}
	}

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (null != msg.obj && msg.obj instanceof IncomeInfo) {
						// BigDecimal.valueOf(value, 2) treats the value as hundredths: 12345
						// becomes 123.45, and the "0.00" format prints "123.45"; 5 prints "0.05".
						BigDecimal totalIncome = BigDecimal.valueOf(((IncomeInfo) msg.obj)
								.getTotalIncome(), 2);
						BigDecimal waitIncome = BigDecimal.valueOf(((IncomeInfo) msg.obj).getOutIncome(), 2);
						DecimalFormat df = new DecimalFormat("0.00");
						total_income.setText("" + df.format(totalIncome));
						wait_incom.setText("" + df.format(waitIncome));
					}
				} else {
					// On failure obj is expected to be the error message String.
					UIHelper.ToastMessage(IncomeFormsActivity.this,
							(String) msg.obj);
				}
				break;
			case 1:
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (null != msg.obj && msg.obj instanceof List<?>) {
						// Appends rather than replaces, so the list holds one copy of each reply
						// received.
						categories.addAll((List<IncomeMonthCategory>) msg.obj);
						incomeAdapter.notifyDataSetChanged();
					}
				} else {
					UIHelper.ToastMessage(IncomeFormsActivity.this,
							(String) msg.obj);
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_right:
			Intent intent = new Intent(this, SettlementActivity.class);
			startActivity(intent);
			break;
		}
	}
}
