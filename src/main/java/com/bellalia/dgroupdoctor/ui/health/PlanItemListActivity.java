/*
 * Shows the questions of one care item as a flat, pull-to-refresh list of answer options. onCreate
 * reads the title and careItemId extras, wires the list and its adapter, and makes the first
 * request. Each request, whether the first or a pull-down refresh, goes through sendRequest. The
 * reply arrives on mHandler under GETCAREITEMDETAIL. There handlerData flattens the questions into
 * options, and those options replace the adapter's contents.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PlanItemAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetCareItemDetailResponse;
import com.bellalia.dgroupdoctor.http.bean.Question;
import com.bellalia.dgroupdoctor.http.bean.QuestionOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class PlanItemListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{
	private TextView tv_title;
	private PullToRefreshListView refreshlistview;
	
	private PlanItemAdapter adapter;
	
	private String title;
	private String careItemId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_item_list_layout);
		// Both extras may be absent: a null title leaves the layout's title text as it is, and
		// careItemId is passed to the request unchanged.
		title = getIntent().getStringExtra("title");
		careItemId = getIntent().getStringExtra("careItemId");
		tv_title = (TextView) getViewById(R.id.tv_title);
		adapter = new PlanItemAdapter(context);
		refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		// Pauses image loading in the list while it is scrolled or flung.
		refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		// Only pulling down from the top triggers onRefresh, and onRefresh simply repeats the
		// request.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setAdapter(adapter);
		
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}
		sendRequest();
	}
	
	/**
	 * Shows the progress dialog and starts the asynchronous request. The result comes back to
	 * mHandler with what equal to GETCAREITEMDETAIL.
	 */
	private void sendRequest(){
		if(mDialog != null){
			mDialog.show();
		}
		HttpCommClient.getInstance().getCareItemDetail(context, mHandler, GETCAREITEMDETAIL, careItemId);
	}
	
	public void onLeftClick(View view) {
		finish();
	}
	
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		sendRequest();
	}
	
	/**
	 * Message code that links the request made in sendRequest to its case in mHandler.
	 */
	private final int GETCAREITEMDETAIL = 67;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETCAREITEMDETAIL:
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				// An arg1 of 1 marks a completed call whose obj is the response. Any other value
				// carries an error object that is shown as a toast.
				if(msg.arg1 == 1){
					if(msg.obj != null){
						GetCareItemDetailResponse res = (GetCareItemDetailResponse) msg.obj;
						if(res.isSuccess() && res.getData() != null){
							// Clearing before adding makes each refresh replace the list instead
							// of appending a second copy.
							adapter.removeAll();
							adapter.addData(handlerData(res.getData()));
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					UIHelper.ToastMessage(context, String.valueOf(msg.obj));
				}
				// Runs on every reply, success or failure, so the pull-to-refresh header always
				// stops spinning.
				refreshlistview.onRefreshComplete();
				break;
			}
		};
	};
	
	/**
	 * Flattens the questions into their options, numbering each question and
	 * copying the parent question's name, sequence and number onto its options.
	 */
	private List<QuestionOption> handlerData(List<Question> data) {
		List<QuestionOption> reslutList = new ArrayList<QuestionOption>();
		// Questions are numbered from 1 in list order.
		int num =1;
		if(data!=null&&data.size()>0){
			if(data!=null&&data.size()>0){
				for(Question bean:data){
					// The number is set before the loop below reads it back through getNum for
					// each option.
					bean.setNum(num);
					if(bean.getOptions()!=null && bean.getOptions().size()>0){
						for(QuestionOption options:bean.getOptions()){
							options.setParentName(bean.getName());
							options.setParentSeq(bean.getSeq());
							options.setParentNum(bean.getNum());
							reslutList.add(options);
						}
					}
					// The count advances even for questions without options. For example,
					// questions A (2 options), B (none) and C (1 option) give three options with
					// parent numbers 1, 1 and 3.
					num++;
				}
			}
		}
		return reslutList;
	}
}
