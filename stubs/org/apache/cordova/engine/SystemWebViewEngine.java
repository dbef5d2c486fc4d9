/*
 * Stand-in for Apache Cordova's engine.SystemWebViewEngine: ties the clients to their web view.
 */
package org.apache.cordova.engine;

public class SystemWebViewEngine {
    protected final SystemWebView webView;

    public SystemWebViewEngine(SystemWebView webView) {
        this.webView = webView;
    }

    public SystemWebView getView() {
        return webView;
    }
}
