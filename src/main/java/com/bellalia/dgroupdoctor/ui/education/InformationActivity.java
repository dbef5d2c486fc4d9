/*
 * Shows one education article in a WebView and lets the user favorite, unfavorite, share or send
 * it back to the caller. On create it reads the article extras and shows the loading dialog, then
 * asks the server for the article's view data. The reply arrives as a Message on mHandler, which
 * loads the returned URL and records the favorite state in isCollect. The popup menu, the favorite
 * requests and the send-back result all read that shared isCollect and mURL state. The
 * WebViewClient compares each started page with mURL to decide whether the close button is shown.
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.CommonResponse;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.entity.ViewResponse;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.ui.account.RegisterUploadActivity;
import com.bellalia.dgroupdoctor.ui.me.MyAuthUI;
import com.bellalia.dgroupdoctor.widget.dialog.BottomMenuDialog;
import com.bellalia.dgroupdoctor.widget.dialog.HealthTipsDialog;
import com.bellalia.dgroupdoctor.widget.dialog.OnlyHospitalDialog;

import java.util.Date;

public class InformationActivity extends BaseActivity implements OnClickListener{
	private Button back_btn;
	private TextView send_txt,btn_close; 
	private View view_line;
	private WebView webview;
	private RelativeLayout rl_fav;
    private ImageView more_img,fav_img; 
    private PopupWindow popWindow; 
    private TextView mTitle,pop_fav_txt; 
    /**
     * The fields from here down to mURL are filled from the launching Intent and the view reply,
     * and are forwarded unchanged when the article is shared or sent back.
     */
    private int mFlag;
    private String mCopyPath; 
    private String titleStr,from,flagUrl,mContent; 
	private String mURL; 
    private String gid,createrId,articleId; 
    private int fav;
	private boolean hiden; 
	private final int VIEW_CODE=6004;
	private final int FAVORITY_CODE=6005;
	private final int CANCEL_FAVORITY_CODE=6006;
	/**
	 * Favorite state as a string code: "1" means favorited, "0" means not favorited, and "2" hides
	 * the favorite row in the popup. It starts from the "isCollect" extra and is then overwritten
	 * by the view reply and by each successful favorite or unfavorite call.
	 */
	private String isCollect="";
	private HealthTipsDialog healthTipsDialog;
    private String currentUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initView(); 
	}
	private void initView() {
		back_btn = (Button) getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		mTitle=(TextView) getViewById(R.id.title); 
		more_img = (ImageView) getViewById(R.id.more_img);
		more_img.setVisibility(View.VISIBLE);
		more_img.setOnClickListener(this);
		send_txt=(TextView) getViewById(R.id.send_txt); 
		send_txt.setOnClickListener(this);
		btn_close = (TextView) getViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		btn_close.setVisibility(View.GONE);
		webview=(WebView) getViewById(R.id.webview);   
		webview.setWebViewClient(new ExampleWebViewClient());  
		webview.setWebChromeClient(new WebChromeClient(){ 
            @Override 
            public void onReceivedTitle(WebView view, String title) { 
            	// A non-empty title extra takes precedence, so the page's own title is only shown
            	// when the caller passed no title.
            	if(TextUtils.isEmpty(titleStr)){
            		mTitle.setText(title);
            	}
            	
            } 
        }); 
		articleId = getIntent().getStringExtra("articleId");
		isCollect = getIntent().getStringExtra("isCollect");
		titleStr=getIntent().getStringExtra("title"); 
		mContent=getIntent().getStringExtra("content");
		mCopyPath=getIntent().getStringExtra("copyPath"); 
		flagUrl=getIntent().getStringExtra("url");
		mFlag = getIntent().getIntExtra("flag", 0) ;
		mTitle.setText(titleStr);
		// The current user is looked up by the id stored in UserSp; createrId is sent as the owner
		// when favoriting.
		User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(this).getUserId(""));
		createrId=user.getUserId();  
		// Reads a static field of EducationCenterActivity, so the send button depends on how that
		// screen was last opened; the "hide" extra below can still turn it off.
		if("im".equals(EducationCenterActivity.from)){ 
			send_txt.setVisibility(View.VISIBLE);
			gid=EducationCenterActivity.mGid;
		} 
		hiden = getIntent().getBooleanExtra("hide", false); 
		if(hiden){
			send_txt.setVisibility(View.GONE);
		}
		if(mDialog != null){
			mDialog.show();
		}
		HttpCommClient.getInstance().viewArticle(this, mHandler, VIEW_CODE, articleId);
	}  
    private Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
            case VIEW_CODE:
            	if(mDialog != null && mDialog.isShowing()){
		        	mDialog.dismiss();
		        }
            	// Only arg1 == 1 is handled; for any other value the dialog is dismissed and
            	// nothing else happens.
            	if(msg.arg1==1){
            		if(msg.obj!=null){
            			ViewResponse res=(ViewResponse)msg.obj;
            			if(res.isSuccess()){
            				// Appends the current time in milliseconds as a query parameter, e.g.
            				// ".../a.html" becomes ".../a.html?information=1700000000000". Each
            				// open therefore gets a distinct URL. onPageStarted compares against
            				// exactly this string.
            				mURL=res.getData().getUrl()+"?information="+new Date().getTime(); 
				            webview.loadUrl(mURL);
				            isCollect = res.getData().getCollect();
            				// A successful reply with status false still loads the page and
            				// records the favorite state; it only hides the menu button and shows
            				// the server message.
            				if(!res.getData().isStatus()){//状态为false则隐藏分享按钮
            					more_img.setVisibility(View.GONE);
            					UIHelper.ToastMessage(InformationActivity.this, res.getData().getMsg());
            				}else{
            					more_img.setVisibility(View.VISIBLE);
            				}
                		}else{
                			more_img.setVisibility(View.GONE);
            				UIHelper.ToastMessage(InformationActivity.this, res.getData().getMsg()); 
            			}
            		} else{
            			// A null obj with arg1 == 1 shows "null" as the toast text, because
            			// String.valueOf is applied to a null object.
            			UIHelper.ToastMessage(InformationActivity.this, String.valueOf(msg.obj));
            		}         		
            	}
            	break;    
            case FAVORITY_CODE:
            	if(mDialog != null && mDialog.isShowing()){
		        	mDialog.dismiss();
		        }
            	if(msg.arg1==1){
            		if(msg.obj!=null){
            			CommonResponse res=(CommonResponse)msg.obj;
            			if(res.isSuccess()){
            				UIHelper.ToastMessage(InformationActivity.this, "收藏成功");
            				 // The local state is only flipped after the server confirms, so a
            				 // failed request leaves the popup showing the old label.
            				 isCollect = "1";
                		}else{
            				UIHelper.ToastMessage(InformationActivity.this, res.getResultMsg());
            			}
            		} else{
            			UIHelper.ToastMessage(InformationActivity.this, String.valueOf(msg.obj));
            		}            		
            	}
            	break; 
            case CANCEL_FAVORITY_CODE:
            	if(mDialog != null && mDialog.isShowing()){
		        	mDialog.dismiss();
		        }
            	if(msg.arg1==1){
            		if(msg.obj!=null){
            			BaseResponse res=(BaseResponse)msg.obj;
            			if(res.isSuccess()){
            				UIHelper.ToastMessage(InformationActivity.this, "取消收藏成功");
            				 isCollect = "0";
                		}else{
            				UIHelper.ToastMessage(InformationActivity.this, res.getResultMsg());
            			}
            		} else{
            			UIHelper.ToastMessage(InformationActivity.this, String.valueOf(msg.obj));
            		}            		
            	}
            	break; 
    		}
    	};
    };
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// Closes the screen when there is at most one history entry; otherwise it steps back
			// inside the WebView. This way the back button first leaves pages reached by following
			// links.
			WebBackForwardList mWebBackForwardList = webview.copyBackForwardList();
			if (mWebBackForwardList == null) {
				finish();
			}else if (mWebBackForwardList != null && mWebBackForwardList.getSize() == 1) {
				finish();
			}else if (webview.canGoBack()) {
				webview.goBack();
			}else {
				finish();
			}
			break; 
		case R.id.more_img:
			// The popup is built once and reused; the listeners set here read isCollect when they
			// are clicked, so they see later changes.
			if(popWindow==null){
				View contentView = getLayoutInflater().inflate(R.layout.popwindow_share, null); 
		        popWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		        popWindow.setFocusable(true);
		        popWindow.setBackgroundDrawable(new BitmapDrawable()); 
		        view_line = contentView.findViewById(R.id.view_line); 
		        rl_fav = (RelativeLayout) contentView.findViewById(R.id.rl_fav);
		        RelativeLayout rl_share = (RelativeLayout) contentView.findViewById(R.id.rl_share); 
		        rl_share.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (popWindow != null && popWindow.isShowing()) {
							popWindow.dismiss();
						}
						showBottomDialog();
					}
				});
		        fav_img = (ImageView) contentView.findViewById(R.id.pop_fav);
		        pop_fav_txt = (TextView) contentView.findViewById(R.id.pop_fav_txt);
		        if ("1".equals(isCollect)) {
		        	fav_img.setImageResource(R.drawable.fav_press);
		        	pop_fav_txt.setText("取消收藏");
		        } else if("0".equals(isCollect)){ 
		        	fav_img.setImageResource(R.drawable.fav_normal);
		        	pop_fav_txt.setText("收藏");
	            }else if("2".equals(isCollect)){ 
	            	fav_img.setImageResource(R.drawable.fav_press);
            		pop_fav_txt.setText("编辑");
            		rl_fav.setVisibility(View.GONE);
            		view_line.setVisibility(View.GONE);
            	} 
                rl_fav.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (popWindow != null && popWindow.isShowing()) {
							popWindow.dismiss();
						}
						// With "2" or any other code neither request is sent; the popup is simply
						// dismissed.
						if ("0".equals(isCollect)) {
		            		if(mDialog != null){
								mDialog.show();
							}
		            		HttpCommClient.getInstance().collectArticle(
		            				InformationActivity.this, mHandler,
		            				FAVORITY_CODE, articleId, createrId);
		            	}else if("1".equals(isCollect)){
		            		if(mDialog != null){
								mDialog.show();
							}  
		            		// The favorite is removed by article id together with the fixed
		            		// argument "3".
		            		HttpCommClient.getInstance().collectArticleRemove(
		            				InformationActivity.this, mHandler,
		            				CANCEL_FAVORITY_CODE, articleId,"3");
		            	}
					}
				});
			}else{  
				// A previous "2" state hid the favorite row and divider on the shared popup views,
				// so they are made visible again before the current state is applied.
				rl_fav.setVisibility(View.VISIBLE);
				view_line.setVisibility(View.VISIBLE);
				if ("1".equals(isCollect)) {
		        	fav_img.setImageResource(R.drawable.fav_press);
		        	pop_fav_txt.setText("取消收藏");
		        } else if("0".equals(isCollect)){ 
		        	fav_img.setImageResource(R.drawable.fav_normal);
		        	pop_fav_txt.setText("收藏");
	            }else if("2".equals(isCollect)){ 
	            	fav_img.setImageResource(R.drawable.fav_press);
            		pop_fav_txt.setText("编辑");
            		rl_fav.setVisibility(View.GONE);
            		view_line.setVisibility(View.GONE);
            	} 
			}
	        popWindow.showAsDropDown(v, 0, 20);
			break;
		case R.id.send_txt:
			// Returns the article's data to the caller through setResult with RESULT_OK and closes
			// the screen. mURL includes the timestamp query and is null if the view reply has not
			// arrived yet.
			Intent intent = new Intent();
			intent.putExtra("title", titleStr);
			intent.putExtra("url", mURL);
			intent.putExtra("content", mContent);
			intent.putExtra("copyPath", mCopyPath);
			intent.putExtra("articleId", articleId);
			intent.putExtra("isCollect", isCollect);
			setResult(RESULT_OK,intent);
			finish(); 			
			break;
		case R.id.btn_close:
			finish(); 			
			break;
		default:
			break;
		}
	}    
	/** 分享对话框 */
	private void showBottomDialog() {
		// Three choices: the top one opens EducationChatHistoryActivity with the article data, the
		// middle one shares to the user's public account, and the bottom one only closes the
		// dialog.
		final BottomMenuDialog dialog = new BottomMenuDialog(
				InformationActivity.this, "分享给医生", "分享到我的公众号", "取消");
		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Intent intent = new Intent(InformationActivity.this,
						EducationChatHistoryActivity.class);
				intent.putExtra("url", mURL);
				intent.putExtra("content", mContent);
				intent.putExtra("copyPath", mCopyPath);
				intent.putExtra("title", titleStr);
				intent.putExtra("articleId", articleId);
				startActivity(intent);
			}
		});

		dialog.setMiddleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// When the stored hospital status is "1" and the stored status is not "1", a
				// qualification dialog is shown instead of the public-account screen. In that
				// dialog, status "2" or "3" opens MyAuthUI and any other value opens
				// RegisterUploadActivity with the "onlyHospital" extra. Both values default to "0"
				// when unset.
				if (UserSp.getInstance(context).getHospitalStatus("0").equals("1")
						&& !UserSp.getInstance(context).getStatus("0")
						.equals("1")) { 
					final OnlyHospitalDialog qualificationDialog=new OnlyHospitalDialog(InformationActivity.this);
					qualificationDialog.setConfirmListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							if (UserSp.getInstance()
									.getStatus("0").equals("2")
									|| UserSp.getInstance()
											.getStatus("0").equals("3")) {
								MyAuthUI.openUI(context, null);
							} else {
								Intent intent = new Intent(context,
										RegisterUploadActivity.class);
								intent.putExtra("onlyHospital", "onlyHospital");
								startActivity(intent);
							}
							qualificationDialog.dismiss();
						}
					});
					qualificationDialog.show();
				} else {
					Intent intent = new Intent(InformationActivity.this,
							MypublicnumActivity.class);
					intent.putExtra("url", mURL);
					intent.putExtra("content", mContent);
					intent.putExtra("copyPath", mCopyPath);
					intent.putExtra("title", titleStr);
					intent.putExtra("articleId", articleId);
					startActivity(intent);
				}
			}
		});

		dialog.setBottomListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	
	private class ExampleWebViewClient extends WebViewClient { 
	    @Override
	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	        // reject pages with invalid certificates
	        handler.cancel();
	    } 
	
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			return false;
		}		 
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Any page other than the exact timestamped article URL shows the close button, so the
			// user can leave at once instead of stepping back through history. Returning to that
			// exact URL hides the button again.
			currentUrl = url;
			if(!currentUrl.equals(mURL)){
				btn_close.setVisibility(View.VISIBLE);
			}else {
				btn_close.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}  
	}
	 
}
