/*
 * Shows the doctor's balance history as month groups in a pull-to-refresh expandable list with a
 * pinned month header. `getData` requests page `pageIndex` of `pageSize` entries. Pull-down resets
 * to page 0, pull-up advances one page, and the handler merges each reply into the adapter,
 * stepping `pageIndex` back when nothing was added. Group clicks are consumed and every group is
 * expanded after each load. Child clicks open order or payout details depending on the entry's log
 * type, and the title-bar button opens the balance rules page in `WebActivity`.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.BalanceDetailAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.IncomeDetailModel;
import com.bellalia.dgroupdoctor.entity.IncomeDetails;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.IncomeDetailsResponse;
import com.bellalia.dgroupdoctor.ui.home.WebActivity;
import com.bellalia.dgroupdoctor.ui.order.OrderInfoDetailActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PinnedHeaderExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailsActivity extends BaseActivity implements
		PinnedHeaderExpandableListView.OnHeaderUpdateListener,ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener,View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<PinnedHeaderExpandableListView> {

	private Button back;
	private TextView title, new_create;
	private
	PullToRefreshPinHeaderExpandableListView refreshlistview;
	/**
	 * `what` code that ties the balance-details reply to this activity's handler.
	 */
	private final int GET_INCOME_DETAIL = 111;
	private BalanceDetailAdapter balanceDetailAdapter;
	/**
	 * `pageIndex` is zero-based here; the handler passes `pageIndex + 1` to `doPageInfo`.
	 */
	private int pageIndex= 0 ,pageSize = 15;
	private String empty_txt = "";
	private List<IncomeDetails> incomeDetails = new ArrayList<IncomeDetails>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income);
		initView();
		getData();
	}

	private void initView() {
		back = (Button) getViewById(R.id.back_btn);
		title = (TextView) getViewById(R.id.title);
		new_create = (TextView) getViewById(R.id.new_create);
		refreshlistview = (PullToRefreshPinHeaderExpandableListView) getViewById(R.id.income_detail_refreshlistview);
		// BOTH enables pull-down and pull-up, which reach `onPullDownToRefresh` and
		// `onPullUpToRefresh` below.
		refreshlistview.setMode(PullToRefreshBase.Mode.BOTH);
		refreshlistview.setFocusable(false);
		refreshlistview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		balanceDetailAdapter = new BalanceDetailAdapter(this);
		refreshlistview.getRefreshableView().setAdapter(balanceDetailAdapter);
		title.setText("余额明细");
		new_create.setText("余额说明");
		empty_txt="暂无余额明细";
		new_create.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		new_create.setOnClickListener(this);
		refreshlistview.getRefreshableView().setOnChildClickListener(this);
		refreshlistview.getRefreshableView().setOnGroupClickListener(this);
        refreshlistview.getRefreshableView().setOnHeaderUpdateListener(this);
        refreshlistview.getRefreshableView().setOnGroupClickListener(this,false);
        refreshlistview.setOnRefreshListener(this);
	}
	
	private void getData() {
		if(mDialog != null){
			mDialog.show();
		}
		// The page index and size sent here are the current field values, so callers must update
		// `pageIndex` before calling.
		HttpCommClient.getInstance().getBalanceDetails(context, handler, GET_INCOME_DETAIL, UserSp.getInstance()
				.getUserId(""), pageIndex, pageSize);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.new_create:
			Intent intent = new Intent(this,WebActivity.class);
			intent.putExtra("WebActivityFrom", 8);
			// The rules address comes from `Constants.BALANCE_RULE`.
			intent.putExtra("WebActivity", Constants.BALANCE_RULE);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	protected Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_INCOME_DETAIL:
				// Records whether this reply added rows; the page step-back below depends on it.
				boolean loaded = false;
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {// 成功
					if (msg.obj != null) {

						IncomeDetailsResponse res = (IncomeDetailsResponse) msg.obj;

						if (res.isSuccess()) {
							if(res.getData() != null){
								// On the first page the adapter is cleared, so a pull-down
								// replaces the list instead of appending to it.
								if(pageIndex == 0){
									balanceDetailAdapter.removeAll();
								}
								List<IncomeDetails> incomeDatas = res.getData().getPageData();
								if(incomeDatas != null && incomeDatas.size() > 0){
									if(balanceDetailAdapter.getData().size() == 0){
										balanceDetailAdapter.addDataAll(incomeDatas);
									}else{
										// same month as the last loaded group: merge its entries instead of adding a new group
										if(balanceDetailAdapter.getData().get(balanceDetailAdapter.getGroupCount()-1).getyM().equals(incomeDatas.get(0).getyM())){
											// For example, if the last shown group is month M and
											// the new page begins with M, that group's entries go
											// to `addChildData` and it is removed from the page,
											// so M does not appear twice.
											balanceDetailAdapter.addChildData(incomeDatas.get(0).getList());
											incomeDatas.remove(0);
										}
										balanceDetailAdapter.addDataAll(incomeDatas);
									}
									balanceDetailAdapter.notifyDataSetChanged();
									loaded = true;
									// Every group is expanded after each load because group clicks
									// are consumed and cannot open them.
									for(int i = 0; i < balanceDetailAdapter.getGroupCount(); i ++){
										refreshlistview.getRefreshableView().expandGroup(i);
									}
									// Receives the one-based page just loaded, the server total
									// and the page size to update the list's paging state.
									res.doPageInfo(refreshlistview, pageIndex + 1, res.getData().getTotal(), pageSize);
								}
							}
						}
					}
				} else {
					// On failure, `msg.obj` is cast to `String`, so the handler expects the HTTP
					// client to put an error text there.
					UIHelper.ToastMessage(BalanceDetailsActivity.this,(String) msg.obj);
				}
				// For example, a pull-up moves `pageIndex` from 2 to 3; if page 3 fails or is
				// empty it returns to 2, so the next pull-up asks for 3 again.
				if(!loaded && pageIndex > 0){
					pageIndex -= 1;
				}
				// The empty view is set only when the adapter holds no groups after this reply.
				if(balanceDetailAdapter.getData() == null || balanceDetailAdapter.getData().size() == 0){
					refreshlistview.setEmptyView(CommonUitls.getEmptyView(BalanceDetailsActivity.this,empty_txt));
				}
				// Runs for every outcome so the refresh indicator always stops.
				refreshlistview.onRefreshComplete();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<PinnedHeaderExpandableListView> pullToRefreshBase) {
		// Page 0 makes the handler clear the adapter before adding the reply.
		pageIndex = 0;
		getData();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<PinnedHeaderExpandableListView> pullToRefreshBase) {
		// Advanced before the request; the handler undoes this if the page adds nothing.
		pageIndex += 1;
		getData();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		IncomeDetailModel item = (IncomeDetailModel) balanceDetailAdapter.getChild(groupPosition, childPosition);
		if(item != null){
			// Types 1 and 11 open order details by `orderId`, type 14 opens `PayDetailsActivity`
			// by `cashId`, and other types do nothing.
			if(item.getLogType() == 1 || item.getLogType() == 11){
				Intent intent = new Intent(BalanceDetailsActivity.this,OrderInfoDetailActivity.class);
				intent.putExtra("orderId", item.getOrderId() + "");
				startActivity(intent);
			}else if(item.getLogType() == 14){
				Intent intent = new Intent(BalanceDetailsActivity.this,PayDetailsActivity.class);
				intent.putExtra("cashId", item.getCashId() + "");
				startActivity(intent);
			}
		}
		// The click is reported as handled whether or not a screen was opened.
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes group clicks, so a tap never collapses a group.
		return true;
	}
	
	@Override
	public View getPinnedHeader() {
		// Inflated without a parent, so layout params are set explicitly to span the full width.
		View headerView = getLayoutInflater().inflate(
				R.layout.item_income_group_time, null);
		headerView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		TextView time_tv = (TextView) headerView.findViewById(R.id.time_tv);
		// A negative position means no group is visible, and the header keeps its previous text.
		if (firstVisibleGroupPos >= 0) {
			IncomeDetails incomeDetails = (IncomeDetails) balanceDetailAdapter.getGroup(firstVisibleGroupPos);
			time_tv.setText(incomeDetails.getyM());
		}
	}
}
