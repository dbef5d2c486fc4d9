/*
 * Shows a web page inside a BaseView frame built by UIHelper, taking the URL from the "h5Url"
 * extra and the frame title from the "title" extra. The WebView is configured, the page loaded and
 * a banner click recorded only when the URL is non-empty; otherwise the frame stays blank.
 */
package com.bellalia.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellalia.common.Cts;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.BaseView;
import com.bellalia.community.http.action.CommunityClick;

public class BannerDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		BaseView baseView = UIHelper.createBaseView(this, webView);
		setContentView(baseView.getImplView());
		webView.setPadding(0, 0, 0, 0);
		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

		Intent i = getIntent();
		String url = i.getStringExtra("h5Url");
		baseView.setTitle(i.getStringExtra("title"));
		if (!TextUtils.isEmpty(url)) {
			initWebView(webView);
			webView.loadUrl(url);

			CommunityClick.onClick(Cts.getContext(), CommunityClick.pg_banner);
		}
	}

	private void initWebView(WebView webview) {
		webview.setWebViewClient(new WebViewClient() {
			// Returning false lets the WebView itself load each followed link, so navigation stays
			// inside this screen rather than being handed to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		WebSettings ws = webview.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 添加js响应alert事件
		webview.setWebChromeClient(new WebChromeClient());
		// TEXT_AUTOSIZING exists only from API 19 (KitKat), so older devices fall back to NORMAL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
	}

}
