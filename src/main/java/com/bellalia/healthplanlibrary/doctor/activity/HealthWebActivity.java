/*
 * Opens a web page from the intent: the title extra fills the header and the url extra is loaded
 * with JavaScript on, links staying inside the same WebView.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;

/**
 * Web page of a plan item (extras title, url).
 */
public class HealthWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_web_layout);
        ((TextView) getViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView webview = getViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing or empty url leaves the page blank instead of loading an empty address.
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }
}
