/*
 * Lists patient check-ins page by page in a pull-to-refresh list and opens
 * PatientCheckInDetailActivity for a tapped row. Pulling down reloads from the first page, and
 * pulling up loads the next page. Requests go through PatientCheckInHelper, which answers through
 * the CheckInList callbacks. pageIndex counts the pages received and is the page number asked for
 * next. A refresh resets the helper and pageIndex before loading. onListData replaces the rows
 * when pageIndex is 0 and appends them otherwise.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.BaseView;
import com.bellalia.community.fragments.BaseFragment;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PatientCheckInAdapter;
import com.bellalia.dgroupdoctor.entity.CheckInList;
import com.bellalia.dgroupdoctor.utils.PatientCheckInListener;
import com.bellalia.dgroupdoctor.utils.helper.PatientCheckInHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class PatientCheckInFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
								PatientCheckInListener.CheckInList,AdapterView.OnItemClickListener {

	private BaseView baseView;
	private PatientCheckInHelper helper;
	
	private PullToRefreshListView listView;
	private PatientCheckInAdapter adapter;

	/**
	 * Goes up only when a non-empty page arrives, so after an empty reply the same page number is
	 * asked for again.
	 */
	private int pageIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = PatientCheckInHelper.getHelper(getActivity(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView starts the first load, so the request is already out before the view is
		// returned.
		baseView = UIHelper.createBaseView(getActivity(), R.layout.activity_patient_report);
		initView(baseView.getImplView());
		return baseView.getImplView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (helper != null)
			helper.onDestory();
		if (adapter != null) {
			adapter.removeAll();
		}
		adapter = null;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		//loadMore
		loadList();
	}
	
	@Override
	public void onListData(List<CheckInList> result) {
		if (baseView != null) {
			baseView.dimissLoadingDialog();
		}
		// Stops the spinner on every reply, including the first load, which began without a pull.
		listView.onRefreshComplete();
		if (result != null && !result.isEmpty()) {
			// Example: a refresh sets pageIndex to 0; a reply of 10 items clears the old rows,
			// adds the 10 and sets pageIndex to 1; a pull-up then asks for page 1, whose items are
			// appended, and pageIndex becomes 2.
			if (pageIndex == 0 && adapter != null) {
				adapter.removeAll();
			}
			adapter.addData(result);
			adapter.notifyDataSetChanged();
			pageIndex ++;
		} else {
			//没有更多数据了
			if(pageIndex != 0){
				ToastUtil.showToast(getActivity(), getResources().getString(R.string.no_more_data));
			} else {
				//刷新，还是空数据
				if (adapter != null) {
					adapter.removeAll();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onChangeList(List<CheckInList> list) {
		if(adapter != null){
			// Replaces every row with the helper's list rather than appending, and pageIndex is
			// left unchanged.
			adapter.setDataSet(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onFailed(String e) {
		if (baseView != null) {
			baseView.dimissLoadingDialog();
		}
		listView.onRefreshComplete();
		ToastUtil.showToast(getActivity(), e);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the parent's adapter, which wraps this list's adapter with
		// header rows. That wrapper returns id -1 for header and footer rows, so taps on them open
		// nothing. The id is sent as "position".
		CheckInList info = (CheckInList)parent.getAdapter().getItem(position);
		if(info != null && id > -1){
			Intent intent = new Intent(getActivity(), PatientCheckInDetailActivity.class);
			intent.putExtra("position", (int)id);
			intent.putExtra("checkInId", info.getCheckInId());
			intent.putExtra("patientUserId", info.getUserId());
			startActivity(intent);
		}
	}

	private void initView(View view) {
		baseView.setTitleBarStatus(0);
		baseView.setTitle(getResources().getString(R.string.patient_checkin));
		baseView.setBackButton(null, 0, null,
				0);
		
		listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		adapter = new PatientCheckInAdapter(getContext());
		// Pauses image loading while the list is scrolled or flung, since both flags are true.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		listView.setOnItemClickListener(this);
		// BOTH enables pull-down, which calls onPullDownToRefresh, and pull-up, which calls
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setAdapter(adapter);
		if(baseView != null){
			// The loading dialog covers the first load, and onListData or onFailed closes it.
			baseView.showLoadingDialog(null, true);
		}
		refreshList();
	}

	private void loadList() {
		helper.getListData(pageIndex);
	}
	
	private void refreshList(){
		// Clears the helper's list state before pageIndex is reset and page 0 is requested.
		helper.resetList();
		pageIndex = 0;
		loadList();
	}
}
