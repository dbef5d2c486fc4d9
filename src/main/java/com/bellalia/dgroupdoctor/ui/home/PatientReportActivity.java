/*
 * Shows a paged list of check-in records in a pull-to-refresh list, with a header action that
 * opens check-in settings. onCreate binds views, resets the paging state, configures the list and
 * starts the first load. Pulling down requests page 0 and replaces the list, while pulling up
 * requests the page held in pageIndex and appends it. Both kinds of request go to the same
 * endpoint with the stored access token, each under its own tag. onResume reloads once whenever
 * the static mNeedUpdate flag is set.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PatientReportAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.CheckInList;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.bellalia.dgroupdoctor.utils.volley.StringJsonArrayRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatientReportActivity extends BaseActivity {
	private static final String TAG = PatientReportActivity.class.getSimpleName();

	@Nullable
	@Bind(R.id.back_step_btn)
	Button btn_back;
	@Nullable
	@Bind(R.id.top_txt)
	TextView top_txt;

	@Nullable
	@Bind(R.id.no_friend_layout)
	RelativeLayout no_friend_layout;
	@Nullable
	@Bind(R.id.no_friend_txt)
	TextView no_friend_txt;
	@Nullable
	@Bind(R.id.all_report)
	TextView all_report;
	/**
	 * Next page to ask for on pull-up: 1 after a non-empty refresh, 0 after an empty one, plus one
	 * after each appended non-empty page. For example, a refresh with items sets 1, and a pull-up
	 * that sends 1 and gets items sets 2.
	 */
	private int pageIndex;
	/**
	 * The list shown by the adapter; a refresh replaces it and a load-more appends to it.
	 */
	private List<CheckInList> checkInLists;

	/**
	 * Extra name under which openUI stores the group id.
	 */
	public static final String key_groupId = "key_groupId";
	/**
	 * Static, so it is shared by every instance; onResume reloads once and clears it.
	 */
	public static boolean mNeedUpdate = false;

	private PullToRefreshListView mPullToRefreshListView;
	private PatientReportAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_report);
		// Must run before initView, which dereferences all_report.
		ButterKnife.bind(this);
		initData();
		initView();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before loading so one set of the flag causes one reload.
		if(mNeedUpdate) {
			mNeedUpdate = false;
			loadData();
		}
	}

	private void initData() {
		pageIndex = 0;
		checkInLists = new ArrayList<CheckInList>();
	}

	private void initView() {
		all_report.setVisibility(View.VISIBLE);
		all_report.setText(getResources().getString(R.string.checkin_setting));
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setShowIndicator(false);
		// BOTH enables pull-down for a full refresh and pull-up for the next page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new PatientReportAdapter(this, PatientReportActivity.this, R.layout.item_patient_report);
		mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				loadData();
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				getMoreData();
			}
		});
		mPullToRefreshListView.setClickable(false);
	}
	
	public static void openUI(Context context, String mGroupId) {
        Intent i = new Intent(context, PatientReportActivity.class);
        i.putExtra(key_groupId, mGroupId);
        // Lets callers start this screen from a non-activity Context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

	@Nullable
	@OnClick(R.id.back_step_btn)
	void onBackStepBtnClicked() {
		finish();
	}
	@Nullable
	@OnClick(R.id.all_report)
	void onCheckInSetting() {
		Intent intent = new Intent(this, PatientCheckInSettingActivity.class);
		startActivity(intent);
	}

	private void loadData() {
		getRefreashData();
	}

	public void getRefreashData() {
		// Only the refresh shows the progress dialog; both of its callbacks dismiss it.
		mDialog.show();
        // 取消相关的请求
        cancelAll("patientreport");
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", UserSp.getInstance(getApplicationContext()).getAccessToken(""));
		// A refresh always starts at page 0, whatever pageIndex holds.
		params.put("pageIndex", String.valueOf(0));
        StringJsonArrayRequest<CheckInList> request = new StringJsonArrayRequest<>(this, Constants.PACK_CHECKIN_LIST,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
                        mDialog.dismiss();
						// Ends the pull indicator on failure as well, or the list would stay in
						// its refreshing state.
						mPullToRefreshListView.onRefreshComplete();
						ToastUtil.showErrorNet(PatientReportActivity.this);

					}
				},new StringJsonArrayRequest.Listener<CheckInList>() {
					@Override
					public void onResponse(ArrayResult<CheckInList> result) {
						mDialog.dismiss();
						mPullToRefreshListView.onRefreshComplete();
						// A result code of 1 means success; any other code shows the server's
						// message and leaves the list unchanged.
						if(result.getResultCode() == 1) {
							List<CheckInList> data = result.getData();
							// Null data becomes an empty list, so the adapter is never given null.
							PatientReportActivity.this.checkInLists = data != null ? data : new ArrayList<CheckInList>();
							if (checkInLists != null && checkInLists.size() > 0) {
								mAdapter.setItems(checkInLists);
								mAdapter.notifyDataSetChanged();
								// The first page is loaded, so the next pull-up asks for page 1.
								pageIndex = 1;
							} else {
								mAdapter.setItems(checkInLists);
								mAdapter.notifyDataSetChanged();
								pageIndex = 0;
								// With no records, the no_friend_layout view is shown in place of
								// the list.
								mPullToRefreshListView.setEmptyView(findViewById(R.id.no_friend_layout));
							}
						} else
							ToastUtil.showToast(PatientReportActivity.this.context, result.getResultMsg());
					}
        },CheckInList.class, params);
        // 10-second timeout, no retries and no backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
        request.setTag("patientreport");
        addDefaultRequest(request);
	}


	private void getMoreData() {

		// Uses a tag separate from the refresh, so a load-more and a refresh are tracked apart.
		cancelAll("morereport");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", UserSp.getInstance(getApplicationContext()).getAccessToken(""));
		// Sends the page counter that the last refresh or load-more left behind.
		params.put("pageIndex", String.valueOf(pageIndex));
        StringJsonArrayRequest<CheckInList> request = new StringJsonArrayRequest<>(this, Constants.PACK_CHECKIN_LIST,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mPullToRefreshListView.onRefreshComplete();
						ToastUtil.showErrorNet(PatientReportActivity.this);

					}
				}, new StringJsonArrayRequest.Listener<CheckInList>() {
					@Override
					public void onResponse(ArrayResult<CheckInList> result) {
						mPullToRefreshListView.onRefreshComplete();
						if(result.getResultCode() == 1) {
							// A null or empty page changes neither the list nor pageIndex, so the
							// next pull-up asks for the same page again.
							if(result.getData() != null && result.getData().size() > 0) {
								checkInLists.addAll(result.getData());
								Logger.v("PatientReport", checkInLists.toString());
								mAdapter.setItems(checkInLists);
								mAdapter.notifyDataSetChanged();
								// pageIndex advances only after a page that brought items.
								if(checkInLists.size() > 0) {
									pageIndex++;
								}
							}
						} else
							ToastUtil.showToast(PatientReportActivity.this.context, result.getResultMsg());
					}
                },CheckInList.class, params);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
        request.setTag("morereport");
        addDefaultRequest(request);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
