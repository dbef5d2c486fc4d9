/*
 * Hosts a WebView with JavaScript turned on, and sets up its title bar, close button and optional
 * send button from the intent extras read in onCreate. Title changes arrive through the chrome
 * client and go into titleStr. The send handler copies titleStr into the returned KnowledgeModel,
 * so the model carries whichever title is showing when the button is tapped. Back walks the
 * WebView's history first and only then leaves, while the close button leaves at once. onDestroy
 * releases the WebView before the base class tears down.
 */
package com.bellalia.dgroupdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.KnowledgeModel;

/**
 * Shows a web page ("url") under a title ("title", else the page's own). Opened from a chat
 * ("from" = "im", unless "hide"), a send button returns the article as "knowledge".
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebView webview;
    private TextView mTitle;
    private TextView btn_close;
    /**
     * Title sent back with the article: the "title" extra, or the latest title the page reported
     * when that extra is empty.
     */
    private String titleStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getViewById(R.id.back_btn).setOnClickListener(this);
        getViewById(R.id.more_img).setVisibility(View.GONE);
        mTitle = getViewById(R.id.title);
        btn_close = getViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        // Stays hidden until a finished page load finds history to go back through.
        btn_close.setVisibility(View.GONE);
        TextView send_txt = getViewById(R.id.send_txt);
        send_txt.setOnClickListener(this);
        // A missing "from" gives null, which equals() rejects without throwing.
        boolean canSend = "im".equals(getIntent().getStringExtra("from"))
                && !getIntent().getBooleanExtra("hide", false);
        send_txt.setVisibility(canSend ? View.VISIBLE : View.GONE);

        titleStr = getIntent().getStringExtra("title");
        mTitle.setText(titleStr);
        webview = getViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // The cache is bypassed only on request; otherwise the WebView keeps its default cache
        // mode.
        if (getIntent().getBooleanExtra("noCache", false)) {
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checked again after each page load, so the close button appears once the user
                // has followed a link away from the first page.
                btn_close.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Reads the extra again instead of titleStr, because titleStr is overwritten here;
                // with an empty or missing extra, the page title wins each time it arrives.
                if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    titleStr = title;
                    mTitle.setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.send_txt:
                KnowledgeModel knowledge = new KnowledgeModel();
                String id = getIntent().getStringExtra("id");
                // "urlId" is used only when "id" is absent; an empty "id" string still wins.
                knowledge.setId(id != null ? id : getIntent().getStringExtra("urlId"));
                knowledge.setTitle(titleStr);
                knowledge.setDescription(getIntent().getStringExtra("description"));
                knowledge.setCopy(getIntent().getStringExtra("copy"));
                // url and shareUrl come straight from the extras, not from the page the WebView
                // now shows, so following links inside the page does not change what is sent.
                knowledge.setUrl(getIntent().getStringExtra("url"));
                knowledge.setShareUrl(getIntent().getStringExtra("shareUrl"));
                Intent intent = new Intent();
                intent.putExtra("knowledge", knowledge);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through in-page history first; only when none is left does the activity
        // close.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // After this call the WebView must not be used again.
        webview.destroy();
        super.onDestroy();
    }
}
