/*
 * Lists the follow-up plan templates for the user's doctor group in an expandable list and lets
 * the user add a template to a group. onCreate wires the list and starts the first query, which is
 * scoped by the company id and user id of the locally stored user; every query result and add
 * result returns through mHandler, keyed by the request constants. A successful add, or a child
 * screen returning PACKCAREADD, sets isUpdate and reloads the list. While isUpdate is set, leaving
 * by back or the left button hands ADDFOLLOWDOCTOR to the caller as the result code.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.FollowupExpandAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.FollowItem;
import com.bellalia.dgroupdoctor.http.bean.QueryFollowTemplateResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 健康关怀随访计划库更多
 *
 */
public class FollowLibActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{

	/**
	 * Serves as the message code of the add request and also as the result code checked in
	 * onActivityResult, so a child screen returning it triggers a reload here.
	 */
	public static final int PACKCAREADD = 26;
	/**
	 * Result code given to the caller on exit once anything was added during this visit.
	 */
	public static final int ADDFOLLOWDOCTOR = 234;
	public static final int QUERYFOLLOWTEMPLATE = 564;
	
	private TextView tv_title;

	private ExpandableListView refreshlistview;
	private FollowupExpandAdapter adapter;
	/**
	 * Index of the last expanded group, reused after every reload to reopen that group; it starts
	 * at 0, so the first group opens after the first load.
	 */
	private int position = 0;
	/**
	 * Never reset once set, so every later exit reports ADDFOLLOWDOCTOR.
	 */
	private boolean isUpdate = false;
	public static final int REQUEST_CODE = 23;

	private String tmplateId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_care_lib_layout);

		tv_title = getViewById(R.id.tv_title);
		tv_title.setText("随访计划库");
		
		adapter = new FollowupExpandAdapter(this, this);

		refreshlistview = getViewById(R.id.refreshlistview);
		refreshlistview.setGroupIndicator(null);

		refreshlistview.setAdapter(adapter);
		refreshlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapsing every other group keeps at most one open; for example, expanding
				// group 2 while group 0 is open collapses group 0 and sets position to 2.
				position = groupPosition;
				// 设置只展开一个二级列表
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						refreshlistview.collapseGroup(i);
					}
				}
			}
		});

		sendRequest();
	}

	private void sendRequest() {
		if (mDialog != null) {
			mDialog.show();
		}
		// The user id stored in preferences selects the local user record, whose company id and
		// user id scope the template query.
		User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
		HttpCommClient.getInstance().queryFollowTemplate(context, mHandler, QUERYFOLLOWTEMPLATE, user.getCompanyId(), user.getUserId());
	}

	@Override
	public void onBackPressed() {
		// Same exit rule as onLeftClick, so both ways out report the result identically.
		if (isUpdate) {
			setResult(ADDFOLLOWDOCTOR);
		}
		finish();
	}

	public void onLeftClick(View view) {
		if (isUpdate) {
			setResult(ADDFOLLOWDOCTOR);
		}
		finish();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads the whole list; expansion is restored from position in the handler.
		sendRequest();
	}

	public void itemNameClick(FollowItem data) {
		Intent intent = new Intent(this, FollowDetailActivity.class);
		intent.putExtra("tmplateId", data.getTemplateId());
		intent.putExtra("status", String.valueOf(data.getStatus()));
		// onActivityResult ignores this request code and only reacts to a result code of
		// PACKCAREADD.
		startActivityForResult(intent, 1000);
	}
	
	public void addFollowDoctor(String tmplateId, String groupId) {
		this.tmplateId = tmplateId;
		if (mDialog != null) {
			mDialog.show();
		}
		// The loading dialog shown above is dismissed in the PACKCAREADD case of mHandler.
		HttpCommClient.getInstance().packCareAdd(context, mHandler, PACKCAREADD, this.tmplateId, "4", groupId);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PACKCAREADD:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// arg1 == 1 marks a delivered response whose obj is already a BaseResponse; any
				// other arg1 treats obj as error text for a toast.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							isUpdate = true;
							sendRequest();
						}
					}
				} else {
					UIHelper.ToastMessage(FollowLibActivity.this, String.valueOf(msg.obj));
				}
				break;
			case QUERYFOLLOWTEMPLATE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						QueryFollowTemplateResponse res = (QueryFollowTemplateResponse) msg.obj;
						if (res.isSuccess()) {
							// Re-attaching the adapter clears the list's expanded state before the
							// new data arrives; expandGroup(position) then reopens the remembered
							// group.
							refreshlistview.setAdapter(adapter);
							adapter.setList(res.getData());
							adapter.notifyDataSetChanged();
							refreshlistview.expandGroup(position);
						}
					}
				} else {
					UIHelper.ToastMessage(FollowLibActivity.this, String.valueOf(msg.obj));
				}
				
				// Runs after success and failure alike, so the explanatory empty view appears
				// whenever no templates are held.
				if (adapter.getList() == null || adapter.getList().size() == 0) {
					refreshlistview.setEmptyView(CommonUitls.getEmptyView(FollowLibActivity.this, "医生集团当前没有随访计划，请在医生集团管理后台添加随访计划后使用。"));
				}
				break;
			default:
				break;
			}

		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any screen returning PACKCAREADD counts, whatever request code started it.
		if (resultCode == PACKCAREADD) {
			isUpdate = true;
			sendRequest();
		}
	}

}
