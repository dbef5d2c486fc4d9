/*
 * Hosts a Cordova web view that shows a community login page, a cached H5 page or a URL from the
 * intent, chosen by the integer "type" extra. onCreate resolves the URL in initOnEnter and calls
 * loadUrl; createViews then builds the layout, and inited installs the web clients. For all types
 * except 3, the window stays hidden behind a non-cancelable progress dialog until a page title
 * arrives or a 100 ms delayed LOAD_FINSH message follows the last finished page. A static weak
 * reference keeps one live instance by finishing the previous one, and mHandler applies title-bar
 * button changes requested through initTopBtn.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.AppConfig;
import com.bellalia.common.toolbox.H5Cache;
import com.bellalia.common.utils.EnvironmentUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.UnreadEvent;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.utils.ImSpUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class DoctorCommunityActivity extends CordovaActivity {


    private TextView mTitle;
    private TextView mClose;
    private ProgressDialog mDialog;

    /**
     * Shared by all instances so a new screen can finish the previous one; it is weak so it does
     * not hold a destroyed activity in memory.
     */
    private static WeakReference<Activity> lastActvity;
    /**
     * Limits the unread reset in onReceivedTitle to the first title of this instance.
     */
    private boolean mIsFirstLoadPage = true;
    /**
     * 0 builds the community login URL, 1 builds the H5 cache URL, 2 loads the intent URL with a
     * fixed title, 3 loads the intent URL without the loading dialog; any other value loads the
     * intent URL as is.
     */
    private int type = 1;
    private String url;
    private static final int LOAD_FINSH = 100;
    public TextView btn1, btn2;
    private String mTitle1, mTitle2, reDot2, redDot1;
    public ImageView btn1_num_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOnEnter(getIntent());
    }

    private boolean firstAttach = true;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hidden decor view is made visible again by LOAD_FINSH or onReceivedTitle. Type 3
        // never hides it and never shows the dialog.
        if (firstAttach) {
            firstAttach = false;
            if (type != 3) {
                mDialog = new ProgressDialog(this, R.style.IMDialog);
                mDialog.setCancelable(false);
                mDialog.setMessage("正在加载");
                mDialog.show();
                getWindow().getDecorView().setVisibility(View.GONE);
            }
        }
    }

    private void initOnEnter(Intent intent) {
        Logger.d("devtrace", "hotfix");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // Finishes any other live instance before recording this one, so opening the screen again
        // replaces the earlier copy instead of stacking.
        destoryLastActivity();
        lastActvity = new WeakReference<Activity>(this);
        // With no intent the URL starts empty and type becomes 0, so the login URL is still built;
        // a missing "type" extra defaults to 1.
        url = (intent == null ? "" : intent.getStringExtra("loadURL"));
        type = (intent == null ? 0 : intent.getIntExtra("type", 1));
        switch (type) {
            case 0:
                // Removes every "health/" from the API base, then appends the community login
                // route with the stored access token as its last segment.
                url = Constants.API_BASE_URL.replace("health/", "");
                url = url + String.format("community/web/#/login/%s", UserSp.getInstance().getAccessToken(""));
                break;
            case 1:
                // Uses the same cacheJsonName key as check(), plus the current H5 environment and
                // token.
                url = H5Cache.getOpenUrl(this, cacheJsonName, EnvironmentUtils.loadH5Env(this), "10001",
                        JumpHelper.method.getToken(), AppConfig.getEnvi(this, AppConfig.proEnvi));
                break;
        }

        // the url may carry the access token, so only the type is logged
        Logger.i("DoctorCommunityActivity", "init url, type = " + type);
        // Types other than 0 and 1 depend on the "loadURL" extra; when it is missing or empty,
        // nothing is loaded.
        if (!TextUtils.isEmpty(url)) loadUrl(url);
    }

    /**
     * Finishes only an instance that is neither this one nor already finishing, and clears the
     * reference only in that case.
     */
    private void destoryLastActivity() {
        if (lastActvity != null) {
            Activity previous = lastActvity.get();

            if (previous != null && previous != this && !previous.isFinishing()) {
                previous.finish();
                lastActvity = null;
            }
        }
    }

    @Override
    protected void createViews() {
        // initView reads type, which initOnEnter sets before it calls loadUrl.
        setContentView(R.layout.activity_doctor_community);
        initWebView();
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        // Other types keep the layout's title until onReceivedTitle replaces it with the page
        // title.
        if (type == 1) {
            mTitle.setText("医生社区");
        } else if (type == 2) {
            mTitle.setText(getResources().getString(R.string.my_card));
        }
        mClose = (TextView) findViewById(R.id.close);
        btn1 = (TextView) findViewById(R.id.btn1);
        btn2 = (TextView) findViewById(R.id.btn2);
        btn1_num_tv = (ImageView) findViewById(R.id.btn1_num_tv);
        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                finish();
            }
        });
        findViewById(R.id.basicInfoActivity_back_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Goes back through web history first and shows the close button, so the user can
                // still leave in one tap; with no history the screen closes.
                if (appView.canGoBack()) {
                    appView.backHistory();
                    mClose.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        });
    }

    protected void init() {
        super.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IM polling follows the screen's visibility: it resumes here and pauses in onPause.
        ImPolling.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ImPolling.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeDialog();
        // Only the instance still recorded clears the reference, so destroying an older, already
        // replaced screen leaves the newer one's entry intact. Here destoryLastActivity finds this
        // instance and finishes nothing.
        if (lastActvity != null && lastActvity.get() == this) {
            destoryLastActivity();
            lastActvity = null;
        }
    }

    private void initWebView() {
        appView.getView().setId(R.id.cordova_web_view_id);
        appView.getView().setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup er = (ViewGroup) findViewById(R.id.container);
        er.addView(appView.getView());
        // The Cordova "BackgroundColor" preference is applied only when present.
        if (preferences.contains("BackgroundColor")) {
            int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
            // Background of activity:
            appView.getView().setBackgroundColor(backgroundColor);
        }

    }

    @Override
    protected void inited() {
        SystemWebView web = (SystemWebView) appView.getView();
        // setMixedContentMode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // the Cordova web view is an org.apache.cordova.engine.SystemWebView
            SystemWebView webView = (SystemWebView) appView.getView();
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web.setWebChromeClient(new SystemWebChromeClientEx(web.getSystemWebViewEngine()));
        web.setWebViewClient(new SystemWebViewClient(web.getSystemWebViewEngine()) {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of continuing it.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.d(CordovaActivity.TAG, "onPageStarted, type = " + type);
                // A new page start removes a pending reveal, so a redirect chain reveals the
                // window only after its last page finishes.
                mHandler.removeMessages(LOAD_FINSH);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.d(CordovaActivity.TAG, "onPageFinished, type = " + type);
                // If another onPageStarted comes within 100 ms, this message is removed and posted
                // again after that page finishes.
                mHandler.sendEmptyMessageDelayed(LOAD_FINSH, 100);
            }
        });
    }

    /**
     * A received title makes the window visible even before LOAD_FINSH fires and replaces the
     * title-bar text.
     */
    class SystemWebChromeClientEx extends SystemWebChromeClient {

        public SystemWebChromeClientEx(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.d("devtrace", "title-----" + title + "----type---" + type);
            getWindow().getDecorView().setVisibility(View.VISIBLE);
            mTitle.setText(title);

            // For type 1 only, the first title clears the "dongtaiHasNew" flag and posts
            // UnreadEvent(70000, 0) on EventBus.
            if (type == 1) {
                if (mIsFirstLoadPage) {
                    ImSpUtils.spCommon().edit().putBoolean("dongtaiHasNew", false).apply();
                    EventBus.getDefault().post(new UnreadEvent(70000, 0));
                    mIsFirstLoadPage = false;
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event, down or up, shows the close button, whether or not the web view
        // consumes it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mClose.setVisibility(View.VISIBLE);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Posts codes 1 to 4 instead of touching views, so the changes run on mHandler's thread
     * whichever thread calls this. Example: ("A", "", "1") posts 2 then 3, so btn1 shows "A" with
     * its red dot and btn2 is hidden.
     */
    public void initTopBtn(String txt1, String txt2, String redDot) {
        mTitle1 = txt1;
        mTitle2 = txt2;
        redDot1 = redDot;
        if (TextUtils.isEmpty(txt1)) {
            mHandler.sendEmptyMessage(1);
        } else {
            mHandler.sendEmptyMessage(2);
        }
        if (TextUtils.isEmpty(txt2)) {
            mHandler.sendEmptyMessage(3);
        } else {
            mHandler.sendEmptyMessage(4);
        }
    }

    private void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Built during activity construction on the main thread, so its messages are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_FINSH:
                    getWindow().getDecorView().setVisibility(View.VISIBLE);
                    closeDialog();
                    break;
                case 1:
                    btn1.setVisibility(View.GONE);
                    btn1_num_tv.setVisibility(View.GONE);
                    break;
                case 2:
                    btn1.setVisibility(View.VISIBLE);
                    btn1.setText(mTitle1);
                    // The dot shows only when the value is exactly "1"; null or any other value
                    // hides it.
                    if ("1".equals(redDot1)) {
                        btn1_num_tv.setVisibility(View.VISIBLE);
                    } else {
                        btn1_num_tv.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    btn2.setVisibility(View.GONE);
                    break;
                case 4:
                    btn2.setVisibility(View.VISIBLE);
                    btn2.setText(mTitle2);
                    break;
                default:
                    break;
            }
        }
    };

    public static final String cacheJsonName = "XGJK";

    /**
     * Static, so it runs without an instance; it builds the JSON URL for the current H5
     * environment and passes it to H5Cache.check with the same key that the type 1 URL uses.
     */
    public static final void check(Context context, boolean fromNet) {
        String env = EnvironmentUtils.loadH5Env(context);
        String url = "http://www.webapp-host.example/activity/webapp/" + env + "/XGJK.json";
        H5Cache.check(context, fromNet, cacheJsonName, url, env);
    }
}
