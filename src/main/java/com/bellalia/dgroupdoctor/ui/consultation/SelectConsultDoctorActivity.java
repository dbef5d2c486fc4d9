/*
 * Lists the signed-in doctor's friends page by page and starts a consultation with the one picked.
 * getFriendList and takeConsultation post their replies to mHandler, keyed by GET_CONSULT_FRIEND
 * and TAKE_CONSULT. Pulling down reloads page 0 and pulling up asks for the next page. pageIndex
 * is shared by the requests and the handler, which uses it to choose between replacing and
 * appending rows. Tapping a row stores that friend's user id in doctorId and asks for
 * confirmation. Confirming sends the case id and that id, and a successful reply opens the
 * consultation chat and closes this screen.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.AppConfig;
import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ConsultFriendNewAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.FriendListConsultModel;
import com.bellalia.dgroupdoctor.http.bean.FriendListConsultResponse;
import com.bellalia.dgroupdoctor.http.bean.TakeConsultResponse;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientConsultationChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

public class SelectConsultDoctorActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private TextView top_txt;
	private Button back_step_btn;
	private PullToRefreshListView pull_refresh_list;
	private RelativeLayout no_friend_layout;
	private TextView no_friend_txt,all_report;
	private ConsultFriendNewAdapter adapter;
	private MessageDialog messageDialog;
	/**
	 * One handler serves both requests, so this code and TAKE_CONSULT must differ.
	 */
	private final int GET_CONSULT_FRIEND = 7007;
	/**
	 * pageIndex counts from 0, and the handler turns it into a 1-based page for doPageInfo.
	 */
	private int pageIndex = 0, pageSize = 15;
	/**
	 * Holds the signed-in user's id after initView, but each row tap overwrites it with the chosen
	 * friend's id, which is what takeConsultation sends.
	 */
	private String doctorId;
	
	private final int TAKE_CONSULT = 7004;
	private String illCaseInfoId = "";
	/**
	 * When this is 1, the back button finishes with RESULT_OK so the caller can react; otherwise
	 * the default result is returned.
	 */
	private int mType;
	
	/**
	 * Keys for the extras put on the consultation chat intent after a successful takeConsultation.
	 */
	public static final String INTENT_EXTRA_ORDER_ID = "intent_extra_order_id";
    public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list);
		initView();
	}

	private void initView(){
		top_txt = (TextView) getViewById(R.id.top_txt);
		top_txt.setText("选择会诊医生");
		back_step_btn = (Button) getViewById(R.id.back_step_btn);
		back_step_btn.setOnClickListener(this);
		pull_refresh_list = (PullToRefreshListView) getViewById(R.id.pull_refresh_list);
		pull_refresh_list.setOnItemClickListener(this);
		// Only pull-down is enabled at this point, so onPullUpToRefresh runs only if the mode is
		// widened later.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pull_refresh_list.setOnRefreshListener(this);
		no_friend_layout = (RelativeLayout) getViewById(R.id.no_friend_layout);
		no_friend_txt = (TextView) getViewById(R.id.no_friend_txt);
		no_friend_txt.setText("暂无好友");
		all_report = (TextView) getViewById(R.id.all_report);
		all_report.setText("添加");
		// The add button stays hidden here, though its click still opens AddConsultDoctorActivity
		// if it is ever shown.
		all_report.setVisibility(View.GONE);
		all_report.setOnClickListener(this);
		doctorId = UserSp.getInstance(context).getUserId("");
		
		adapter = new ConsultFriendNewAdapter(this,2);
		pull_refresh_list.setAdapter(adapter);
		// getStringExtra returns null when the extra is absent, replacing the empty default.
		illCaseInfoId = getIntent().getStringExtra("illCaseInfoId");
		mType = getIntent().getIntExtra("type", 0);
		// The progress dialog stays up until the handler gets the first friend-list reply.
		mDialog.show();
		HttpCommClient.getInstance().getFriendList(this, mHandler, GET_CONSULT_FRIEND, pageIndex, pageSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_step_btn:
			if(mType == 1){
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.all_report:
			Intent intent = new Intent(this,AddConsultDoctorActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The pull-to-refresh list puts a header at position 0, so tapping the first friend gives
		// position 1 and maps to index 0.
		FriendListConsultModel bean=adapter.getDataSet().get(position-1);
		doctorId = bean.getUserId();
		showMesageDialog(bean.getName());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 0 makes the handler clear the adapter before adding the fresh page.
		pageIndex = 0;
		HttpCommClient.getInstance().getFriendList(this, mHandler, GET_CONSULT_FRIEND, pageIndex, pageSize);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request, and the handler steps it back if that load
		// fails.
		pageIndex ++;
		HttpCommClient.getInstance().getFriendList(this, mHandler, GET_CONSULT_FRIEND, pageIndex, pageSize);
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CONSULT_FRIEND:
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				// Stays false when arg1 is 1 but obj is null or the response reports failure, so
				// all of these count as a failed load.
				boolean loaded = false;
				// arg1 of 1 means the request completed; any other value carries an error text in
				// obj, which is shown as a toast.
				if(msg.arg1 == 1){
				if(msg.obj != null){
					FriendListConsultResponse resp = (FriendListConsultResponse) msg.obj;
					if(resp.isSuccess()){
						loaded = true;
						if(resp.getData() != null){
							// Page 0 replaces the list and later pages append, so a pull-down
							// never leaves stale rows behind.
							if(pageIndex == 0){
								adapter.removeAll();
							}
							adapter.addData(resp.getData().getPageData());
							
							adapter.notifyDataSetChanged();
							// With pageIndex 0 this passes page 1, together with the server total
							// and pageSize, so the list can update its paging state.
							resp.doPageInfo(pull_refresh_list, pageIndex + 1,
									resp.getData().getTotal(), pageSize);
						}
						// The empty-state view is updated only after a successful response, so a
						// failed load leaves it as it was.
						if(adapter.getCount() == 0){
							no_friend_layout.setVisibility(View.VISIBLE);
						}else{
							no_friend_layout.setVisibility(View.GONE);
						}
					}else{
						ToastUtil.showToast(SelectConsultDoctorActivity.this, "数据获取失败");
					}
				}
				}else{
					UIHelper.ToastMessage(SelectConsultDoctorActivity.this, String.valueOf(msg.obj));
				}
				// A failed load-more steps the page back so the same page is asked for again.
				if(!loaded && pageIndex > 0){
					pageIndex --;
				}
				// Runs on every outcome so the refresh indicator never stays spinning.
				pull_refresh_list.onRefreshComplete();
				break;
			case TAKE_CONSULT:
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				if(msg.arg1 ==1){
					if(msg.obj == null){
						UIHelper.ToastMessage(SelectConsultDoctorActivity.this, String.valueOf(msg.obj));
						return;
					}
					
					TakeConsultResponse res = (TakeConsultResponse) msg.obj;
					if (res.isSuccess()) {
						 // MainActivity is brought to the front before the chat opens in a new
						 // task with the group name, group id and order id from the reply.
						 AppManager.getAppManager().showActivity(MainActivity.class);
						 // The analytics event is sent only in the production environment.
						 if(AppConfig.isProEnv(SelectConsultDoctorActivity.this)){
							 MobclickAgent.onEvent(SelectConsultDoctorActivity.this, "ys_sy_hz_fqhz_click");
						 }
						 
						 Intent intent = new Intent(SelectConsultDoctorActivity.this, 
					                Doctor2PatientConsultationChatActivity.class);
					            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					            intent.putExtra("from", "consult");
					            intent.putExtra(INTENT_EXTRA_GROUP_NAME, res.getData().getImTitleName());
					            intent.putExtra(INTENT_EXTRA_GROUP_ID, res.getData().getMsgId());
					            intent.putExtra(INTENT_EXTRA_ORDER_ID, res.getData().getId());
					     startActivity(intent);
					     
						 // Finishing here means leaving the chat does not return to this picker.
						 finish();
					} else {
			              ToastUtil.showToast(SelectConsultDoctorActivity.this, "获取信息失败");
			        }
				}else{
					UIHelper.ToastMessage(SelectConsultDoctorActivity.this, String.valueOf(msg.obj));
				}
				break;
			}
		};
	};
	
	private void showMesageDialog(String doctorName) {
		// A new dialog is built on every tap, and the confirm listener uses this field, so it
		// always dismisses the newest one.
		messageDialog = new MessageDialog(this, "确定跟"+doctorName+"医生发起会诊");
		messageDialog.setBtn1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				mDialog.show();
				// doctorId here is the friend tapped last, set in onItemClick just before this
				// dialog was shown.
				HttpCommClient.getInstance().takeConsultation(SelectConsultDoctorActivity.this, mHandler, TAKE_CONSULT, illCaseInfoId, doctorId);
			}
		});
		messageDialog.show();
	}
}
