/*
 * Lets the user change the login password. onSubmitBtnClicked validates the input locally, then
 * posts the user id, old and new password and access token to Constants.MODIFY_PWD with Volley.
 * The server's resultCode decides the outcome: on 1 the new password is written to UserSp and the
 * screen closes. The old password is compared with the one held in UserSp, so that stored value
 * must match before any request is sent.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.PasswordView;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.bean.UpdatePassword2Bean;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends BaseActivity {
	private static final String TAG = ModifyPasswordActivity.class.getSimpleName();
	@Nullable
	@Bind(R.id.modifyPwdActivity_oldPwd)
	PasswordView mOldPwdView;
	@Nullable
	@Bind(R.id.modifyPwdActivity_newPwd)
	PasswordView mNewPwdView;
	@Nullable
	@Bind(R.id.modifyPwdActivity_confirmPwd)
	PasswordView mConfirmPwdView;
	@Nullable
	@Bind(R.id.title)
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		ButterKnife.bind(this);
		intView();
	}

	private void intView() {
		// Dereferences the optional views directly, so the layout must contain all four ids or
		// this throws.
		title.setText("修改密码");
		mOldPwdView.setHint("请输入旧密码");
		mNewPwdView.setHint("请输入新密码");
		mConfirmPwdView.setHint("请输入确认密码");
		mOldPwdView.hideEyeImageView(true);
	}

	@Nullable
	@OnClick(R.id.back_btn)
	void onBackBtnClicked() {
		finish();
	}

	@Nullable
	@OnClick(R.id.modifyPwdActivity_submit)
	void onSubmitBtnClicked() {
		final String oldPwd = mOldPwdView.getText().toString();
		final String newPwd = mNewPwdView.getText().toString();
		String confirmPwd = mConfirmPwdView.getText().toString();

		// Checks run in order and stop at the first failure, focusing the field at fault. For
		// example, an empty old password is reported before the new password is examined.
		if (TextUtils.isEmpty(oldPwd)) {
			mOldPwdView.requestFocus();
			ToastUtil.showToast(this, "请输入旧密码");
		} else if (!oldPwd.equals(UserSp.getInstance(context).getPassword(""))) {
			ToastUtil.showToast(this, "旧密码输入错误");
		} else if (TextUtils.isEmpty(newPwd)) {
			mNewPwdView.requestFocus();
			ToastUtil.showToast(this, "请输入新密码");
		} else if (!StringUtils.isPassWord(newPwd)) {
			mNewPwdView.requestFocus();
			ToastUtil.showToast(this, R.string.wrong_password);
		} else if (!newPwd.equals(confirmPwd)) {
			mConfirmPwdView.requestFocus();
			ToastUtil.showToast(this, "两次输入的密码不一致");
		} else {
			// execute request
			mDialog.show();
			RequestQueue queue = VolleyUtil.getQueue(this);
			// Cancels any earlier request tagged with this activity, so repeated submits leave
			// only the latest one pending.
			queue.cancelAll(this);
			DCommonRequest r = new DCommonRequest(this, Request.Method.POST, Constants.MODIFY_PWD,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							mDialog.dismiss();
							Log.w(TAG, "result:" + response);

							UpdatePassword2Bean result = GJson.parseObject(response, UpdatePassword2Bean.class);
							// When parsing yields null, no toast is shown and only the dialog is
							// dismissed.
							if (result != null) {
								if (result.resultCode == 1) {// 修改成功
									ToastUtil.showToast(context, "修改密码成功");

									// 更新新密码到sp里
									UserSp.getInstance(DApplication.getUniqueInstance()).setPassword(newPwd);

									finish();
								} else if (result.resultCode == 0) {
									ToastUtil.showToast(context, "旧密码输入错误");
								} else {
									ToastUtil.showToast(context, result.resultMsg);
								}
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							mDialog.dismiss();
							ToastUtil.showErrorNet(context);
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					String userId = UserSp.getInstance(ModifyPasswordActivity.this).getUserId("1");
					map.put("userId", userId);
					map.put("oldPassword", oldPwd);
					map.put("newPassword", newPwd);
					map.put("access_token", UserSp.getInstance(ModifyPasswordActivity.this.context).getAccessToken(""));
					return map;
				};
			};
			// The tag lets the cancelAll above match this request on the next submit. The retry
			// policy that follows allows one 10000 ms attempt, with no retries.
			r.setTag(this);
			// 设置请求超时时间
			r.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
			queue.add(r);
		}
	}
}
