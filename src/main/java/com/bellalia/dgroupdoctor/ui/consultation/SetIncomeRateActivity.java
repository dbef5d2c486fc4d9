/*
 * Lets the user edit one percentage share and hands it back to the calling screen. The "from"
 * extra picks the mode: with 1 the field starts at the passed "rate", and with 2 it starts at 100
 * minus that rate. Saving checks that the text is a whole number from 0 to 100 and returns it as
 * the "rate" extra with RESULT_OK. Back closes the screen without setting a result.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.R;

/** 设置分成比例页面
 */ 

public class SetIncomeRateActivity extends BaseActivity implements
		View.OnClickListener {

	private Button back_btn;//返回按钮
	private ClearEditText rateTxt;//分成比例输入框
	private TextView title;//标题
	private TextView preserve;//保存按钮
	private int mFrom;//进入此类的参数
	private int mRate;//上级传递过来的当前比例值
	private int assetRate;//设置助手比例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_income_rate);
		initView();
	}
	 /**
     * 初始化界面
     */
	private void initView() {
		back_btn = (Button)getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		title = (TextView)getViewById(R.id.title);
		rateTxt = (ClearEditText)getViewById(R.id.rate);
		preserve = (TextView)getViewById(R.id.preserve);
		preserve.setOnClickListener(this);
		mFrom = getIntent().getIntExtra("from", 0);//获取跳转参数：1为我的分成比例，2为助手分成比例
		mRate = getIntent().getIntExtra("rate", 0);//获取上级传递过来的比例值
		//根据不同的传递参数设置相关内容
		if(1 == mFrom){
			title.setText("我的分成比例");
			rateTxt.setText(mRate+"");//直接设置为我的分成比例
		}else if(2 == mFrom){
			title.setText("助手分成比例");
			// The two shares add up to 100, so a passed rate of 70 shows 30 here; any "from" other
			// than 1 or 2 leaves the title and field as the layout defines them.
			assetRate = 100-mRate;
			rateTxt.setText(assetRate+"");//助手比例为（100-我的分成比例）
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.preserve://保存按钮事件，需对输入内容进行判断处理
			if(rateTxt.getText().toString().equals("")){//判断是否为有效参数
				ToastUtil.showToast(this, "请输入分成比例");
			}else{//不为空
				// The pattern allows an optional sign, leading zeros and at most nine further
				// digits, so Integer.valueOf cannot overflow; "+050" passes as 50, "-0" as 0, and
				// "101" or "-5" fail the range check.
				if(rateTxt.getText().toString().matches("[+-]?0*\\d{1,9}") && Integer.valueOf(rateTxt.getText().toString())<=100 && Integer.valueOf(rateTxt.getText().toString())>=0){//判断是否在合理范围内
					//封装成功后传递参数
					Intent intent = new Intent();
					// The typed number is returned unchanged, so in mode 2 the caller receives the
					// assistant's share, not 100 minus it.
					intent.putExtra("rate", Integer.valueOf(rateTxt.getText().toString()));
					setResult(RESULT_OK, intent);
					finish();
				}else{
					ToastUtil.showToast(this, "请输入正确的分成比例");
				}
			}
			break;
		default:
			break;
		}
	}

}
