/*
 * Stand-in for Apache Cordova's CordovaWebView: holds the engine's web view and the history
 * calls this app uses.
 */
package org.apache.cordova;

import org.apache.cordova.engine.SystemWebView;

public class CordovaWebView {
    private final SystemWebView webView;

    public CordovaWebView(SystemWebView webView) {
        this.webView = webView;
    }

    public SystemWebView getView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public boolean backHistory() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
