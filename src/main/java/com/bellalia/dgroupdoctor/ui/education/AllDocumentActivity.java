/*
 * Shows a paged list of articles fetched from the server, using pull-down to reload from page 1
 * and pull-up to load the next page. Each request names ALL_LIST, and its reply arrives on
 * mHandler, which clears the adapter when pageIndex is 1, appends the page and passes the totals
 * to the response for paging. Tapping a row opens InformationActivity with that article's fields
 * and remembers them. If the detail screen returns RESULT_OK, this screen sends those same fields
 * to its own caller and closes, so it works as an article picker.
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CollectAdapter;
import com.bellalia.dgroupdoctor.entity.ArticleResponse;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class AllDocumentActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>  {
	private Context mContext;
	private PullToRefreshListView refreshlistview;
	private CollectAdapter adapter;
	
	/**
	 * Message code that ties each request to its branch in mHandler.
	 */
	private final int ALL_LIST = 7001;
	/**
	 * One-based page number shared by the refresh callbacks and the handler; the handler reads it
	 * when the reply comes in to decide between replacing and appending.
	 */
	private int pageIndex = 1;
	/**
	 * Only handed to doPageInfo; the requests themselves send just the page index and createType.
	 */
	private int pageSize = 15;
	/**
	 * These fields keep the last tapped article so onActivityResult can return it after the detail
	 * screen closes.
	 */
	private String mTitleStr;
	private String mArticleId;
	private String mContent;
	private String mUrl;
	private String collect;
	/**
	 * Replaced by the "createType" extra in initView whether or not the extra is present.
	 */
	private String createType = "3";
	private String createrId = "";
	private String mCopyPath="";
	private TextView title;
	private Button back_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alldocument);
		mContext = this;
		initView();
	}
	
	private void initView(){
		title = (TextView)getViewById(R.id.title);
		title.setText("全部文档");
		
		back_btn = (Button)getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		adapter = new CollectAdapter(mContext);
		refreshlistview = (PullToRefreshListView) findViewById(R.id.refreshlistview);
		// Pauses image loading while the list scrolls or flings, to keep scrolling smooth.
		refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		refreshlistview.setOnItemClickListener(this);
		// The list starts in pull-down-only mode.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setAdapter(adapter);

		if(getIntent().getStringExtra("createrId")!=null)
			createrId = getIntent().getStringExtra("createrId");
		 createType = getIntent().getStringExtra("createType");

		if(mDialog!=null)
		mDialog.show();
		// First load, always page 1, so the handler clears the empty adapter before adding rows.
		HttpCommClient.getInstance().getArticleByDiseaseForMoreGroup(
				mContext, mHandler, ALL_LIST, pageIndex + "",createType);
	}
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ALL_LIST:
				// The progress dialog is closed on every ALL_LIST reply, whatever its outcome.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						ArticleResponse res = (ArticleResponse) msg.obj;
						if(res.isSuccess()){
							if(res.getData()!=null){
								// Page 1 replaces the rows and later pages add to them; for
								// example, pulling up from page 1 makes pageIndex 2 and appends up
								// to 15 more articles.
								if(pageIndex==1){
									adapter.removeAll();
								}											
								adapter.addData(res.getData().getPageData());
								adapter.notifyDataSetChanged();
								res.doPageInfo(refreshlistview, pageIndex, res.getData().getTotal(), pageSize);
							}
						}
					}else{
						UIHelper.ToastMessage(AllDocumentActivity.this, String.valueOf(msg.obj));
					}					
				}
				// Ends the refresh animation on every reply, including failures, so the list is
				// never stuck in its loading state.
				refreshlistview.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes the handler clear the old rows when the reply arrives.
		pageIndex = 1;
		
		HttpCommClient.getInstance().getArticleByDiseaseForMoreGroup(
				mContext, mHandler, ALL_LIST, pageIndex + "",createType);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The index goes up before the request, so the handler sees the new page number when the
		// reply arrives.
		pageIndex++;
		
		HttpCommClient.getInstance().getArticleByDiseaseForMoreGroup(
				mContext, mHandler, ALL_LIST, pageIndex + "",createType);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,InformationActivity.class);
		//把所选文章的信息传递给详情页面
		collect = adapter.getItem(position - 1).getCollect();
		mTitleStr = adapter.getItem(position - 1).getTitle();
		mArticleId = adapter.getItem(position - 1).getId();
		mUrl = adapter.getItem(position - 1).getUrl();
		mContent = adapter.getItem(position-1).getDescription();
		mCopyPath = adapter.getItem(position-1).getCopyPath();
		intent.putExtra("title", mTitleStr);
		intent.putExtra("articleId",mArticleId);
		intent.putExtra("isCollect", collect);
		intent.putExtra("content", mContent);
		intent.putExtra("copyPath", mCopyPath);
		intent.putExtra("url", mUrl);
		// Request code 1001 is the one onActivityResult checks.
		startActivityForResult(intent,1001);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			// The result sent upward is built from the fields saved at tap time, not from the
			// detail screen's data; any other result code leaves this list open.
			if(resultCode==RESULT_OK){
				Intent intent = new Intent();
				intent.putExtra("title", mTitleStr);
				intent.putExtra("url", mUrl);
				intent.putExtra("content", mContent);
				intent.putExtra("copyPath", mCopyPath);
				intent.putExtra("articleId",mArticleId);
				intent.putExtra("isCollect", collect);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
