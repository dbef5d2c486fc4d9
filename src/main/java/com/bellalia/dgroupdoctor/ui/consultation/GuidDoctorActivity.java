/*
 * Shows the current user's doctor contacts of role type "1" as an expandable list that cannot be
 * collapsed, loaded once when the screen opens and again on each pull-down. Each request goes
 * through HttpCommClient with mHandler and the GET_CONSULT_FRIEND code, so the result comes back
 * through handleMessage on the main thread. A successful reply replaces the adapter with a new
 * one, expands every group and switches the empty-state layout. The add button opens
 * AddConsultFriendActivity.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ConsultFriendAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.ConsultFriendListResponse;
import com.bellalia.dgroupdoctor.widget.NoScrollerExpandListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class GuidDoctorActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private PullToRefreshScrollView refreshScrollView;
	private TextView top_title,tv_add,no_friend_txt;
	private ConsultFriendAdapter adapter;
	private NoScrollerExpandListView friend_listview;
	private View view;
	private RelativeLayout no_friend_layout;
	private String doctorId;
	private Context mContext;
	private final int GET_CONSULT_FRIEND = 7007;
	/**
	 * Handles replies to getFriendsByRoleType; arg1 of 1 marks a reply that reached the server,
	 * and any other value only ends the refresh without a message.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

				case GET_CONSULT_FRIEND:

					if(mDialog!=null&&mDialog.isShowing()){
						mDialog.dismiss();
					}

					if(msg.arg1==1){

						if(msg.obj!=null){
							ConsultFriendListResponse res = (ConsultFriendListResponse) msg.obj;
							if (res.isSuccess()) {

								if (res.getData() != null) {
									// A fresh adapter is built for every successful reply instead
									// of clearing the old one, so repeated pull-downs never stack
									// duplicate rows.
									adapter = new ConsultFriendAdapter(GuidDoctorActivity.this, 2);
									friend_listview.setAdapter(adapter);
									adapter.addData(res.getData());
									adapter.notifyDataSetChanged();
									// Every group is expanded after loading; together with
									// onGroupClick returning true, the list always shows all
									// children.
									for(int i =0;i < adapter.getGroupCount();i++){
										friend_listview.expandGroup(i);
									}

								}

								// When getData() is null this checks the adapter left from an
								// earlier load, so an empty state only appears if that adapter is
								// also empty.
								if (adapter.getGroupCount()==0) {
									no_friend_layout.setVisibility(View.VISIBLE);
								}else{
									no_friend_layout.setVisibility(View.GONE);
								}

							}else{

								ToastUtil.showToast(GuidDoctorActivity.this, "设置失败");

							}
						}else{

							UIHelper.ToastMessage(GuidDoctorActivity.this, "设置失败");

						}
					}
					// Runs for every reply to this code, including failures, so the
					// pull-to-refresh spinner never stays stuck.
					refreshScrollView.onRefreshComplete();

					break;
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_friend);

		mContext = this;

		initView();

		// The user id is read after initView and before the first request, because both the
		// initial load and later pull-downs send it.
		doctorId = UserSp.getInstance(context).getUserId("");
		mDialog.show();
		HttpCommClient.getInstance().getFriendsByRoleType(this, mHandler,GET_CONSULT_FRIEND, "1", doctorId,"");

	}

	private void initView() {

		top_title = (TextView) getViewById(R.id.top_title);
		top_title.setText("主诊医生管理");

		tv_add = (TextView) getViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);

		refreshScrollView = (PullToRefreshScrollView) getViewById(R.id.refreshScrollView);
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView.setOnRefreshListener(this);
		
		friend_listview = (NoScrollerExpandListView) getViewById(R.id.friend_listview);
		friend_listview.setOnGroupClickListener(this);
		adapter = new ConsultFriendAdapter(this, 2);
		friend_listview.setAdapter(adapter);

		no_friend_layout = (RelativeLayout) getViewById(R.id.no_friend_layout);
		no_friend_txt = (TextView) getViewById(R.id.no_friend_txt);
		no_friend_txt.setText("您当前没有主诊医生");

	}

	public void onleftClick(View view){
		finish();
	}

	/**
	 * Returning true consumes the group click, so a tap on a group header never collapses it.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_add:
				Intent intent = new Intent(this, AddConsultFriendActivity.class);
				startActivity(intent);
				break;
		}

	}



	/**
	 * Reloads the whole list; no dialog is shown here because the pull-to-refresh header gives the
	 * feedback.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		HttpCommClient.getInstance().getFriendsByRoleType(this, mHandler,GET_CONSULT_FRIEND, "1", doctorId,"");
	}

	/**
	 * Left empty because the list only allows PULL_FROM_START, so this callback is not triggered.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}
}
