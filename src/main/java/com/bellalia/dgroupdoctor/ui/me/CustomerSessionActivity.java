/*
 * Lists the chat sessions of one business type, read from the local ChatGroupDao for the logged-in
 * user. The list reloads on every resume, and whenever ObserverManager reports a new message from
 * a sender other than this activity. The activity registers as an observer in onCreate and removes
 * itself in onDestroy. DataTask reads the rows off the main thread and copies them into the list
 * the adapter shares. Tapping a row notifies observers, opens the feedback chat for that group and
 * posts an UnreadEvent.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CustomerSessionAdapter;
import com.bellalia.dgroupdoctor.entity.UnreadEvent;
import com.bellalia.im.httppolling.activities.FeedbackChatActivity;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.utils.ImUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomerSessionActivity extends BaseActivity implements ObserverManager.LatestChatMsgObserver {
	private static final String TAG = CustomerSessionActivity.class.getSimpleName();

	@Bind(R.id.pull_refresh_listview)
	PullToRefreshListView  mPullToRefreshListView;
	@Bind(R.id.title)
	TextView mTitle;
	@Bind(R.id.right_menu)
	ImageButton mRightMenu;

	private CustomerSessionAdapter mAdapter;
	/**
	 * The adapter holds this same list, so it is changed in place with clear and addAll rather
	 * than replaced; otherwise notifyDataSetChanged would not show new rows.
	 */
	private List<ChatGroupPo> mSessionMessages = new ArrayList<>();
	private ChatGroupDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_session);
		ButterKnife.bind(this);

		// The dao is created before onResume's first loadData, which needs it.
		dao = new ChatGroupDao(context, ImUtils.getLoginUserId());
		ObserverManager.getInstance().addLatestChatMsgListener(this);
		initView();
	}

	@Override
	protected void onResume() {
		// onCreate does not load, so this call also fills the list the first time.
		loadData();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ObserverManager.getInstance().removeLatestChatMsgListener(this);
	}

	private void loadData() {
		new DataTask().execute();
	}

	/**
	 * 加载聊天列表数据
	 */
	private class DataTask extends AsyncTask<Void, Void, List<ChatGroupPo>> {
		@Override
		protected List<ChatGroupPo> doInBackground(Void... params) {
			// Only sessions of the "pub_001_admin" business type are returned.
			return dao.queryInBizType(new String[]{"pub_001_admin"});
		}

		@Override
		protected void onPostExecute(List<ChatGroupPo> sessionMessages) {
			// A null result keeps the previous rows. An empty result clears the list on screen.
			if (sessionMessages == null) {
				return;
			}
			mSessionMessages.clear();
			mSessionMessages.addAll(sessionMessages);
			mAdapter.notifyDataSetChanged();

		}
	}

	private void initView() {
		mTitle.setText(R.string.xg_health_team);
		mRightMenu.setVisibility(View.GONE);

		mPullToRefreshListView.setShowIndicator(false);
		// Pull-to-refresh is disabled, so the list changes only through onResume and
		// onNewMsgReceived.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapter = new CustomerSessionAdapter(this, mSessionMessages, R.layout.im_session_message_listview);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ChatGroupPo po = (ChatGroupPo) parent.getItemAtPosition(position);
				if (po != null) {
					// The sender passed is mThis; onNewMsgReceived skips the reload only when the
					// sender is this activity instance.
					ObserverManager.getInstance().notifyNewMsg(mThis, true);
					FeedbackChatActivity.openUI(context, po.name, po.groupId, null, true);
					EventBus.getDefault().post(new UnreadEvent(88001, 0));
				}
			}
		});
	}

	@OnClick(R.id.back_btn)
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onNewMsgReceived(Object sender, boolean isUpdate) {
		// A reference comparison, so only a notification sent with this exact instance as sender
		// skips the reload.
		if(this != sender){
			loadData();
		}
	}
}
