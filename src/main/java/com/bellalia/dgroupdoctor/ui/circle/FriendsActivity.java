/*
 * Shows the signed-in user's friend list with pull-to-refresh, a side index bar and a floating
 * overlay label, and opens a friend's profile, the search screen or the add screen on tap. Every
 * load (on creation, on a pull, or on a "friend.refresh.action" broadcast) calls getFriends with
 * mHandler and GETFRIENDS. The handler wipes the stored friend rows, saves the server list through
 * CommonUitls, and refills the adapter from what was stored. The overlay label added to the
 * WindowManager in initView and the receiver registered there are both released in onDestroy, so
 * those two methods must stay paired.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CircleFriendsAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleFriender;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.CircleFriend;
import com.bellalia.dgroupdoctor.http.bean.GetFriendsResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.views.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class FriendsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	
	private SideBar sideBar;
	private TextView tv_add;
	private CircleFriendsAdapter adapter;
	private FrameLayout layout_search;
	private RelativeLayout circle_listview_head;
	private PullToRefreshListView refreshlistview;
	private TextView tv_position;
	/**
	 * Message code shared by every getFriends call and the switch in mHandler; the two must match
	 * or replies are ignored.
	 */
	private final int GETFRIENDS = 1233;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_friends);
		initView();
	}
	
	@SuppressLint("InflateParams")
	private void initView() {
		// Inflated with no parent because it is attached straight to the window below, not to this
		// layout; it starts invisible and is handed to the SideBar.
		tv_position = (TextView) LayoutInflater.from(this).inflate(R.layout.listview_position, null);
		tv_position.setVisibility(View.INVISIBLE);
		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Not focusable and not touchable, so the floating label never takes key focus or touches
		// from the list under it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,PixelFormat.TRANSLUCENT);
		mWindowManager.addView(tv_position, lp);
		sideBar = (SideBar) getViewById(R.id.sideBar);
		sideBar.setTextView(tv_position);
		tv_add = (TextView) getViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		adapter = new CircleFriendsAdapter(this);
		refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		refreshlistview.setOnRefreshListener(this);
		layout_search = (FrameLayout) getViewById(R.id.circle_listview_head).findViewById(R.id.layout_search);
		layout_search.setOnClickListener(this);
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setAdapter(adapter);
		// The SideBar gets the inner ListView, not the pull-to-refresh wrapper.
		sideBar.setListView(refreshlistview.getRefreshableView());
		IntentFilter filter = new IntentFilter();
		filter.addAction("friend.refresh.action");
		registerReceiver(dataChageReceiver, filter);
		// mDialog may be null; when shown here it is dismissed in mHandler once the reply arrives.
		if(mDialog != null){
			mDialog.show();
		}
		HttpCommClient.getInstance().getFriends(context, mHandler, GETFRIENDS);
	}
	
	public static void refreshFriend(Context context){
		Intent intent = new Intent();
		intent.setAction("friend.refresh.action");
		context.sendBroadcast(intent);
	}
	
	
	public static void refreshFriendOffice(Context context){
		Intent intent = new Intent();
		intent.setAction("friend.refresh.office.action");
		context.sendBroadcast(intent);
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
		// List positions are treated as one past the data index: with 5 friends, position 5 passes
		// the size check and reads item 4.
		if(adapter.getDataSet().size() >= position){
			CircleFriender bean = adapter.getDataSet().get(position - 1);
			if(bean != null){
				Intent intent = new Intent(FriendsActivity.this,DoctorInfoActivity.class);
				intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
				intent.putExtra("friendId", bean.getUserId());
				startActivity(intent);
			}
		}
	}
	/**
	 * Reloads only for a non-empty action equal to "friend.refresh.action"; any other action
	 * leaves update false and does nothing.
	 */
	BroadcastReceiver dataChageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String command = intent.getAction();
			boolean update = false;
			if (!TextUtils.isEmpty(command)) {
				// 接收到消息，刷新最新信息
				if ("friend.refresh.action".equals(command)) {
					update = true;
				}
			}
			if (update) {
				HttpCommClient.getInstance().getFriends(FriendsActivity.this.context, FriendsActivity.this.mHandler, GETFRIENDS);
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the field after removeView makes sure the view is removed from the window only
		// once.
		if (tv_position != null) {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(tv_position);
			tv_position = null;
		}
		if (dataChageReceiver != null) {
			unregisterReceiver(dataChageReceiver);
		}
	}
	
	public void onleftClick(View view) {
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_search:
			startActivity(new Intent(this,SearchActivity.class));
			break;
		case R.id.tv_add:
			// Users who fail the auth check get the auth dialog and never reach the add screen.
			if (CommonUitls.isNoAuthSuccess(this)) {
				CommonUitls.showAuthDialog(this);
				return;
			}

			Intent intent = new Intent(this,AddDoctorActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Runs on the thread that created the activity, so adapter and list updates here happen on the
	 * UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETFRIENDS:
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				// An arg1 of 1 marks a response object; any other value treats obj as text and
				// shows it as a toast.
				if(msg.arg1 == 1){
					if(msg.obj != null){
						GetFriendsResponse res = (GetFriendsResponse)msg.obj;
						if(res.isSuccess()){
							if(res.getData() != null && res.getData().getUsers() != null){
								// Delete, save and read back: the list always mirrors the server
								// copy. If data or users is null, the old rows and list are kept.
								DBManager.getInstance(context).getDaoSession().getCircleFrienderDao().deleteAll();
								List<CircleFriend> userlist = res.getData().getUsers();
								CommonUitls.saveFrindData(userlist, context);
								adapter.removeAll();
								adapter.addData(CommonUitls.getFrindData(context));
								adapter.notifyDataSetChanged();
							}
							
						}
					}
				}else{
					UIHelper.ToastMessage(FriendsActivity.this, String.valueOf(msg.obj));
				}
				// Stops the pull indicator for both success and failure.
				refreshlistview.onRefreshComplete();
				// A fresh empty view is inflated and set after every load that leaves the adapter
				// empty.
				if(adapter.getDataSet().size() <=0){
					View empty_view = LayoutInflater.from(FriendsActivity.this).inflate(R.layout.friends_empty, null);
					TextView empty_text = (TextView) empty_view.findViewById(R.id.empty_text);
					ImageView empty_img = (ImageView) empty_view.findViewById(R.id.empty);
					empty_img.setBackgroundResource(R.drawable.no_chat_friend);
					empty_text.setText("暂无好友");
					empty_text.setTextSize(16);
					empty_text.setTextColor(Color.parseColor("#cccccc"));
					refreshlistview.setEmptyView(empty_view);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull runs the same request as the first load, so the whole list is replaced, not
		// appended.
		HttpCommClient.getInstance().getFriends(context, mHandler, GETFRIENDS);
	}
}
