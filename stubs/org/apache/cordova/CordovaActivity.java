/*
 * Stand-in for Apache Cordova's CordovaActivity: only the members this app calls. The page is
 * shown in a plain android.webkit.WebView (engine.SystemWebView); no plugins or config.xml.
 */
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;

import org.apache.cordova.engine.SystemWebView;

public class CordovaActivity extends Activity {
    public static String TAG = "CordovaActivity";

    protected CordovaWebView appView;
    protected CordovaPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        preferences = new CordovaPreferences();
        super.onCreate(savedInstanceState);
    }

    /** Builds the web view, lets the subclass place it (createViews), then calls inited(). */
    protected void init() {
        appView = new CordovaWebView(new SystemWebView(this));
        createViews();
        inited();
    }

    /** Default layout: the web view fills the screen. */
    protected void createViews() {
        setContentView(appView.getView());
    }

    /** Called once the web view exists and is placed; subclasses set their clients here. */
    protected void inited() {
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appView != null) {
            appView.getView().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appView != null) {
            appView.getView().onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.getView().destroy();
        }
    }
}
