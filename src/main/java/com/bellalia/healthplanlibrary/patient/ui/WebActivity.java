/*
 * Shows a page from the url extra in a WebView under the title extra, with JavaScript on and the
 * cache skipped when noCache is true. With no url, or an empty one, nothing is loaded and the view
 * stays blank.
 */
package com.bellalia.healthplanlibrary.patient.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;

/**
 * A document of a care plan (extras url, title, noCache).
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_web_layout);
        ((TextView) getViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView webview = getViewById(R.id.webview);
        // JavaScript is off by default in WebView, so pages that need scripts would not work
        // without this.
        webview.getSettings().setJavaScriptEnabled(true);
        // Missing extra means false, so the default cache mode stays unless noCache is set.
        if (getIntent().getBooleanExtra("noCache", false)) {
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // A WebViewClient makes links open in this WebView instead of handing them to another app.
        webview.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }
}
