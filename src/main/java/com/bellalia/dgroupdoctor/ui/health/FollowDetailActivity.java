/*
 * Shows one care template's name, description and item list, and lets the user add that template
 * when the launching intent's status extra is "0". onCreate reads the tmplateId and status extras,
 * binds the views and adapter, then starts an asynchronous detail query. That query's reply comes
 * back on mHandler under QUERYCARETEMPLATEDETAIL. The add button sends a second request whose
 * reply comes back under PACKCAREADD. A successful add hands that code back as the activity result
 * and closes the screen, and both requests show mDialog, which each handler branch dismisses.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.FollowDetailAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.CareTemplateDetailData;
import com.bellalia.dgroupdoctor.http.bean.CareTemplateDetailResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;

public class FollowDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message code that tags the add request's reply. On success it is also passed to setResult,
	 * so the launching screen can compare its result code against this constant.
	 */
	public static final int PACKCAREADD = 26;
	
	/**
	 * Message code that tags the detail query's reply, so mHandler can tell it apart from the add
	 * reply on the same handler.
	 */
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	private TextView tv_title,tv_name,tv_desc;
	private Button btn_submit;
	private FollowDetailAdapter adapter;
	
	private NoScrollerListView refreshlistview;
	private String tmplateId,status;
	
	private CareTemplateDetailData data;
	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_follow_detail_layout);

		tmplateId = getIntent().getStringExtra("tmplateId");
		status = getIntent().getStringExtra("status");
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_name = (TextView) getViewById(R.id.tv_name);
		tv_desc = (TextView) getViewById(R.id.tv_desc);
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setText("添加");
		btn_submit.setOnClickListener(this);
		adapter = new FollowDetailAdapter(mThis, this);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(adapter);
		
		// Only status "0" shows the add button. Any other value, including a missing extra (null),
		// hides it, so the submit branch in onClick can only run in the "0" case.
		if("0".equals(status)){
			btn_submit.setVisibility(View.VISIBLE);
		}else{
			btn_submit.setVisibility(View.GONE);
		}
		
		// Runs last so the text views and adapter that the reply fills are already bound.
		queryCareTemplateDetail();
	}

	private void queryCareTemplateDetail() {
		if (mDialog != null) {
			mDialog.show();
		}
		HttpCommClient.getInstance().queryCareTemplateDetail(context, mHandler,
				QUERYCARETEMPLATEDETAIL, tmplateId);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both branches act only when arg1 is 1 and take the response from obj. Any other arg1
			// toasts the string form of obj, which reads "null" when obj is null.
			switch (msg.what) {
			case PACKCAREADD:// 套餐添加
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							// Hands PACKCAREADD back as the result code before closing. A response
							// whose isSuccess is false leaves the screen open and shows nothing.
							setResult(PACKCAREADD);
							finish();
						}
					}
				} else {
					UIHelper.ToastMessage(FollowDetailActivity.this, msg.obj+ "");
				}
				break;
			case QUERYCARETEMPLATEDETAIL:

				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						CareTemplateDetailResponse res = (CareTemplateDetailResponse) msg.obj;
						if (res.isSuccess()) {
							// The stored detail supplies the same care name to both the title bar
							// and the name field. The list rows are built by
							// CommonUitls.getGhnrList from the whole detail object.
							data = res.getData();
							tv_title.setText(data.getCareName());
							tv_name.setText(data.getCareName());
							tv_desc.setText(data.getCareDesc());
							adapter.setDataSet(CommonUitls.getGhnrList(data));
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					UIHelper.ToastMessage(FollowDetailActivity.this, msg.obj+ "");
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			if (mDialog != null) {
				mDialog.show();
			}
			// Loads the current user by the id kept in UserSp, with an empty string as the
			// default, so that user's company id can go with the add request.
			user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
			HttpCommClient.getInstance().packCareAdd(context, mHandler,
					PACKCAREADD, tmplateId, "4", user.getCompanyId());
			break;

		default:
			break;
		}
	}

	public void onLeftClick(View view) {
		this.finish();
	}
}
