/*
 * Shows a web page in an in-app WebView, with the URL from the intent's "WebActivity" extra and a
 * screen code under "WebActivityFrom" that picks the header title. onCreate finds the views and
 * installs the page client before initData loads the URL, so the first load already shows and
 * hides the inherited progress dialog. Links open inside the same WebView, and the back button
 * walks its history, closing the screen once no earlier page remains.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 页面的值
     */
    private TextView webTitle;
    
    private WebView mWebView;
    private Button btn_close;
    private Button back_step_btn;
    /**
     * URL read from the intent by initData and loaded into the WebView for every screen code from
     * 0 to 12.
     */
    private String mURL;
    private String mCurrentUrl = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        ButterKnife.bind(this);
        initView();
        // Must be set before initData calls loadUrl, or the first page would load without the
        // progress dialog.
        mWebView.setWebViewClient(new MyWebviewclient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Plain chrome client; screen code 11 swaps it for one that copies the page's own title
        // into the header.
        mWebView.setWebChromeClient(new WebChromeClient());
        initData();
    }
    
    /**
     * 初始化控件
     */
    private void initView() {
    	webTitle = (TextView) findViewById(R.id.webTitle);
    	mWebView = (WebView) findViewById(R.id.mWeb);
    	btn_close = (Button)getViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        back_step_btn = (Button)getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
        // A missing extra gives 0, which loads the URL and keeps whatever title the layout shows.
        int where = getIntent().getIntExtra("WebActivityFrom", 0);
        mURL = getIntent().getStringExtra("WebActivity");
        switch(where) {
        	case 0:
        		mWebView.loadUrl(mURL);
        		break;
        	case 1:
        		webTitle.setText(getText(R.string.group_notification));
        		mWebView.loadUrl(mURL);
        		break;
        	case 2:
        		webTitle.setText(getText(R.string.company_notification));
        		mWebView.loadUrl(mURL);
        		break;
        	case 3:
        		webTitle.setText("图文套餐介绍");
        		mWebView.loadUrl(mURL);
        		break;
        	case 4:
        		webTitle.setText("电话套餐介绍");
        		mWebView.loadUrl(mURL);
        		break;
        	case 5:
        		webTitle.setText("服务协议");
        		mWebView.loadUrl(mURL);
        		break;
        	case 6:
        		webTitle.setText("规则介绍");
        		mWebView.loadUrl(mURL);
        		break;
        	case 7:
        		webTitle.setText("远程会诊介绍");
        		mWebView.loadUrl(mURL);
        		break;
        	case 8:
        		webTitle.setText("余额说明");
        		mWebView.loadUrl(mURL);
        		break;
        	case 9:
        		webTitle.setText("会诊说明");
        		mWebView.loadUrl(mURL);
        		break;
        	case 10:
        		webTitle.setText("加入医院邀请函");
        		mWebView.loadUrl(mURL);
        		break;
        	case 11:
        		webTitle.setText("二维码扫描页");
        		mWebView.loadUrl(mURL);
        		// Called after loadUrl because loading is asynchronous, so the new client is in
        		// place before the title arrives; the fixed title shows until then.
        		setPageTitle();
          		break;
        	case 12: 
        	    webTitle.setText("业务助理介绍"); 
        	    mWebView.loadUrl(mURL);
        	    break;
         	// Codes outside 0 to 12 load nothing and leave the page blank.
         	default:
        		break;
        }
    }
    
    // Show the loaded page's own title once it is received
    private void setPageTitle() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    webTitle.setText(title);
                }
            }
        });
    }
    
    private class MyWebviewclient extends WebViewClient
    {
    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    		super.onPageStarted(view, url, favicon);
    		// Each page start shows the inherited dialog, and the matching onPageFinished hides
    		// it.
    		mDialog.show();
    	}
    	@Override
    	public void onPageFinished(WebView view, String url) {
    		super.onPageFinished(view, url);
    		mDialog.dismiss();
    	}
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the link itself, so followed links stay here
            // and add to the history the back button walks.
            return false;
        }
    }
    
    @Override
    public void onClick(View v) {
    	switch(v.getId()) {
    		case R.id.back_step_btn:
    		       // A history of one entry means only the first page is loaded, so back closes
    		       // the screen; after following one link the size is 2 and canGoBack is true, so
    		       // goBack returns to the first page.
    		       WebBackForwardList mWebBackForwardList = mWebView
                           .copyBackForwardList();
                   if (null == mWebBackForwardList) {
                       finish();
                   } else if (null != mWebBackForwardList && mWebBackForwardList.getSize() == 1) {
                	   finish();
                   } else if (mWebView.canGoBack()) {
                       mWebView.goBack();
                   } else {
                       finish();
                   }
    			break;
    			
    		case R.id.btn_close:
                // Closes the screen at once, whatever history the WebView holds.
                finish();
                break;
    	}
    }
}
