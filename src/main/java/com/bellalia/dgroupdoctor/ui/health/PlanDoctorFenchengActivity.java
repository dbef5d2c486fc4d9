/*
 * Lets the user set an integer share percentage for one user and a remind switch, then returns
 * both to the caller. onCreate fills the field and the switch from the intent extras userid,
 * fengcheng, balance and isReceiveRemind. onCheckedChanged sets isReceiveRemind to "1" or "0" as
 * the switch moves. onClick checks the entered value against balance. If it fits, the activity
 * finishes with RESULT_OK and an intent carrying userid, fengcheng and isReceiveRemind.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dgroupdoctor.R;

/**
 * 设置分成比例 
 *
 */
public class PlanDoctorFenchengActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private String userid;
	private String fengcheng;
	private String balance;
	private TextView tv_title;
	private EditText edit_price;
	private TextView tv_balance;
	private TextView btn_submit;
	private UISwitchButton btn_tixing;
	/**
	 * Starts as "0", but onCreate replaces it with the intent extra, which may be null.
	 */
	private String isReceiveRemind="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_edit_fencheng_layout);
		userid = getIntent().getStringExtra("userid");
		fengcheng = getIntent().getStringExtra("fengcheng");
		balance = getIntent().getStringExtra("balance");
		isReceiveRemind = getIntent().getStringExtra("isReceiveRemind");
		tv_title = getViewById(R.id.tv_title);
		tv_title.setText("设置分成比例");
		edit_price = getViewById(R.id.edit_price);
		edit_price.setText(fengcheng);
		edit_price.setVisibility(View.VISIBLE);
		// Puts the cursor after the prefilled value so typing continues at its end.
		edit_price.setSelection(edit_price.getText().length());
		edit_price.getSelectionStart();// 获取光标所在位置
		tv_balance = getViewById(R.id.tv_balance);
		tv_balance.setText("剩余分成比例"+balance+"%");
		
	    btn_tixing=getViewById(R.id.btn_tixing);
	    btn_tixing.setOnCheckedChangeListener(this);
	    // The switch is on only for the exact value "1"; null, empty or any other value turns it
	    // off.
	    if(!TextUtils.isEmpty(isReceiveRemind) && isReceiveRemind.equals("1")){
	    	btn_tixing.setChecked(true);
	    }else{
	    	btn_tixing.setChecked(false);
	    }
		btn_submit = getViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		 int id=buttonView.getId();//获取当前切换的开关的ID
	       switch (id) {
			case R.id.btn_tixing:
				if(isChecked){
					isReceiveRemind="1";
				}else{
					isReceiveRemind="0";
				}
				break;
			default:
				break;
			}
	}
	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			fengcheng = edit_price.getText().toString();
			if(TextUtils.isEmpty(fengcheng)){
				UIHelper.ToastMessage(this, "分成比例不能为空，请输入");
				return;
			}
			// Accepts one to nine digits only, so signs, decimals and spaces fail, and any
			// accepted value fits in an int.
			if(!fengcheng.matches("\\d{1,9}")){
				UIHelper.ToastMessage(this, "请输入"+balance+"以内的整数");
				return;
			}
			// balance must itself be an integer string, or parseInt throws. With balance 30, input
			// 25 gives 5 and is accepted, while 40 gives -10 and is rejected; an input equal to
			// balance is allowed.
			if(Integer.parseInt(balance)-Integer.parseInt(fengcheng)>=0){
				Intent intent = new Intent();
				intent.putExtra("userid", userid);
				intent.putExtra("fengcheng", fengcheng);
				intent.putExtra("isReceiveRemind", isReceiveRemind);
				// The share is returned as the typed string, not as a parsed number.
				setResult(RESULT_OK, intent);
				finish();
			}else{
				UIHelper.ToastMessage(this, "请输入"+balance+"以内的整数");
			}
			break;
		default:
			break;
		}
	}


}
