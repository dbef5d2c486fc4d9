/*
 * Base activity that sets up a WebView handed in by a subclass and keeps a back-navigation list of
 * pages the user left by touching the page. A subclass calls setWebview, which stores the redirect
 * flag, builds the page client, applies the WebView settings and then wires the listeners in
 * initViewsEvent. The touch listener sets isUserClicked, onPageFinished records mLastUrl, and
 * onPageStarted turns the two into an entry in historyUrls. onDestroy tears the WebView down only
 * when setWebview ran first, because only then does webviewClient exist.
 */
package com.bellalia.common.lightbridge;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.lightbridge.callback.LightJSBridge;

import java.util.ArrayList;
import java.util.List;

public abstract class LightAppActivity extends BellaLiaBaseActivity implements
        LightJSBridge {
    protected ValueCallback<Uri> mUploadFileCallBack;
    protected ValueCallback<Uri[]> mUploadFileCallBack_v500;
    protected LightAppWebViewClient webviewClient;
    protected WebView webview;
    protected String titleName;
    /**
     * URLs the user navigated away from by touch, oldest first; the same URL is never added twice
     * in a row.
     */
    private List<String> historyUrls = new ArrayList<String>();
    /**
     * URL of the most recently finished page; it becomes a history entry when the next
     * touch-started navigation begins.
     */
    private String mLastUrl;
    /**
     * Set by any touch on the WebView and cleared only when onPageStarted sees a hit-test type
     * above zero.
     */
    private boolean isUserClicked = false;//默认用户是否点击
    private boolean mReDirected = true;

    /**
     * Same as the two-argument form with the redirect flag set to true.
     */
    public void setWebview(WebView webview) {
        this.webview = webview;
        mReDirected = true;
        setWebView();
    }

    public void setWebview(WebView webview, boolean directedStatus) {
        this.webview = webview;
        mReDirected = directedStatus;
        setWebView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The client is created first because initViewsEvent registers its listener on webviewClient,
     * so webview must already be assigned when this runs.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        webviewClient = getWebViewClient(mReDirected);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(webviewClient);
        String userAgent = "Qing/0.9.4;Android " + Build.VERSION.RELEASE + ";"
                + Build.BRAND + ";" + Build.MODEL + ";"
                + webview.getSettings().getUserAgentString();

        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webview.setDrawingCacheEnabled(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of application cache.
        webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        webview.getSettings().setAppCachePath(appCachePath);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Runs on API 11 and above.
        if (Build.VERSION.SDK_INT > 10) {
            webview.getSettings().setDisplayZoomControls(false);
            webview.removeJavascriptInterface("accessibility");
            webview.removeJavascriptInterface("accessibilityTraversal");
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // Runs on API 17 and above.
        if (Build.VERSION.SDK_INT > 16) {
            webview.getSettings().setMediaPlaybackRequiresUserGesture(true);
        }


        initViewsEvent();
    }

    public LightAppWebViewClient getWebViewClient() {

        return new LightAppWebViewClient(this, this);
    }

    /**
     * The client receives the mReDirected field; setWebView sets that field before calling here,
     * so on that path it equals the passed flag.
     */
    public LightAppWebViewClient getWebViewClient(boolean reDirected) {

        return new LightAppWebViewClient(this, this, mReDirected);
    }

    public LightAppWebViewChromeClient getWebViewChromeClient() {
        return new LightAppWebViewChromeClient();
    }

    /**
     * The view is stopped and removed from its parent before destroy() is called; any exception is
     * printed and the teardown stops there.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webviewClient != null) {
            webviewClient.onDestroy();
            try {
                webview.stopLoading();
                ViewGroup parent = (ViewGroup) webview.getParent();
                if (parent != null) {
                    parent.removeView(webview);
                }
                webview.clearHistory();
                webview.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void initViewsEvent() {
        webviewClient.setmLightAppListener(new LightAppWebViewClient.LightAppListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                int type = 0;
                WebView.HitTestResult hr = null;
                try {
                    // getHitTestResult 有可能抛出异常
                    hr = view.getHitTestResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (hr != null) {
                    type = hr.getType();
                }
                // A hit-test type of 0 means no element under the touch, so the flag stays set for
                // a later navigation. For example, with history [A] and mLastUrl B, a tapped link
                // adds B to give [A, B], while a later tap from B again adds nothing.
                if (isUserClicked && type > 0) {
                    // 只有与回退列表最后一条不同的上一地址才加入回退列表
                    if (hr != null && mLastUrl != null && (historyUrls.isEmpty() || !(historyUrls.get(historyUrls.size() - 1)).equals(mLastUrl))) {
                        historyUrls.add(mLastUrl);
                    }
                    isUserClicked = false;

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A title already set by the subclass is kept; otherwise the page title is used,
                // or a fixed default label when the page has none.
                mLastUrl = url;
                if (TextUtils.isEmpty(titleName)) {
                    titleName = view.getTitle();
                    if (TextUtils.isEmpty(titleName)) {
                        titleName = "分享链接";
                    }
                }
            }
        });
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isUserClicked = true;
                // Returning false lets the WebView still handle the touch for scrolling and link
                // clicks.
                return false;
            }
        });
        webview.setWebChromeClient(getWebViewChromeClient());

    }


    public LightAppWebViewClient getWebviewClient() {
        return webviewClient;
    }

    public WebView getWebview() {
        return webview;
    }


}
