/*
 * Shows the current user's pack query results in a list. onCreate binds the views and calls
 * sendRequest, which shows the progress dialog, loads the stored user and asks HttpCommClient for
 * the query. The reply comes back to mHandler as message INTEGRAL_QUERY. The handler dismisses the
 * dialog, fills the adapter on a successful reply and hides the list whenever the adapter has no
 * rows. Clicks either close the screen or open IntegralInquiryInfoActivity.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.IntegralInquiryAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.QueryPackRespnse;

public class IntegralInquiryActivity extends BaseActivity {

	@Bind(R.id.btn_back)
	Button mBtnBack;
	@Bind(R.id.listview)
	NoScrollerListView mListview;
	private IntegralInquiryAdapter mAdapter;
	@Bind(R.id.service_info)
	LinearLayout mServiceInfo;
	private User user;
	private final int INTEGRAL_QUERY = 123;
	private final String TYPE = "12";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_inquiry);
		ButterKnife.bind(this);
		initData();
	}

	private void initData() {
		sendRequest();
	}

	public void sendRequest() {
		if (mDialog != null) {
			mDialog.show();
		}
		// Looks up the User by the id saved in UserSp. The next line dereferences the result, so a
		// stored record must exist for that id.
		user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
		HttpCommClient.getInstance().packCareQuery(this, mHandler, INTEGRAL_QUERY, user.getUserId(), TYPE, user.getCompanyId());
		// The adapter is created on the main thread before any reply can be handled there, so
		// handleMessage can always read mAdapter.
		mAdapter = new IntegralInquiryAdapter(this);
	}

	@OnClick({ R.id.btn_back, R.id.service_info })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.service_info:
			Intent intent = new Intent(this, IntegralInquiryInfoActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case INTEGRAL_QUERY:
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				// arg1 == 1 marks a delivered reply. res.isSuccess() then checks the server's own
				// status before the data reaches the list.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						QueryPackRespnse res = (QueryPackRespnse) msg.obj;
						if (res.isSuccess()) {
							mListview.setAdapter(mAdapter);
							mAdapter.setDataSet(res.getData());
							mAdapter.notifyDataSetChanged();
						}
					} else {
						ToastUtil.showToast(IntegralInquiryActivity.this, String.valueOf(msg.obj));
					}
				}

				// Runs for every INTEGRAL_QUERY reply, including failed ones, so the list stays
				// GONE until some reply has delivered at least one row.
				if (mAdapter.getDataSet() == null || mAdapter.getDataSet().size() == 0) {
					mListview.setVisibility(View.GONE);
				} else {
					mListview.setVisibility(View.VISIBLE);
				}

				break;

			}
		}
	};

}
