/*
 * Lists the current user's income from unfinished orders, grouped under year-month headers, with
 * the visible group's header pinned at the top. Data arrives in pages of pageSize items. getData
 * sends the request with the current pageIndex, and the response comes back to handler as
 * GET_INCOME_DETAIL, where it is merged into CompleteIncomeAdapter. Pull-down resets pageIndex to
 * 0 and reloads. Pull-up advances it and fetches the next page. Failed loads step pageIndex back
 * so the same page is asked for again. Tapping a child row can open that order's detail screen.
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
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CompleteIncomeAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.IncomeDetailModel;
import com.bellalia.dgroupdoctor.entity.IncomeDetails;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.IncomeDetailsResponse;
import com.bellalia.dgroupdoctor.ui.order.OrderInfoDetailActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PinnedHeaderExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未完成收入明细
 */
public class CompleteIncomeDetailsActivity extends BaseActivity implements
PinnedHeaderExpandableListView.OnHeaderUpdateListener, View.OnClickListener, ExpandableListView.OnGroupClickListener,
ExpandableListView.OnChildClickListener,PullToRefreshBase.OnRefreshListener2<PinnedHeaderExpandableListView>{

	/**
	 * Request code tying the network reply to the matching case in handler.
	 */
	private final int GET_INCOME_DETAIL = 111;
	private Button back;
	private TextView title;
	private PullToRefreshPinHeaderExpandableListView refreshlistview;

	/**
	 * Zero-based page number shared by the refresh callbacks and the handler, which decrements it
	 * when a load fails.
	 */
	private int pageIndex = 0;
	private int pageSize = 15;

	private int type;
	private String empty_txt="";

	private CompleteIncomeAdapter completeIncomeAdapter;

	private List<IncomeDetails> incomeDetails = new ArrayList<IncomeDetails>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income);

		type = getIntent().getIntExtra("type", 0);

		initView();

		getData();
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		back = (Button) getViewById(R.id.back_btn);
		title = (TextView) getViewById(R.id.title);
		refreshlistview = (PullToRefreshPinHeaderExpandableListView) getViewById(R.id.income_detail_refreshlistview);
		// BOTH enables pull-down (reload from page 0) and pull-up (next page).
		refreshlistview.setMode(PullToRefreshBase.Mode.BOTH);
		refreshlistview.setFocusable(false);
		refreshlistview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		completeIncomeAdapter = new CompleteIncomeAdapter(this);
		refreshlistview.getRefreshableView().setAdapter(completeIncomeAdapter);

		back.setOnClickListener(this);
		refreshlistview.getRefreshableView().setOnHeaderUpdateListener(this);
		refreshlistview.getRefreshableView().setOnChildClickListener(this);
		refreshlistview.getRefreshableView().setOnGroupClickListener(this);
		refreshlistview.getRefreshableView().setOnGroupClickListener(this,false);
		refreshlistview.setOnRefreshListener(this);

		title.setText("未完成订单收入明细");
		empty_txt="暂无未完成订单收入明细";
	}

	/**
	 * 联网取得数据
	 */
	private void getData() {
		if (mDialog != null) {
			mDialog.show();
		}
		// The user id falls back to an empty string when none is stored.
		HttpCommClient.getInstance().getUnBalanceDetail(context, handler,
				GET_INCOME_DETAIL,UserSp.getInstance().getUserId(""), pageIndex,pageSize);

	}

	/**
	 * 处理网络请求的返回
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取订单收入明细的返回
			case GET_INCOME_DETAIL:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// arg1 == 1 means obj holds the parsed response; any other value means obj is an
				// error text, which is toasted.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {

						IncomeDetailsResponse res = (IncomeDetailsResponse) msg.obj;
						if (res.isSuccess() && res.getData() != null){
							// Page 0 clears the adapter first, so a pull-down refresh replaces the
							// list rather than appending to it.
							if(pageIndex==0){
								completeIncomeAdapter.removeAll();
								completeIncomeAdapter.notifyDataSetChanged();
							}
							List<IncomeDetails> incomeDatas=res.getData().getPageData();
							if(null!=incomeDatas && incomeDatas.size() > 0){
								if(completeIncomeAdapter.getData().size()==0){
									completeIncomeAdapter.addDataAll(incomeDatas);
								}else{
									// Pages split by item count, so one month can straddle two
									// pages. Example: the last group has key K with 3 children and
									// the new page starts with group K holding 2. Those 2 are
									// appended to the existing group, giving 5, and the incoming K
									// group is removed. The remaining groups are added as new
									// headers, so no month appears twice.
									if(((IncomeDetails) completeIncomeAdapter.getData().get(completeIncomeAdapter.getGroupCount()-1)).getKeyYM().equals(incomeDatas.get(0).getKeyYM())){
										completeIncomeAdapter.addChildData(incomeDatas.get(0).getList());
										incomeDatas.remove(0);

									}
									completeIncomeAdapter.addDataAll(incomeDatas);
								}
								completeIncomeAdapter.notifyDataSetChanged();

								// Every group is expanded, since onGroupClick consumes taps and
								// groups could not be opened by hand.
								for (int i = 0; i < completeIncomeAdapter.getGroupCount(); i++) {  //默认展开  
									((PinnedHeaderExpandableListView)refreshlistview.getRefreshableView()).expandGroup(i);  
								}
								// Receives the 1-based page number together with the server's
								// total and the page size.
								res.doPageInfo(refreshlistview, pageIndex+1,
										res.getData().getTotal(), pageSize);
							}
						}else if(pageIndex>0){
							// An unsuccessful reply or missing data rolls back the pull-up
							// increment.
							pageIndex--;
						}
					}
				} else {
					if(pageIndex>0){
						pageIndex--;
					}
					UIHelper.ToastMessage(CompleteIncomeDetailsActivity.this,
							(String) msg.obj);
				}
				// The empty-state view is only set when the adapter holds no groups after this
				// reply.
				if (completeIncomeAdapter.getData() == null
						|| completeIncomeAdapter.getData().size() == 0) {
					refreshlistview.setEmptyView(CommonUitls
							.getEmptyView(CompleteIncomeDetailsActivity.this,
									empty_txt));

				}
				// Runs on every outcome of this request, so the pull indicator always stops.
				refreshlistview.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
		// Restart from the first page; the handler clears old rows when the reply comes.
		pageIndex=0;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
		// Advance before the request; the handler undoes this if the load fails.
		pageIndex++;
		getData();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		IncomeDetailModel item=(IncomeDetailModel) completeIncomeAdapter.getChild(groupPosition, childPosition);
		// Only rows whose doctor name is null open the order detail; the numeric order id is sent
		// as a string.
		if(null!=	item && null==item.getDoctorName()){
			Intent intent = new Intent(this, OrderInfoDetailActivity.class);
			intent.putExtra("orderId", item.getOrderId()+"");
			startActivity(intent);
		}
		// The child click is always consumed, even when nothing opens.
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true swallows group taps so groups cannot collapse.
		return true;
	}

	@Override
	public View getPinnedHeader() {
		// The header is inflated without a parent, so its layout params are set explicitly to span
		// the full width.
		View headerView = getLayoutInflater().inflate(R.layout.item_income_group_time, null);
		headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		return headerView;

	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		TextView  time_tv = (TextView)headerView.findViewById(R.id.time_tv);
		// A negative position means no group is visible; the header text is then left as it was.
		if(firstVisibleGroupPos >=0){
			IncomeDetails incomeDetails= (IncomeDetails) completeIncomeAdapter.getGroup(firstVisibleGroupPos);
			time_tv.setText(incomeDetails.getKeyYM());
		}
	}
}
