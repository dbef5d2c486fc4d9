/*
 * Lets the user edit a free-text introduction of up to 4000 characters and post it to the server.
 * The inherited edit screen supplies the views, the dialog and the shared `text` field. The submit
 * click copies the editor's content into `text` and calls `executeTask`, whose request reads
 * `text` again when it builds its parameters. On success the new text is pushed into any live
 * `BasicInfoActivity` and `MeFragment` before the screen closes.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.json.GJson;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.fragments.MeFragment;
import com.bellalia.dgroupdoctor.http.bean.MyIntroduce2Bean;
import com.bellalia.projectshare.ui.BigEditViewUI;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑个人介绍的activity
 */
public class MyIntroduceUI extends BigEditViewUI {
	private static final String TAG = MyIntroduceUI.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This handler and the one below both copy the editor into `text` first, because
		// `getParams` sends `text` rather than reading the editor.
		ui_my_introduce_button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text = ui_my_introduce_editText.getText().toString();
				executeTask(Constants.doctor_setIntro);
			}
		});

		init();
		ui_my_introduce_zishu.setVisibility(View.VISIBLE);
		// After `init`, only the submit button stays visible, alongside the remaining-character
		// counter.
		ui_my_introduce_button_ok.setVisibility(View.GONE);
		ui_my_introduce_button_sumbit.setVisibility(View.VISIBLE);

		// Non-empty text longer than 4000 characters is rejected with a toast and no request; a
		// 4005-character text is blocked. Empty text is still submitted, so an empty introduction
		// can be saved.
		ui_my_introduce_button_sumbit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text = ui_my_introduce_editText.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					int len = text.length();

					if (len > 4000) {
						UIHelper.ToastMessage(MyIntroduceUI.this, "介绍超过4000字符！");
					} else {
						executeTask(Constants.doctor_setIntro);
					}
				} else {
					executeTask(Constants.doctor_setIntro);
				}
			}
		});
		// Seeds the counter from the initial text, for example 120 characters shows 3880; with
		// empty text the counter keeps whatever `init` or the layout set.
		String introText = ui_my_introduce_editText.getText().toString();
		if (!TextUtils.isEmpty(introText)) {
			int len = 4000 - introText.length();
			ui_my_introduce_zishu.setText(String.valueOf(len));
		}
		ui_my_introduce_editText.addTextChangedListener(new TextWatcher() {
			// 编辑框的内容发生改变之前的回调方法
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// 编辑框的内容正在发生改变时的回调方法，显示剩余可输入字数

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter shows 4000 minus the current length and may go negative: 4010
				// characters shows -10 in red, while exactly 4000 shows 0 in gray.
				int len = s.length();
				int texlen = 4000 - len;
				ui_my_introduce_zishu.setText(String.valueOf(texlen));
				if (texlen >= 0) {
					ui_my_introduce_zishu.setTextColor(getResources().getColor(R.color.gray_aaaaaa));
				} else {
					ui_my_introduce_zishu.setTextColor(getResources().getColor(R.color.red));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Passes the title and starting text under the keys "key_title" and "key_text".
	 * `FLAG_ACTIVITY_NEW_TASK` allows callers to start the screen from a non-Activity context.
	 */
	public static void openUI(Context context, String title, String text) {
		Intent intent = new Intent(context, MyIntroduceUI.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key_title", title);
		intent.putExtra("key_text", text);
		context.startActivity(intent);
	}

	@Override
	protected void executeTask(String url) {
		// Posts `access_token` and `introduction` with a 10-second timeout and no retries. A
		// `resultCode` of 1 counts as success; any other code shows the server's `resultMsg` and
		// keeps the screen open. An unparsable reply only dismisses the dialog.
		Log.w(TAG, "url:" + url);
		mDialog.show();
		RequestQueue queue = VolleyUtil.getQueue(ui);
		queue.cancelAll(this);
		DCommonRequest stringRequest = new DCommonRequest(ui,
				Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						mDialog.dismiss();
						Log.w(TAG, "result:" + result);
						MyIntroduce2Bean bean = GJson.parseObject(result, MyIntroduce2Bean.class);
						if (null != bean) {
							if (bean.resultCode == 1) {
								ToastUtil.showToast(context, "成功");
								if (BasicInfoActivity.instance != null) {
									BasicInfoActivity.instance.updataIntroduction(text);
								}
								if (MeFragment.instance != null) {
									MeFragment.instance.updataIntroduction(text);
								}
								MyIntroduceUI.this.finish();
							} else {
								ToastUtil.showToast(context, bean.resultMsg);
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mDialog.dismiss();
						ToastUtil.showToast(context, "http failed");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(MyIntroduceUI.this.context)
						.getAccessToken(""));
				// Read when Volley builds the request body, so it carries the value that the click
				// handler stored just before.
				map.put("introduction", MyIntroduceUI.this.text);
				return map;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
		queue.add(stringRequest);
	}
}
