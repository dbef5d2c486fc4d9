/*
 * Shows a paged list of pending doctor friend applications and lets the user accept or ignore each
 * one. The "title" intent extra chooses the heading and the role type sent to the server: 1
 * requests type "2", 2 requests type "1", and any other value leaves mType null. Pages of pageSize
 * rows are fetched with APPLY_LIST. Accept and ignore send PROCESS_APPLY and reload after success.
 * A "REFRESH_APPLY_LIST" broadcast also reloads from page 0, and the receiver stays registered
 * from onCreate until onDestroy.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.NewConsultDoctorAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.ApplyFriendListResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class NewConsultDoctorActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private Context mContext;
	
	private Button back_step_btn;
	private TextView top_txt;

	private View view;
	private String mType;
	private RelativeLayout no_friend_layout;
	private TextView   no_friend_txt;
	private String doctorId;
	private NewConsultDoctorAdapter adapter;
	private PullToRefreshListView pull_refresh_list;
	private int mTitle;
	
	/**
	 * Both codes go to the same handler, so they must stay distinct.
	 */
	private final int APPLY_LIST = 7006;
	private final int PROCESS_APPLY = 7007;
	
	/**
	 * Zero-based page index; 0 means the list is cleared before rows are added.
	 */
	private int pageNo = 0;
	private int pageSize = 15;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case APPLY_LIST:
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.dismiss();
				}
				// arg1 of 1 marks a completed request; other values skip straight to ending the
				// refresh.
				if(msg.arg1==1){

					if(msg.obj!=null){
						ApplyFriendListResponse res = (ApplyFriendListResponse) msg.obj;
						if (res.isSuccess()) {

							if (res.getData() != null) {
								// Pull-down and the broadcast reset pageNo to 0 before loading, so
								// the old rows are dropped; pull-up keeps them and appends the
								// next page.
								if(pageNo==0){
									adapter.removeAll();
								}
								adapter.addData(res.getData().getPageData());
								adapter.notifyDataSetChanged();
								// The page number is passed one-based, so pageNo 2 with pageSize
								// 15 is reported as page 3. Given the total, it updates the list's
								// paging state.
								res.doPageInfo(pull_refresh_list,pageNo+1,res.getData().getTotal(),pageSize);
								if(adapter.getCount()==0){
									no_friend_layout.setVisibility(View.VISIBLE);	
								}else{
									no_friend_layout.setVisibility(View.GONE);	
								}
							}else{
								ToastUtil.showToast(NewConsultDoctorActivity.this, "没有找到用户");
							}

						}else{

							ToastUtil.showToast(NewConsultDoctorActivity.this, "获取会诊好友申请失败");

						}
					}else{

						UIHelper.ToastMessage(NewConsultDoctorActivity.this, String.valueOf(msg.obj));

					}
				}
				pull_refresh_list.onRefreshComplete();

				break;
			case PROCESS_APPLY:
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.dismiss();
				}
				if(msg.arg1==1){

					if(msg.obj!=null){

						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							
							ToastUtil.showToast(NewConsultDoctorActivity.this, "操作成功");
							
							// After a successful accept or ignore, the list is fetched again with
							// the current pageNo and pageSize. Rows are cleared first only when
							// pageNo is 0.
							HttpCommClient.getInstance().getApplyFriendByRoleType(NewConsultDoctorActivity.this, mHandler,APPLY_LIST, mType, doctorId,pageNo,pageSize);
							
						}else{
							
							ToastUtil.showToast(NewConsultDoctorActivity.this, "操作失败");
							
						}
						
					}else{
						
						UIHelper.ToastMessage(NewConsultDoctorActivity.this, String.valueOf(msg.obj));
						
					}
					
				}
				
				// A failed PROCESS_APPLY reply with arg1 other than 1 shows nothing, and no list
				// reload happens.
				break;
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_report);

		mContext = this;
		
		initView();
		
		// doctorId must be set before the first request, because every later reload reuses it.
		doctorId = UserSp.getInstance(context).getUserId("");
		mDialog.show();
		HttpCommClient.getInstance().getApplyFriendByRoleType(this, mHandler,APPLY_LIST, mType, doctorId,pageNo,pageSize);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("REFRESH_APPLY_LIST");
		registerReceiver(hasMessageReceiver, filter);
		
	}

	
	private void initView() {

		top_txt = (TextView) getViewById(R.id.top_txt);
		
		// Read before the list is set up, because mType and the adapter both depend on it.
		mTitle = getIntent().getIntExtra("title", 0);

		back_step_btn = (Button) getViewById(R.id.back_step_btn);
		back_step_btn.setOnClickListener(this);
		
		pull_refresh_list = (PullToRefreshListView) getViewById(R.id.pull_refresh_list);
		
		pull_refresh_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

		no_friend_layout = (RelativeLayout) getViewById(R.id.no_friend_layout);
		no_friend_txt = (TextView) getViewById(R.id.no_friend_txt);
		
		if(1==mTitle){
			
			top_txt.setText("新会诊医生申请");
			no_friend_txt.setText("当前暂无新会诊医生申请");
			mType = "2";
			
		}else if(2==mTitle){
			
			top_txt.setText("新主诊医生申请");
			no_friend_txt.setText("当前暂无新主诊医生申请");
			mType = "1";
			
		}
		
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pull_refresh_list.setOnRefreshListener(this);
		
		// The adapter receives this activity, which gives it a way to call acceptApply and
		// ignoreApply for a row.
		adapter = new NewConsultDoctorAdapter(mContext,mTitle,this);
		pull_refresh_list.setAdapter(adapter);

	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_step_btn:
			finish();
			break;
		}
	}
	
	
	/**
	 * Status "3" is sent to ignore an application; the reply comes back as PROCESS_APPLY.
	 */
	public void ignoreApply(String id){
		mDialog.show();
		HttpCommClient.getInstance().processFriendsApply(this, mHandler, PROCESS_APPLY, id, "3");
	}
	

	/**
	 * Status "2" is sent to accept an application; on success the handler reloads the list.
	 */
	public void acceptApply(String id){
		mDialog.show();
		HttpCommClient.getInstance().processFriendsApply(this, mHandler, PROCESS_APPLY, id, "2");
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to the first page so the handler clears the adapter before adding the reply.
		pageNo = 0;
		HttpCommClient.getInstance().getApplyFriendByRoleType(this, mHandler,APPLY_LIST, mType, doctorId,pageNo,pageSize);
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Moves to the next page; the handler appends its rows to the existing ones.
		pageNo +=1;
		HttpCommClient.getInstance().getApplyFriendByRoleType(this, mHandler,APPLY_LIST, mType, doctorId,pageNo,pageSize);
	}

	/**
	 * Reloads from the first page on a "REFRESH_APPLY_LIST" broadcast.
	 */
	BroadcastReceiver hasMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String command = intent.getAction();
			// Only the "REFRESH_APPLY_LIST" action triggers a reload, and it starts again from
			// page 0.
			if (!TextUtils.isEmpty(command)) {
				if ("REFRESH_APPLY_LIST".equals(command)) {
					pageNo = 0;
					HttpCommClient.getInstance().getApplyFriendByRoleType(NewConsultDoctorActivity.this, mHandler,APPLY_LIST, mType, doctorId,pageNo,pageSize);
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		// Unregisters the receiver that onCreate registered, so it gets no broadcasts after the
		// activity is destroyed.
		if (hasMessageReceiver != null)
			unregisterReceiver(hasMessageReceiver);
		super.onDestroy();
	}
}
