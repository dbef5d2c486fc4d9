/*
 * Shows system notifications stored in the local database as a list, and keeps the list current by
 * polling for new ones while the screen is in front. onCreate binds the views, reads the user and
 * group ids, sends an initial message request, builds the list and sets up the shared polling
 * instance with this activity as its receiver. onResume reloads from the database and starts
 * polling, and onPause cancels it. Each polled message is first inserted into the database and the
 * list is then reloaded from there, so the list only ever shows what the database returns.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.HomeNotificationAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.im.db.dao.SystemNotificationDBDao;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.httppolling.core.NotificationPolling;
import com.bellalia.im.httppolling.entity.ImgTextMsg;
import com.bellalia.im.httppolling.entity.MessagePL;
import com.bellalia.im.httppolling.http.bean.NotificationPollingBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class HomeNotificationActivityOld extends BaseActivity implements
		NotificationPolling.MessageReceivable {
	/**
	 * Intent extra key under which openUI passes the group id that initData reads back.
	 */
	public static final String key_groupId = "key_groupId";
	private static final String TAG = HomeNotificationActivityOld.class
			.getSimpleName();

	@Nullable
	@Bind(R.id.back_step_btn)
	Button btn_back;

	private PullToRefreshListView mPullToRefreshListView;
	private HomeNotificationAdapter mAdapter;

	@Nullable
	@Bind(R.id.no_notification_layout)
	RelativeLayout no_notification_layout;

	@Nullable
	@Bind(R.id.no_notification_txt)
	TextView no_notification_txt;

	private NotificationPolling mNotificationPolling;

	private List<SystemNotificationDB> systemNotificationList;
	private String mUserId;
	private String mGroupId;
	/**
	 * Nothing in this class sets this to false, so every onResume reloads the list and restarts
	 * polling.
	 */
	private boolean mNeedUpdate = true;
	private boolean mIsFirstPoll = true;
	private String msgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_notification);
		ButterKnife.bind(this);
		// initData must run before initMessagePolling, because the poller is given mGroupId and
		// mUserId, which initData sets.
		initData();
		initView();
		initMessagePolling();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mNeedUpdate) {
			loadData();

			startMessagePolling();
		}
	}

	private void initData() {
		mUserId = UserSp.getInstance(context).getUserId("");
		mGroupId = getIntent().getStringExtra(key_groupId);

		// Falls back to a fixed group id when the launching intent carried none, so the request
		// below and the poller always get a group.
		if (mGroupId == null) {
			mGroupId = "GROUP_002";
		}

		HttpCommClient.getInstance().getMESSAGE(context, new Handler(), 9988,
				mUserId, mGroupId, "0", msgId, "10000");

	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setShowIndicator(false);
		// With the mode disabled, a user pull cannot start a refresh. The empty view shows the
		// no-notification layout whenever the adapter has no rows.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullToRefreshListView.setEmptyView(findViewById(R.id.no_notification_layout));
		mAdapter = new HomeNotificationAdapter(HomeNotificationActivityOld.this, HomeNotificationActivityOld.this);
		mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();

			}
		});
		mPullToRefreshListView.setClickable(false);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity, for example an
	 * application or service context.
	 */
	public static void openUI(Context context, String groupId) {
		Intent i = new Intent(context, HomeNotificationActivityOld.class);
		i.putExtra(key_groupId, groupId);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Nullable
	@OnClick(R.id.back_step_btn)
	void onBackStepBtnClicked() {
		finish();
	}

	/**
	 * Reads every stored notification. On a null or empty result the adapter keeps whatever rows
	 * it already had. Otherwise the rows are replaced and position size is selected, aiming at the
	 * end of the list where the newest entries sit.
	 */
	private void loadData() {
		systemNotificationList = SystemNotificationDBDao.queryAll(true);
		if (systemNotificationList != null && systemNotificationList.size() > 0) {
			mAdapter.removeAll();
			mAdapter.setDataSet(systemNotificationList);
			mAdapter.notifyDataSetChanged();

			mPullToRefreshListView.getRefreshableView().setSelection(systemNotificationList.size());
		}

		// Ends a running refresh animation, including when nothing was loaded.
		if (mPullToRefreshListView.isRefreshing()) {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	private void initMessagePolling() {
		// The poller is obtained as a shared instance. Registering this activity as its receiver
		// is what routes each poll result to receivedMessage.
		mNotificationPolling = NotificationPolling.getInstance(this);
		mNotificationPolling.setMessageReceiverListener(this);
		mNotificationPolling.setGroupId(mGroupId);
		mNotificationPolling.setUserId(mUserId);
	}

	private void startMessagePolling() {
		if (mGroupId != null) {
			mNotificationPolling.executeTask();
		}
	}

	@Override
	public void receivedMessage(NotificationPollingBean notificationPollingBean) {
		if (notificationPollingBean != null) {
			if (notificationPollingBean.data != null
					&& notificationPollingBean.data.msgList != null) {
				List<MessagePL> messageList = notificationPollingBean.data.msgList;
				Logger.v("HomeNotification", "messageList size:" + messageList.size());

				if (messageList != null && messageList.size() > 0) {
					for (MessagePL messagePL : messageList) {
							if (messagePL.mpt != null) {
								ImgTextMsg[] arr = messagePL.mpt;
								for (ImgTextMsg msg : arr) {
									Logger.v("HomeNotification", msg.toString());
								}
							}
							SystemNotificationDBDao.insert(messagePL);
							loadData();
						}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// Stops polling once the activity leaves the foreground; onResume starts it again.
		mNotificationPolling.cancelTask();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
