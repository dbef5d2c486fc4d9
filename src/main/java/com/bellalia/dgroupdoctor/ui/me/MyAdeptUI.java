/*
 * Edits the doctor's skill text on the shared BigEditViewUI screen. The OK button copies the edit
 * text into text and calls executeTask with Constants.doctor_setSkill, which posts the access
 * token and the skill with Volley. A resultCode of 1 passes the new text to MeFragment.instance
 * when it is set, then closes the screen. Other codes show the server message. openUI starts the
 * screen with title and text extras.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.fragments.MeFragment;
import com.bellalia.dgroupdoctor.http.bean.MyAdept2Bean;
import com.bellalia.projectshare.ui.BigEditViewUI;

import java.util.HashMap;
import java.util.Map;

public class MyAdeptUI extends BigEditViewUI {
	private static final String TAG = MyAdeptUI.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ui_my_introduce_button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text = ui_my_introduce_editText.getText().toString();
				executeTask(Constants.doctor_setSkill);
			}
		});
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity Context, such as the application, to
	 * startActivity.
	 */
	public static void openUI(Context context, String title, String text) {
		Intent i = new Intent(context, MyAdeptUI.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("key_title", title);
		i.putExtra("key_text", text);
		context.startActivity(i);
	}

	@Override
	protected void executeTask(String url) {
		Log.w(TAG, "url:" + url);
		mDialog.show();
		RequestQueue queue = VolleyUtil.getQueue(ui);
		queue.cancelAll(this);
		StringRequest r = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				mDialog.dismiss();
				Log.w(TAG, "result:" + response);

				MyAdept2Bean result = GJson.parseObject(response, MyAdept2Bean.class);
				if (result != null) {
					if (result.resultCode == 1) {// 修改成功
						ToastUtil.showToast(context, "成功");
						// MeFragment.instance is a static reference that can be null, so the
						// update is skipped when no fragment is registered.
						if (MeFragment.instance != null) {
							MeFragment.instance.updataAdept(text);
						}
						finish();
					} else {
						ToastUtil.showToast(context, result.resultMsg);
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
				map.put("access_token", UserSp.getInstance(MyAdeptUI.this.context).getAccessToken(""));
				// Reads text when Volley builds the body; the OK handler set it from the edit
				// field just before calling executeTask.
				map.put("skill", MyAdeptUI.this.text);
				return map;
			};
		};
		// 设置请求超时时间
		r.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
		// The retry policy above allows one 10000 ms attempt with no retries before
		// onErrorResponse runs.
		queue.add(r);
	}

}
