/*
 * Shows the installed app version and, on request, asks the server for the newest one. A tap on
 * the update label dims it briefly and calls getVersion, which queues one tagged POST;
 * handleResponse parses the reply and either offers a dialog that starts VersionUpdateService with
 * the download details or shows a toast. Two other labels open WebActivity with an article
 * address, and openUI starts the screen from any Context.
 */
package com.bellalia.projectshare.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VersionUtils;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.VersionInfo;
import com.bellalia.dgroupdoctor.service.VersionUpdateService;
import com.bellalia.dgroupdoctor.ui.home.WebActivity;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;

import java.util.HashMap;
import java.util.Map;

public class AboutUI extends BaseActivity {
	private static final String TAG = AboutUI.class.getSimpleName();
	@Nullable
	@Bind(R.id.version)
	TextView ui_version;

	@Nullable
	@Bind(top.zibin.luban.R.id.title)
	TextView title;

	@Nullable
	@Bind(R.id.textView1)
	TextView textView1;

	@Nullable
	@Bind(R.id.textView3)
	TextView textView3;
	@Bind(R.id.versionUpdate)
	TextView mVersionUpdate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_about);
		// Binding must follow setContentView so the views exist, and must come before init, which
		// writes to title and ui_version.
		ButterKnife.bind(this);
		init();
	}

	protected void init()
	{
		title.setText("关于");
		showVersion();
	}
	protected void showVersion()
	{
		PackageManager manager = this.getPackageManager();
		 PackageInfo info = null;
		// If the app's own package is not found, info stays null and the label keeps its layout
		// text; otherwise a "V" is prefixed, so "1.2.3" shows as "V1.2.3".
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	     if( info != null )
	     {
		     ui_version.setText("V"+ info.versionName);
	     }
	}

	public static void openUI(Context context)
	{
		Intent i = new Intent(context, AboutUI.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	@Nullable
	@OnClick(R.id.back_btn)
	void onBackBtnClicked() {
		finish();
	}
//	服务条款
	@Nullable
	@OnClick(R.id.textView1)
	void OnClickServiceArticle()
	{
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("WebActivityFrom", 5);
		intent.putExtra("WebActivity", Constants.SERVICE_ARTICEL);
		startActivity(intent);
	}
//	隐私条款
	@Nullable
	@OnClick(R.id.textView3)
	void OnClickSecrecyArticle()
	{
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("WebActivityFrom", 5);
		intent.putExtra("WebActivity", Constants.SERVICE_ARTICEL);
		startActivity(intent);
	}

	@OnClick(R.id.versionUpdate)
	void onVersionUpdateClick(View view) {
		// 布局变色
		mVersionUpdate.setTextColor(0x503DB4FF);
		// Colors are ARGB: alpha 0x50 (80 of 255, about 31%) dims the label, and after 300 ms the
		// same blue returns at full alpha 0xFF.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mVersionUpdate.setTextColor(0xFF3DB4FF);
			}
		}, 300);

		// 点击后检测更新
		getVersion();
	}

	private void getVersion() {
		RequestQueue queue = VolleyUtil.getQueue(context);
		// Cancelling by tag before adding drops any check still pending, so after repeated taps
		// only the newest request delivers a reply.
		queue.cancelAll(GET_VERSION);
		DCommonRequest request = new DCommonRequest(Request.Method.POST, Constants.GET_VERSION,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						handleResponse(response);
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error is reported as a failed check.
						Logger.d(TAG, "getVersion error=" + error);
						ToastUtil.showToast(AboutUI.this,"检查更新失败，请稍后重试");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("appCode", getPackageName());
				Logger.d(TAG, params.toString());
				return params;
			}
		};
		// A 20-second timeout with zero retries and no backoff: one slow or failed attempt goes
		// straight to the error listener.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0f));
		request.setTag(GET_VERSION);
		queue.add(request);
	}
	private static final String GET_VERSION = "getVersion";
	private void handleResponse(String response) {
		Logger.d(TAG, "response="+response);
		ObjectResult<VersionInfo> result;
		// TypeReference keeps the generic type so data becomes a VersionInfo; malformed text is
		// reported as a failed check and stops here.
		try {
			result = JSON.parseObject(response,
					new TypeReference<ObjectResult<VersionInfo>>() {
					});
		} catch (JSONException e) {
			Logger.d(TAG, "parse error=" + e);
			ToastUtil.showToast(this,"检查更新失败，请稍后重试");
			return;
		}
		// Only resultCode 1 with data counts; any other code, a null result or missing data shows
		// the same up-to-date toast as when no newer version exists.
		if (result != null && result.getResultCode() == 1
				&& result.getData() != null) {
			final VersionInfo versionInfo = result.getData();
			// The server's version is compared with the installed one; info becomes the dialog
			// text, shown with a cancel button and an update-now button.
			if (VersionUtils.hasNewVersion(this, versionInfo.version)) {
				final MessageDialog messageDialog = new MessageDialog(this,
						"取消", "马上更新", versionInfo.info);
				messageDialog.setBtn1ClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
				messageDialog.setBtn2ClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
						Intent intent = new Intent(AboutUI.this,
								VersionUpdateService.class);
						intent.putExtra(
								"desc",
								AboutUI.this.getString(top.zibin.luban.R.string.app_name));
						// The file name joins a fixed prefix, the server version and ".apk", so
						// version 2.0.1 ends in "_v2.0.1.apk"; desc gets the app name and url gets
						// the downloadUrl.
						intent.putExtra("fileName", "bestunimed_release_v"
								+ versionInfo.version + ".apk");
						intent.putExtra("url", versionInfo.downloadUrl);
						startService(intent);
					}
				});
				messageDialog.show();
			} else {
				ToastUtil.showToast(this,"当前版本即是最新版本");
			}
		} else {
			ToastUtil.showToast(this,"当前版本即是最新版本");
		}

	}
}
