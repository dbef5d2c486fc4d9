/*
 * Shows the current user's follow-up records in a list inside a pull-to-refresh scroll view,
 * loaded page by page from the server. onCreate wires the views and sends the first request.
 * sendRequest and the pull callbacks all share pageNo, which the handler reads again when the
 * reply arrives. Replies come back as Handler messages tagged QUERYFOLLOWPATIENT. That branch
 * fills the adapter, updates the count header or the empty view, and ends the refresh animation.
 * Tapping tv_myfollow opens HealthCareMainActivity.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.MyFollowupAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.fragments.HomeFragment;
import com.bellalia.dgroupdoctor.http.FollowResponse;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 我的随访
 * 
 */
public class MyFollowupActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener {
	/**
	 * Used as msg.what on the request, so the handler can pick the matching reply branch.
	 */
	private final int QUERYFOLLOWPATIENT = 698;
	private PullToRefreshScrollView refreshScrollView;
	private TextView tv_myfollow;
	private NoScrollerListView refreshlistview;
	private MyFollowupAdapter orderAdapter;
	private TextView tv_tips;
	private TextView tv_empty;
	/**
	 * The page to request next. Pull-down resets it to 1 and pull-up raises it by one, and the
	 * handler reads it again when the reply lands.
	 */
	private int pageNo = 1;
	/**
	 * Not sent with the request; it is only passed to doPageInfo along with the current page.
	 */
	private int pageSize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_followup_layout);
		tv_myfollow = getViewById(R.id.tv_myfollow);
		tv_myfollow.setOnClickListener(this);
		tv_tips = getViewById(R.id.tv_tips);
		tv_tips.setVisibility(View.GONE);
		tv_empty=getViewById(R.id.tv_empty);
		tv_empty.setVisibility(View.GONE);
		refreshScrollView = getViewById(R.id.refreshScrollView);
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView.setOnRefreshListener(this);
		refreshlistview = getViewById(R.id.refreshlistview);
		orderAdapter = new MyFollowupAdapter(context, this);
		refreshlistview.setAdapter(orderAdapter);
		// The first page loads only after the views and adapter exist, because the handler writes
		// into them.
		sendRequest();
	}

	private void sendRequest() {
		if (mDialog != null)
			mDialog.show();
		// The user is looked up in the local table by the id saved in UserSp and must exist, since
		// its id is read for the request.
		User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
		HttpCommClient.getInstance().queryFollowPatient(context, mHandler, QUERYFOLLOWPATIENT, user.getUserId(), pageNo);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case QUERYFOLLOWPATIENT:
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				if (msg.arg1 == 1) {
					if (null != msg.obj) {
						FollowResponse res = (FollowResponse) msg.obj;
						if (res.isSuccess()) {
							// Clearing only when pageNo is 1 makes a first-page reply start from
							// an empty adapter; replies for later pages reach setDataSet without
							// clearing.
							if (pageNo == 1) {
								orderAdapter.removeAll();
							}
							orderAdapter.setDataSet(res.getData());
							orderAdapter.notifyDataSetChanged();
							res.doPageInfo(refreshScrollView, pageNo, 800, pageSize);
						}
					}
				} else {
					// On failure obj is shown as text, and String.valueOf turns a null obj into
					// "null".
					UIHelper.ToastMessage(MyFollowupActivity.this, String.valueOf(msg.obj));
				}
				// Runs after success and failure alike, so a failed reload still shows the rows
				// already held. With 15 rows the header reads 我的随访记录（15）.
				if (null != orderAdapter.getDataSet() && orderAdapter.getDataSet().size() != 0) {
					tv_tips.setText("我的随访记录（" + orderAdapter.getDataSet().size() + "）");
					tv_tips.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.GONE);
					refreshlistview.setVisibility(View.VISIBLE);
				} else {
					tv_empty.setVisibility(View.VISIBLE);
					refreshlistview.setVisibility(View.GONE);
				}
				// Called on every reply of this kind, so the pull indicator stops even when the
				// request failed.
				refreshScrollView.onRefreshComplete();// 刷新完成
				break;
			default:
				break;
			}
		}
	};

	public void onLeftClick(View view) {
		finish();
	}

	public void onRightClick(View view) {

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mThis, HealthCareMainActivity.class);
		intent.putExtra("sendFlag", false);
		intent.putExtra("index", 1);
		intent.putExtra("from", HomeFragment.class.getSimpleName());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageNo = 1;
		sendRequest();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Moves to the following page before sending, e.g. from 2 to 3.
		pageNo = pageNo + 1;
		sendRequest();
	}

}
