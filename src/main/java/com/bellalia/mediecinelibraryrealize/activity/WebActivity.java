/*
 * Shows one web page in a WebView, with the title bar text and the url both taken from the
 * launching intent. JavaScript is on, and a plain WebViewClient keeps followed links inside this
 * view. leftBack first steps back through the page history and only closes the screen once there
 * is none left.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellalia.common.http.BaseAction;
import com.bellalia.mediecinelibraryrealize.R;

/**
 * A web page of the medicine library (extras url, title). A url without a scheme is a path on the
 * app's server.
 */
public class WebActivity extends HaveTitleBaseActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_web_activity);
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? "" : title);
        webView = (WebView) findViewById(R.id.mediec_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // A url starting with "http" (so "https" too) is loaded as is; any other value goes
            // through BaseAction.getCommonURL first.
            webView.loadUrl(url.startsWith("http") ? url : BaseAction.getCommonURL(url));
        }
    }

    @Override
    public void leftBack() {
        // The null check covers a back press before onCreate has found the view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.leftBack();
        }
    }
}
