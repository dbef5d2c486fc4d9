/*
 * Stand-in for Apache Cordova's engine.SystemWebView: a plain android.webkit.WebView with
 * JavaScript on, carrying its engine.
 */
package org.apache.cordova.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/**
 * Here the view builds its own engine and clients; in Cordova, the engine builds the view and
 * attaches the clients.
 */
public class SystemWebView extends WebView {
    private final SystemWebViewEngine parentEngine;

    @SuppressLint("SetJavaScriptEnabled")
    public SystemWebView(Context context) {
        super(context);
        parentEngine = new SystemWebViewEngine(this);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new SystemWebViewClient(parentEngine));
        setWebChromeClient(new SystemWebChromeClient(parentEngine));
    }

    public SystemWebViewEngine getSystemWebViewEngine() {
        return parentEngine;
    }
}
