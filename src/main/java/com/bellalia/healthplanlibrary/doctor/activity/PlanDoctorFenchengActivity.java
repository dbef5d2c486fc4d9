/*
 * Edits one doctor's split ratio and reminder flag for the screen that launched it. The userid,
 * fengcheng, balance and isReceiveRemind extras prefill the form, and the switch listener keeps
 * isReceiveRemind at "1" or "0". On submit the typed value is checked against balance; when it
 * passes, userid, fengcheng and isReceiveRemind are returned with RESULT_OK and the screen closes.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;

public class PlanDoctorFenchengActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private TextView tv_title, tv_balance;
	private EditText edit_price;
	private TextView btn_submit;
	private UISwitchButton btn_tixing;
	private String fengcheng;
	private String userid;
	/**是否接收提醒，"1"为接收**/
	private String isReceiveRemind = "0";
	/**剩余分成比例**/
	private String balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_edit_fencheng_layout);
		userid = getIntent().getStringExtra("userid");
		fengcheng = getIntent().getStringExtra("fengcheng");
		balance= getIntent().getStringExtra("balance");
		// Null when the extra is absent; the check below treats null like any value other than "1"
		// and leaves the switch off.
		isReceiveRemind = getIntent().getStringExtra("isReceiveRemind");
		tv_title = getViewById(R.id.tv_title);
		tv_title.setText("设置分成比例");
		edit_price = getViewById(R.id.edit_price);
		edit_price.setText(fengcheng);
		edit_price.setVisibility(View.VISIBLE);
		// Places the cursor after the prefilled value.
		edit_price.setSelection(edit_price.getText().length());
		edit_price.getSelectionStart();
		tv_balance = getViewById(R.id.tv_balance);
		tv_balance.setText("剩余分成比例" + balance + "%");

		btn_tixing = getViewById(R.id.btn_tixing);
		btn_tixing.setOnCheckedChangeListener(this);
		if (!TextUtils.isEmpty(isReceiveRemind) && isReceiveRemind.equals("1")) {
			btn_tixing.setChecked(true);
		} else {
			btn_tixing.setChecked(false);
		}
		btn_submit = getViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		if (id == R.id.btn_tixing) {
			if (isChecked) {
				isReceiveRemind = "1";
			} else {
				isReceiveRemind = "0";
			}

		}
	}

	public void onLeftClick(View view) {
		finish();
	}

	/**
	 * True for any string Integer.parseInt accepts, including a signed one such as "-5"; false for
	 * an empty string, a decimal such as "2.5" or a number outside int range.
	 */
	private static boolean isInteger(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_submit) {
			fengcheng = edit_price.getText().toString();
			if (TextUtils.isEmpty(fengcheng)) {
				UIHelper.ToastMessage(PlanDoctorFenchengActivity.this, "分成比例不能为空，请输入");
			} else if (!isInteger(fengcheng)) {
				UIHelper.ToastMessage(PlanDoctorFenchengActivity.this, "请输入" + balance + "以内的整数");
			} else if(Integer.parseInt(balance) == 0 && Integer.parseInt(balance)-Integer.parseInt(fengcheng)<0){
                UIHelper.ToastMessage(PlanDoctorFenchengActivity.this, "当前无剩余可分配比例");
            }else if(Integer.parseInt(balance)>0 && Integer.parseInt(balance)-Integer.parseInt(fengcheng)<0){
                UIHelper.ToastMessage(PlanDoctorFenchengActivity.this, "请输入" + balance + "以内的整数");
			}else {
				// Reached only after every check passes; the launcher reads these three extras in
				// its result handler.
				Intent intent = new Intent();
				intent.putExtra("userid", userid);
				intent.putExtra("fengcheng", fengcheng);
				intent.putExtra("isReceiveRemind", isReceiveRemind);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}
}
