/*
 * Lists doctors' applications to join a group one page at a time, and opens a confirmation screen
 * for a tapped entry. The group comes from the launching intent, and its id is used for every
 * request to HttpCommClient. Replies arrive on mHandler under GETDOCTORAPPLY. The page counter
 * pageNo is shared between the pull callbacks and the handler: it is set or advanced before a
 * request and read or rolled back when the reply lands. Page 0 replaces the list and later pages
 * append to it.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.GroupManagementAdapter;
import com.bellalia.dgroupdoctor.entity.ApplyForList;
import com.bellalia.dgroupdoctor.entity.GroupBaseInfo;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetDoctorApplyResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生入群申请列表页面
 */
public class GroupManagementActivity extends BaseActivity implements
        android.view.View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	private Button back_btn;
	private TextView title;
	private PullToRefreshListView refreshlistview;
	private final int GETDOCTORAPPLY = 111;
	/**
	 * mHandler handles this code: a successful reply reloads page 0 so the list reflects the
	 * change.
	 */
	public final int CONFIRMDOCTORAPPLY = 112;
	private List<ApplyForList> applyforLists;//接收申请列表
	private GroupManagementAdapter mAdapter;
	private GroupBaseInfo groupBaseInfo;
	private int pageNo = 0;
	private int  pageSize = 15;
	String groupId;
	/**
	 * Refers to the live screen. onDestroy clears it only while it still points at this object, so
	 * destroying an older instance does not wipe a newer one.
	 */
	public static GroupManagementActivity instance;
	List<ApplyForList> applyForLists;//接收申请列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_report);
		instance = this;
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	private void initData() {
		pageNo = 0;
		applyforLists = new ArrayList<ApplyForList>();
		groupBaseInfo = (GroupBaseInfo) getIntent().getSerializableExtra("groupBaseInfo");
	}

	private void initView() {
		applyForLists = new ArrayList<ApplyForList>();
		title = (TextView) getViewById(R.id.top_txt);
		back_btn = (Button) getViewById(R.id.back_step_btn);
		back_btn.setOnClickListener(this);
		refreshlistview = (PullToRefreshListView) getViewById(R.id.pull_refresh_list);
		refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		refreshlistview.setOnItemClickListener(this);
		// BOTH enables pull-down (reload from page 0) and pull-up (next page), which reach the
		// OnRefreshListener2 callbacks below.
		refreshlistview.setMode(PullToRefreshBase.Mode.BOTH);
		refreshlistview.setOnRefreshListener(this);
		mAdapter = new GroupManagementAdapter(GroupManagementActivity.this,this);
		refreshlistview.getRefreshableView().setAdapter(mAdapter);
		refreshlistview.setClickable(false);

		// With no group in the intent, no request is made, groupId stays null and the list stays
		// empty.
		if (groupBaseInfo != null){
			title.setText(groupBaseInfo.getGroupName());
			groupId = groupBaseInfo.getGroupId();
			if (mDialog != null) {
				mDialog.show();
			}
			HttpCommClient.getInstance().getDoctorApplyByGroupId(context, mHandler, GETDOCTORAPPLY,groupId,pageNo);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_step_btn:
			finish();
			break;
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 0;
		if (mDialog != null){
			mDialog.show();
		}
		HttpCommClient.getInstance().getDoctorApplyByGroupId(context,mHandler, GETDOCTORAPPLY, groupId, pageNo);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advanced before the request, and mHandler steps it back if the reply fails. With pageNo
		// at 2, a pull-up asks for page 3, and a failure returns it to 2 for the next try.
		pageNo ++;
		if (mDialog != null){
			mDialog.show();
		}
		HttpCommClient.getInstance().getDoctorApplyByGroupId(context, mHandler, GETDOCTORAPPLY, groupId, pageNo);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position minus one indexes the adapter data, so position 1 maps to the first
		// application. Only the application's id is passed to the confirm screen.
		ApplyForList applyForList = mAdapter.getDataSet().get(position-1);
		Intent intent = new Intent(this, ConfirmDoctorApplyActivity.class);
		intent.putExtra("applyId",applyForList.getId());
		startActivity(intent);

	}

	/**
	 * Reloads from page 0 without showing the progress dialog, and the reply replaces the list
	 * through mHandler.
	 */
	public void updateView() {
		pageNo = 0;
		HttpCommClient.getInstance().getDoctorApplyByGroupId(context,mHandler, GETDOCTORAPPLY, groupId, pageNo);
	}

	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETDOCTORAPPLY:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if(msg.obj != null){
						GetDoctorApplyResponse res = (GetDoctorApplyResponse)msg.obj;
						if(res.isSuccess()){
							// Page 0 replaces the rows and any later page is appended. An empty
							// later page means there is no more data, which the toast reports.
							if(pageNo == 0){
								mAdapter.removeAll();
							}else {
								if(res.getData() != null && res.getData().size() == 0){
									//没有更多数据
									Toast.makeText(GroupManagementActivity.this,"加载完成",Toast.LENGTH_LONG).show();
								}
							}
							mAdapter.addData(res.getData());
							mAdapter.notifyDataSetChanged();
						} else if (pageNo > 0) {
							pageNo --;
						}
					}else {
						pageNo --;
						UIHelper.ToastMessage(GroupManagementActivity.this, String.valueOf(msg.obj));
					}
				} else {
					pageNo --;
				}
				// The empty-view text is attached only when no rows remain after this reply.
				if(mAdapter.getDataSet() == null || mAdapter.getDataSet().size() == 0){
					refreshlistview.setEmptyView(CommonUitls.getEmptyView(GroupManagementActivity.this,"当前没有医生申请"));
				}
				// Runs after every GETDOCTORAPPLY reply, whether it succeeded or not, so the pull
				// indicator always stops.
				refreshlistview.onRefreshComplete();
				break;

			case CONFIRMDOCTORAPPLY:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if(msg.obj != null){
						BaseResponse res = (BaseResponse)msg.obj;
						if(res.isSuccess()){
							if (mDialog != null){
								mDialog.show();
							}
							pageNo = 0;
							HttpCommClient.getInstance().getDoctorApplyByGroupId(context,mHandler,GETDOCTORAPPLY,groupId,pageNo);
						}
					}else {
						UIHelper.ToastMessage(GroupManagementActivity.this, String.valueOf(msg.obj));
					}
				}
				break;



			}
		};
	};

}
