/*
 * First step of changing the phone number: the user retypes the login password, which is compared
 * with the one in UserSp before SetNewPhoneNumberActivity opens. The activity watches its own
 * password field as a TextWatcher and enables the confirm button only while the field has text. It
 * shows the stored phone number masked and offers a dialog that dials customer service.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.PasswordView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.medicine.common.utils.ToastUtils;

public class ModifyPhoneNumberActivity extends BaseActivity implements TextWatcher {

	@Bind(R.id.password_edit)
	PasswordView mPasswordEdit;
	@Bind(R.id.sure_btn)
	Button mSureBtn;
	@Bind(R.id.telephone_number_tv)
	TextView mTelephoneNumberTv;
	private String mTelephone;
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_modify_phone_number);
		ButterKnife.bind(this);
		mPasswordEdit.setHint("请输入登录密码");
		mPasswordEdit.addTextChangedListener(this);
		mTelephone = UserSp.getInstance(context).getTelephone("");
		mPassword = UserSp.getInstance(context).getPassword("");
		// Masks only 11-character numbers, keeping the first three and last four characters. For
		// example, 13812345678 becomes 138****5678. Other lengths leave the text view as laid out.
		if (!TextUtils.isEmpty(mTelephone) && mTelephone.length() == 11) {
			String prefix = mTelephone.substring(0, 3);
			String suffix = mTelephone.substring(7, 11);
			mTelephoneNumberTv.setText("当前登录手机号：" + prefix + "****" + suffix);
		}
	}

	@OnClick({ R.id.setActivity_back_btn, R.id.sure_btn, R.id.contact_customer_service })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setActivity_back_btn:
			finish();
			break;
		case R.id.sure_btn:
			setNewPhoneNumber();
			break;
		case R.id.contact_customer_service:
			contactCustomerService();
			break;

		default:
			break;
		}
	}

	private void contactCustomerService() {
		CustomDialog hintDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {

			@Override
			public void onDismiss(CustomDialog hintDialog) {
				hintDialog.dismiss();
			}

			@Override
			public void onClick(CustomDialog hintDialog) {
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_tel)));
				startActivity(intent);
				hintDialog.dismiss();
			}
		}).setTitle("联系客服").setMessage("是否拨打客服电话400-555-0100").setPositive("确定").setNegative("取消").create();
		hintDialog.show();
	}

	private void setNewPhoneNumber() {
		// mPassword is read once in initView, so the comparison uses the stored password as it was
		// when the screen opened.
		if (mPassword.equals(mPasswordEdit.getText().toString())) {
			Intent intent = new Intent(this, SetNewPhoneNumberActivity.class);
			startActivity(intent);
		} else {
			ToastUtils.showToast(context, "密码不正确,请重新输入");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than s; either way, an empty field disables the confirm
		// button.
		if (!TextUtils.isEmpty(mPasswordEdit.getText().toString())) {
			mSureBtn.setEnabled(true);
		} else {
			mSureBtn.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
