/*
 * Hosts a Cordova web page that shows a patient's case history to a doctor. onCreate gathers the
 * doctor, patient and case ids from the intent and the stored user, shows a loading dialog and
 * loads a URL carrying the access token and those ids. The Cordova base class then calls
 * createViews to place the web view and wire the top bar, and inited to install the web clients.
 * Page-load callbacks and initTopBtn post messages to mHandler, which closes the dialog or swaps
 * the first top button and the close button on the UI thread.
 */
package com.bellalia.dgroupdoctor.ui.patientcase;

import android.app.Activity;
import android.app.ProgressDialog;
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

import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultPackListActivity;
import com.bellalia.imsdk.net.ImPolling;

import java.lang.ref.WeakReference;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class PatientCourseActivity extends CordovaActivity {
    public TextView btn1;
    public ImageView btn1_num_tv;
    public TextView btn2;
    private TextView mClose;

    private TextView mTitle;
    /**
     * Message code for closing the loading dialog after a page finishes.
     */
    private static final int LOAD_FINSH = 100;
    private boolean mIsFirstLoadPage = true;
    private String mDoctorId = "";
    private String mPatientId = "";
    private TextView send_consult;
    private String mIllCaseInfoId;
    private boolean firstAttach = true;
    private ProgressDialog mDialog;
    private String mIllHistoryInfoId = "";
    private String from = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_patient_course);
        setTheme(R.style.ActionSheetStyleiOS7);
        // The stored user id is the default doctor; a non-empty "doctorId" extra replaces it.
        mDoctorId = UserSp.getInstance(this).getUserId("");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("doctorId"))) {
            mDoctorId = getIntent().getStringExtra("doctorId");
        }
        if (getIntent().getStringExtra("patientId") != null) {
            mPatientId = getIntent().getStringExtra("patientId");
        }
        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }
        send_consult = (TextView) findViewById(R.id.send_consult);
        send_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientCourseActivity.this, ConsultPackListActivity.class);
                intent.putExtra("illCaseInfoId", mIllCaseInfoId);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        // A case id enables the send button, which opens ConsultPackListActivity with that id and
        // type 1; with an empty id the button is hidden.
        mIllCaseInfoId = StringUtils.unNullString(getIntent().getStringExtra("illCaseInfoId"));
        send_consult.setVisibility(TextUtils.isEmpty(mIllCaseInfoId) ? View.GONE : View.VISIBLE);
        mIllHistoryInfoId = StringUtils.unNullString(getIntent().getStringExtra("mIllHistoryInfoId"));
        // firstAttach starts true for each new instance, so the dialog is shown on the first
        // onCreate and stays up until a page finishes, the user cancels it or the activity is
        // destroyed.
        if (firstAttach) {
            firstAttach = false;
            mDialog = new ProgressDialog(this, R.style.IMDialog);
            mDialog.setCancelable(true);
            mDialog.setMessage("正在加载");
            mDialog.show();
        }
        String path = "";
        // The address is the API base with "health/" removed, followed by the case-history route
        // and query parameters for the access token and the doctor, patient and history ids.
        path = Constants.API_BASE_URL.replace("health/", "") + "casehistory/web/#/doctor?access_token=" + UserSp.getInstance().getAccessToken("")
                + "&doctorId=" + mDoctorId
                + "&patientId=" + mPatientId
                + "&illHistoryInfoId=" + mIllHistoryInfoId;
        loadUrl(path);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Finishes the activity held in lastActvity when it is a different one that is not already
     * finishing, then drops the reference; the weak reference does not keep that activity from
     * being collected.
     */
    private void destoryLastActivity() {
        if (lastActvity != null) {
            Activity lastActivity = lastActvity.get();
            if (lastActivity != null) {
                if (lastActivity != this && !lastActivity.isFinishing()) {
                    lastActivity.finish();
                    lastActvity = null;
                }
            }
        }
    }

    /**
     * Static, so this one reference is shared by every instance of the activity.
     */
    private static WeakReference<Activity> lastActvity;

    @Override
    protected void createViews() {
        initWebView();
        initView();

    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mClose = (TextView) findViewById(R.id.close);
        btn1 = (TextView) findViewById(R.id.btn1);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.basicInfoActivity_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back steps through the web page's history and finishes the activity only when
                // there is nothing to go back to.
                if (appView.canGoBack()) {
                    appView.backHistory();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IM polling resumes and pauses together with this screen.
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
        // The dialog is dismissed here too, so it does not outlive the window when the activity
        // ends before any page finishes.
        closeDialog();
        destoryLastActivity();
        lastActvity = null;
    }

    private void initWebView() {
        // The web view gets a fixed id and fills the container; a "BackgroundColor" preference,
        // when present, sets its background.
        appView.getView().setId(R.id.cordova_web_view_id);
        appView.getView().setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup contentView = (ViewGroup) findViewById(R.id.container);
        contentView.addView(appView.getView());
        if (preferences.contains("BackgroundColor")) {
            int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
            // Background of activity:
            appView.getView().setBackgroundColor(backgroundColor);
        }

    }

    @Override
    protected void inited() {
        SystemWebView webView = (SystemWebView) appView.getView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW keeps http resources from loading on an https page.
            // The setting exists only from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The custom chrome client updates the title bar from each page title.
        webView.setWebChromeClient(new SystemWebChromeClientEx(webView.getSystemWebViewEngine()));

        webView.setWebViewClient(new SystemWebViewClient(
                webView.getSystemWebViewEngine()) {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Removing a pending close when a new page starts keeps the dialog up across
                // redirects: only a page that finishes with no new start within 100 ms closes it.
                mHandler.removeMessages(LOAD_FINSH);
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // 页面加载完成0.1秒后关闭加载框
                mHandler.sendEmptyMessageDelayed(LOAD_FINSH, 100);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时拒绝加载
                handler.cancel();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * true shows btn1 and hides the close button, and false does the reverse; the change is posted
     * to mHandler, which runs it on the UI thread, so callers on other threads can use it.
     */
    public void initTopBtn(boolean flag) {
        if (flag) {
            mHandler.sendEmptyMessage(2);
        } else {
            mHandler.sendEmptyMessage(1);
        }
    }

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
            // 地址中带有access_token，不写入日志
            Logger.d("PatientCourse", "title-----" + title);
            // Each received title also makes the window visible, clears the web view cache
            // including files on disk, and shows the title in the top bar.
            getWindow().getDecorView().setVisibility(View.VISIBLE);
            view.clearCache(true);
            mTitle.setText(title);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_FINSH:
                    closeDialog();
                    break;
                // Codes 1 and 2 come from initTopBtn; LOAD_FINSH comes from the page-finished
                // callback.
                case 1:
                    btn1.setVisibility(View.GONE);
                    mClose.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    btn1.setVisibility(View.VISIBLE);
                    mClose.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private String mTitle1;
    private String redDot1;
    private String mTitle2;
    private String reDot2;

    /**
     * Dismisses only when the dialog exists and is still showing, so later calls from the handler
     * or onDestroy do nothing.
     */
    private void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
