/*
 * Shows the current user's delivery addresses in a pull-to-refresh list and returns the chosen one
 * to the caller as "addressInfo". Loading runs request(GET_ADDRESS_LIST), then doInBackground
 * fetches the list by user id, and onSuccess replaces the adapter's contents. Adding or editing
 * opens AddNewAddressActivity under RETURN_ADDRESS, and a RESULT_OK reply reloads the list.
 * Leaving by back or the title bar returns the first address of type 2, or null when the list is
 * empty.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.ChoiceAddressAdapter;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;
import com.bellalia.mediecinelibraryrealize.model.results.AddressListResponse;
import com.bellalia.mediecinelibraryrealize.view.NoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ChoiceAddressActivity extends HaveTitleBaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
	private Button add_address_btn;

	private PullToRefreshListView listView;
	private ChoiceAddressAdapter adapter;
	/**
	 * Request code given to request(); doInBackground, onSuccess and onFailure switch on it.
	 */
	private final int GET_ADDRESS_LIST = 1001;//获取收货地址列表
	/**
	 * Shared by the add and edit launches, so onActivityResult reloads after either.
	 */
	private static final int RETURN_ADDRESS = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediec_choice_address_activity);
		initView();
		initData();
	}

	private void initView(){
		setTitle(getResources().getString(R.string.choice_address));
		add_address_btn = (Button) getViewById(R.id.add_address_btn);
		add_address_btn.setOnClickListener(this);
		listView = (PullToRefreshListView) getViewById(R.id.listview);

		// The anonymous adapter opens the editor with flag 1 and the tapped address; the add
		// button uses flag 2.
		adapter = new ChoiceAddressAdapter(this){
			@Override
			public void editAddress(AddressInfo info) {
				super.editAddress(info);
				Intent intent = new Intent(ChoiceAddressActivity.this,AddNewAddressActivity.class);
				intent.putExtra("flag", 1);
				intent.putExtra("addressInfo", info);
				ChoiceAddressActivity.this.startActivityForResult(intent, RETURN_ADDRESS);
			}
		};
		// Pauses image loading while the list scrolls or flings.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		// Only pull-down refresh is enabled, matching the empty onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		NoDataView.setViewData(this, listView);
	}

	private void initData(){
		// The dialog is closed in onSuccess for any request code, or in onFailure for
		// GET_ADDRESS_LIST.
		showDialog();
		requestData();
	}

	private void requestData(){
		request(GET_ADDRESS_LIST);
	}

	/**
	 * Always reports RESULT_OK, even when info is null.
	 */
	private void returnPage(AddressInfo info){
		Intent intent = new Intent();
		intent.putExtra("addressInfo", info);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void leftBack() {
		returnForKeyCodeBack();
	}

	/**
	 * With addresses of types [1, 2, 2], index 1 is returned. If no entry has type 2, the activity
	 * finishes without calling setResult.
	 */
	private void returnForKeyCodeBack(){
		if(adapter == null || adapter.getDataSet().size() == 0){
			returnPage(null);
		}else{
			for(int i=0;i<adapter.getDataSet().size();i++){
				AddressInfo info = adapter.getItem(i);
				if(2 == info.getType()){
					returnPage(info);
					return;
				}
			}
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed to returnForKeyCodeBack and false is returned. Other keys go to
		// the base class.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnForKeyCodeBack();
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the parent's adapter, whose positions match the position passed
		// in. A null item is ignored.
		AddressInfo info = (AddressInfo) parent.getAdapter().getItem(position);
		if(info != null){
			returnPage(info);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.add_address_btn) {
			Intent intent = new Intent(this,AddNewAddressActivity.class);
			intent.putExtra("flag", 2);
			// "isfirst" is sent only when no addresses are loaded.
			if(adapter == null||adapter.getDataSet()==null || adapter.getDataSet().size()==0){
				intent.putExtra("isfirst", true);
			}
			startActivityForResult(intent, RETURN_ADDRESS);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		request(GET_ADDRESS_LIST);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		Object object = null;
		switch (requsetCode) {
		case GET_ADDRESS_LIST:
			// The list is fetched for the id held by UserInfo. Other request codes are left to the
			// base class.
			object = mAction.getAddressList(UserInfo.getInstance(this).getId());
			break;
		default:
			object = super.doInBackground(requsetCode);
			break;
		}
		return object;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		dismissDialog();
		switch (requestCode) {
		case GET_ADDRESS_LIST:
			// The refresh indicator is stopped for every outcome, whether null, failed or
			// successful.
			listView.onRefreshComplete();
			if(result != null){
				AddressListResponse res = (AddressListResponse) result;
				if(res.isSuccess()){
					if(adapter != null){
						// The old rows are cleared first, so a reload replaces the list instead of
						// appending to it. An empty successful reply leaves the list empty.
						adapter.removeAll();
						adapter.notifyDataSetChanged();
					}
					if(res.getData() != null && res.getData().size() > 0){
						adapter.addData(res.getData());
						adapter.notifyDataSetChanged();
					}
				}else{
					// When the reply is not successful, the server's message is shown.
					ToastUtil.showToast(ChoiceAddressActivity.this,res.getResultMsg());
				}
			}else{
				ToastUtil.showToast(ChoiceAddressActivity.this,getResources().getString(R.string.data_failed));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case GET_ADDRESS_LIST:
			// The dialog and refresh indicator are closed here too, so a failed load does not
			// leave them showing.
			dismissDialog();
			listView.onRefreshComplete();
			ToastUtil.showToast(ChoiceAddressActivity.this,getResources().getString(R.string.data_failed));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RETURN_ADDRESS:
			if(resultCode == RESULT_OK){
				// Reloads with the dialog so a saved or edited address appears.
				initData();
			}
			break;

		default:
			break;
		}
	}
}
