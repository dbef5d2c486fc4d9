/*
 * Shows a follow-up page in a WebView once the server returns its link. onCreate sets up the
 * WebView, shows the base class's dialog and passes four intent extras to generateLinkByCarePlan
 * together with mHandler. The handler waits for a Message whose what is GENERATELINKBYCAREPLAN,
 * closes the dialog, then loads the link or shows a toast.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.GenerateLinkByCarePlanResponse;

/**
 * Page of a care or follow-up item sent in a chat: asks the server for the item's link
 * (orderId, type, dateTime, orderCareId) and shows it.
 */
public class FollowWebActivity extends BaseActivity {

    /**
     * Sent with the request and matched against msg.what, so the handler ignores any other
     * message.
     */
    private static final int GENERATELINKBYCAREPLAN = 1;

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_web_layout);
        ((TextView) getViewById(R.id.tv_title)).setText("随访详情");
        webview = getViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser.
        webview.setWebViewClient(new WebViewClient());

        mDialog.show();
        HttpCommClient.getInstance().generateLinkByCarePlan(this, mHandler, GENERATELINKBYCAREPLAN,
                getIntent().getStringExtra("orderId"), getIntent().getStringExtra("type"),
                getIntent().getStringExtra("dateTime"), getIntent().getStringExtra("orderCareId"));
    }

    /**
     * Created while the activity is built, so it is bound to that thread's looper and
     * handleMessage runs there, where touching webview is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GENERATELINKBYCAREPLAN) {
                // The dialog is dismissed before the result is checked, so it closes on success
                // and failure alike.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // arg1 == 1 with a non-null obj is the success path; anything else shows
                // String.valueOf(msg.obj) as a toast, which is the text null when obj is null.
                if (msg.arg1 == 1 && msg.obj != null) {
                    GenerateLinkByCarePlanResponse res = (GenerateLinkByCarePlanResponse) msg.obj;
                    if (res.isSuccess() && res.getData() != null) {
                        // The care plan URL is used when present, else the follow-up URL; e.g. an
                        // empty carePlanUrl with a set followUrl loads followUrl, and both empty
                        // loads nothing, leaving the page blank.
                        String url = TextUtils.isEmpty(res.getData().getCarePlanUrl())
                                ? res.getData().getFollowUrl() : res.getData().getCarePlanUrl();
                        if (!TextUtils.isEmpty(url)) {
                            webview.loadUrl(url);
                        }
                    }
                } else {
                    UIHelper.ToastMessage(mContext, String.valueOf(msg.obj));
                }
            }
        }
    };
}
