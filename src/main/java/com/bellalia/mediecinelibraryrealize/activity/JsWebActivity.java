package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A web page that runs the page's scripts and takes its title from the page.
 */
public class JsWebActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    setTitle(title);
                }
            }
        });
    }
}
