/*
 * Lets the user enter a new phone number, request an SMS or voice code for it, and submit that
 * code to change the account's number. Each server request passes mHandler and one of the request
 * constants, and the handler case for that constant reads the reply, with a successful reply
 * starting the next step: number check, then code request, then countdown; or code check, then
 * update. mPhoneNumber, mSmsid and CODE_TYPE carry state between these steps, and the number is
 * reread from its field at the start of each chain.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.ConstantsApp;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.IdentifyingCodeResponse;
import com.bellalia.medicine.common.utils.ToastUtils;

/**
 * 设置/修改-新手机号页面
 * 
 */
public class SetNewPhoneNumberActivity extends BaseActivity implements
		TextWatcher {

	@Bind(R.id.setActivity_back_btn)
	Button mSetActivityBackBtn;
	@Bind(R.id.phone_numer_edit)
	ClearEditText mPhoneNumerEdit;
	@Bind(R.id.auth_code_edit)
	EditText mAuthCodeEdit;
	@Bind(R.id.get_auth_code_btn)
	Button mGetAuthCodeBtn;
	@Bind(R.id.sure_btn)
	Button mSureBtn;
	@Bind(R.id.get_call_code_tv)
	TextView mGetCallCodeTv;

	/**
	 * Number last read from the field; the update request sends the value captured by verifyCode.
	 */
	private String mPhoneNumber;

	/**
	 * Set by onClick before verifyTelephone, so the VERIFY_TELEPHONE reply knows whether to
	 * request an SMS or a voice code.
	 */
	private int CODE_TYPE;

	// 验证码
	private int IDENTIFYING_CODE = 0;
	// 语音验证码
	private int VOICE_CODE = 1;

	// 倒计时器
	private int reckonTime = 60;

	/**
	 * Id returned with a sent code and passed back in verifyCode; stays empty until a code request
	 * succeeds.
	 */
	private String mSmsid = "";

	private static final int GET_IDENTIFYING_CODE = 1001;

	private static final int GET_VOICE_CODE = 1002;

	private static final int VERIFY_CODE = 1003;

	private static final int UPDATE_PHONE = 1004;

	private static final int VERIFY_TELEPHONE = 1005;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_set_new_phone_number);
		ButterKnife.bind(this);

		mPhoneNumerEdit.addTextChangedListener(this);
		mAuthCodeEdit.addTextChangedListener(this);
	}

	@OnClick({ R.id.setActivity_back_btn, R.id.sure_btn, R.id.get_auth_code_btn,
			R.id.get_call_code_tv })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setActivity_back_btn:
			finish();
			break;
		case R.id.sure_btn:
			verifyCode();

			break;
		case R.id.get_auth_code_btn:
			// 获取验证码
			CODE_TYPE = IDENTIFYING_CODE;
			verifyTelephone();
			break;
		case R.id.get_call_code_tv:
			CODE_TYPE = VOICE_CODE;
			verifyTelephone();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown loop, which would otherwise keep reposting message 1 every second.
		mHandler.removeMessages(1);
		mHandler.removeMessages(2);
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Countdown tick: shows the current seconds, then decrements and reposts itself after
			// one second. Starting at 60 it shows 60s down to 0s; the tick showing 0s drops
			// reckonTime to -1 and sends message 2 at once.
			case 1:
				mGetAuthCodeBtn.setText(reckonTime + "s");
				mGetAuthCodeBtn.setTextColor(getResources().getColor(
						R.color.common_text_grey));
				mGetAuthCodeBtn.setEnabled(false);
				reckonTime--;
				if (reckonTime < 0) {
					mHandler.sendEmptyMessage(2);
				} else {
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}

				break;

			// End of countdown: re-enables both code controls and restores reckonTime to 60, so
			// the next request counts from the start.
			case 2:
				mGetAuthCodeBtn.setText("重新获取");
				mGetAuthCodeBtn.setTextColor(getResources().getColor(
						R.color.action_bar_bg_color));
				mGetAuthCodeBtn.setEnabled(true);
				mGetCallCodeTv.setTextColor(getResources().getColor(
						R.color.action_bar_bg_color));
				mGetCallCodeTv.setClickable(true);
				reckonTime = 60;
				break;

			// arg1 of 1 means the code was sent: start the countdown, grey out the voice option
			// and keep the returned smsid for verifyCode; any other value shows obj as the error
			// text.
			case GET_IDENTIFYING_CODE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					ToastUtil.showToast(SetNewPhoneNumberActivity.this, "短信已发送，请注意查收");
					mHandler.sendEmptyMessage(1);
					mGetCallCodeTv.setTextColor(context.getResources().getColor(
							R.color.gray_time_text));
					mGetCallCodeTv.setClickable(false);
					if (msg.obj != null && msg.obj instanceof IdentifyingCodeResponse) {
						IdentifyingCodeResponse res = (IdentifyingCodeResponse) msg.obj;
						mSmsid = res.getData().getSmsid();
					}
				} else {
					ToastUtil.showToast(context, (String) msg.obj);
				}
				break;

			case GET_VOICE_CODE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					ToastUtil.showToast(SetNewPhoneNumberActivity.this, "语音验证码已发送，请注意接听电话");
					mHandler.sendEmptyMessage(1);
					mGetCallCodeTv.setTextColor(context.getResources().getColor(
							R.color.gray_time_text));
					mGetCallCodeTv.setClickable(false);
					if (msg.obj != null && msg.obj instanceof IdentifyingCodeResponse) {
						IdentifyingCodeResponse res = (IdentifyingCodeResponse) msg.obj;
						mSmsid = res.getData().getSmsid();
					}
				} else {
					ToastUtil.showToast(context, (String) msg.obj);
				}
				break;

			case VERIFY_CODE:
				// The dialog stays open on success because the update request follows at once; its
				// UPDATE_PHONE reply dismisses it.
				if (msg.arg1 == 1) {
					HttpCommClient.getInstance().setPhoneUpdate(context,
							mHandler, UPDATE_PHONE,
							UserSp.getInstance(context).getUserId(""),
							mPhoneNumber);
				} else {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					ToastUtil.showToast(context, (String) msg.obj);
				}
				break;
			case UPDATE_PHONE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					ToastUtils.showToast(context, "修改手机号成功，请使用新手机号登录");
					// A successful update ends the flow by handing off to
					// ConstantsApp.LoginOutApp; the dialog was already dismissed above.
					ConstantsApp.LoginOutApp(context, 0);

				} else {
					ToastUtil.showToast(context, (String) msg.obj);
				}
				break;
			case VERIFY_TELEPHONE:
				// The dialog shown by verifyTelephone stays open while the chosen code request
				// runs; that request's reply case closes it.
				if (msg.arg1 == 1) {
					if(CODE_TYPE == IDENTIFYING_CODE) {
						HttpCommClient.getInstance().setPhoneGetSMSCode(context, mHandler, GET_IDENTIFYING_CODE, mPhoneNumber,"3");
					}else{
					HttpCommClient.getInstance().setPhoneGetVoiceCode(context, mHandler, GET_VOICE_CODE, mPhoneNumber, "3");
					}
				} else {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					ToastUtil.showToast(context, String.valueOf(msg.obj));
				}

			default:
				break;
			}
		}

	};

	private void verifyTelephone() {
		// Reads and validates the number; only a valid number shows the dialog and starts the
		// server check, whose reply arrives as VERIFY_TELEPHONE.
		mPhoneNumber = mPhoneNumerEdit.getText().toString();
		if (StringUtils.isPhoneNumber(mPhoneNumber)) {
			mDialog.show();
			HttpCommClient.getInstance().verifyTelephone(context, mHandler, VERIFY_TELEPHONE, mPhoneNumber, "3");
		} else {
			ToastUtil.showToast(context, "请输入正确的手机号码");
		}
	}

	/**
	 * 获取短信验证码
	 */
	private void getIdentifyingCode() {
		mPhoneNumber = mPhoneNumerEdit.getText().toString();
		if (StringUtils.isPhoneNumber(mPhoneNumber)) {
			mDialog.show();
			HttpCommClient.getInstance().setPhoneGetSMSCode(context, mHandler,
					GET_IDENTIFYING_CODE, mPhoneNumber,"3");
		} else {
			ToastUtil.showToast(context, "请输入正确的手机号码");
		}

	}

	/**
	 * 获取语音验证码
	 */
	private void getVoiceCode() {
		mPhoneNumber = mPhoneNumerEdit.getText().toString();
		if (StringUtils.isPhoneNumber(mPhoneNumber)) {
			mDialog.show();
			HttpCommClient.getInstance().setPhoneGetVoiceCode(context,
					mHandler, GET_VOICE_CODE, mPhoneNumber, "3");
		} else {
			ToastUtil.showToast(context, "请输入正确的手机号码");
		}
	}

	/**
	 * 校验验证码
	 */
	private void verifyCode() {
		// Sends the typed code together with the number and the saved smsid; the confirm button is
		// only enabled when both fields pass the checks in onTextChanged.
		mDialog.show();
		String code = mAuthCodeEdit.getText().toString();
		mPhoneNumber = mPhoneNumerEdit.getText().toString();
		HttpCommClient.getInstance().setPhoneVerifyCode(context, mHandler, VERIFY_CODE,mPhoneNumber,"3",mSmsid, code); 
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields share this watcher, so editing either one rechecks the pair: the confirm
		// button is enabled with white text only when the number is valid and the code passes
		// isFourIdentifyingCode, otherwise it is disabled with the unclicked colour.
		if (StringUtils.isPhoneNumber(mPhoneNumerEdit.getText().toString())
				&& StringUtils.isFourIdentifyingCode(mAuthCodeEdit.getText()
						.toString())) {
			mSureBtn.setEnabled(true);
			mSureBtn.setTextColor(getResources().getColor(R.color.white));
		} else {
			mSureBtn.setEnabled(false);
			mSureBtn.setTextColor(getResources().getColor(
					R.color.white_un_clicked));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
