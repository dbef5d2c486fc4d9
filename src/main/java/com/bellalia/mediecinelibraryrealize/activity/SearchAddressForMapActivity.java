/*
 * Lets the user pick an address from map search results or from previously chosen places, and
 * hands the choice back to the screen that opened it. On start it shows saved history from the
 * helper. Each non-empty edit or IME search action sends a keyword search limited to the city
 * passed in the launching intent. Results arrive asynchronously in poiListener, which converts
 * each PoiInfo into a LocationModel and renders the list through setSearchHistoryView. Tapping an
 * entry saves it to history and returns its fields with RESULT_OK.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.SearchLocationAdapter;
import com.bellalia.mediecinelibraryrealize.entity.LocationModel;
import com.bellalia.mediecinelibraryrealize.utils.SearchAddressHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter and list view are shared by both the history and the search-result display, so every
 * render replaces the adapter's contents.
 */
public class SearchAddressForMapActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshScrollView refreshScrollView;
	private NoScrollerListView listview;
	private List<LocationModel> list;
	private SearchLocationAdapter adapter;
	private SearchAddressHelper helper;
	private TextView cancel_txt;
	private EditText search_edit;
	/**
	 * The latest text from the search box; it serves as the search keyword and is also handed to
	 * the adapter when showing results.
	 */
	private String searchStr;
	private RelativeLayout history_layout;
	private ImageView delete_img;
	private PoiSearch mPoiSearch;// poi搜索
	/**
	 * Read from the "city" extra; while it is null or empty, no search request is ever sent.
	 */
	private String mCurrentCity;// 当前城市
	private LinearLayout ll_empty;
	private TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediec_search_address);
		// initView must run before initData, because the first history render uses the views and
		// adapter created there.
		initView();
		initData();
		initBaiduMapSearch();
		initClick();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放poi搜索
		mPoiSearch.destroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cancel_txt) {
			finish();
		} else if (id == R.id.delete_img) {
			final MessageDialog messageDialog = new MessageDialog(
					SearchAddressForMapActivity.this, null, "确定", "取消",
					"您确定要清空历史搜索吗？");
			messageDialog.setBtn1ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears stored history and switches straight to the empty view, without going
					// through setSearchHistoryView.
					helper.deleteAll();
					if (adapter != null) {
						adapter.removeAll();
						adapter.notifyDataSetChanged();
					}
					history_layout.setVisibility(View.GONE);
					ll_empty.setVisibility(View.VISIBLE);
					refreshScrollView.setVisibility(View.GONE);
				}
			});
			messageDialog.setBtn2ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismiss();
				}
			});
			messageDialog.show();
		}
	}

	private void initBaiduMapSearch() {
		// 创建poi搜索实例
		mPoiSearch = PoiSearch.newInstance();
		// 设置poi搜索监听器
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

	}

	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		// Callback for searchInCity. A null result or one with no POIs shows the empty view.
		// Otherwise the previous list is cleared and rebuilt only when the error name is NO_ERROR.
		// In any other case the cleared or null list is rendered, which also ends in the empty
		// view.
		public void onGetPoiResult(PoiResult result) {
			// 获取地图查询列表
			if (result == null || result.getAllPoi() == null
					|| result.getAllPoi().size() == 0) {
				setSearchHistoryView(null, false);
				return;
			}
			if (list != null) {
				list.clear();
			}
			// 查询到信息
			if ("NO_ERROR".equals(result.error.name())) {
				list = new ArrayList<LocationModel>();
				for (PoiInfo poiInfo : result.getAllPoi()) {
					LocationModel model = new LocationModel(poiInfo.city,
							poiInfo.name, poiInfo.address, poiInfo.uid, String
							.valueOf(poiInfo.location == null ? ""
									: poiInfo.location.latitude), String
							.valueOf(poiInfo.location == null ? ""
									: poiInfo.location.longitude));
					list.add(model);
				}
			}
			setSearchHistoryView(list, false);
		}

		public void onGetPoiDetailResult(PoiDetailResult result) {
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

		}
	};

	private void initView() {
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_edit.setFocusable(true);
		search_edit.setFocusableInTouchMode(true);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
		// Pull-to-refresh is turned off, so the scroll view only hosts the non-scrolling list.
		refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		listview = (NoScrollerListView) findViewById(R.id.listview);
		adapter = new SearchLocationAdapter(this);
		cancel_txt = (TextView) findViewById(R.id.cancel_txt);
		cancel_txt.setOnClickListener(this);
		history_layout = (RelativeLayout) findViewById(R.id.history_layout);
		delete_img = (ImageView) findViewById(R.id.delete_img);
		delete_img.setOnClickListener(this);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
	}

	private void initData() {
		mCurrentCity = getIntent().getStringExtra("city");
		helper = new SearchAddressHelper();
		// The first render shows saved history, so the header with the clear button is visible
		// when history exists.
		setSearchHistoryView(helper.getSearchHistory(), true);
	}

	private void initClick() {
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true consumes the search key even when the box is empty, in which case
				// no search is run.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 点击搜索按钮
					searchStr = search_edit.getText().toString();
					if (!TextUtils.isEmpty(searchStr)) {// 实际搜索操作
						hideKeyBoard();
						getSearchHistoryData();
					}
					handled = true;
				}
				return handled;
			}
		});
		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every non-empty change starts a new search, one per keystroke. Clearing the box
				// starts none and leaves the previous list on screen.
				searchStr = String.valueOf(s);
				if (!TextUtils.isEmpty(searchStr)) {
					getSearchHistoryData();// 按关键字搜索
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item can come from history or from search results; either way it is saved to
				// history before returning.
				LocationModel model = (LocationModel) parent.getAdapter()
						.getItem(position);
				helper.saveData(model);// 保存搜索记录
				// 将选择的地址返回给上级页面
				Intent intent = new Intent();
				// The caller receives the model's city, name, address and the string coordinates
				// under these keys.
				intent.putExtra("city", model.getCity());
				intent.putExtra("name", model.getName());
				intent.putExtra("address", model.getAddress());
				intent.putExtra("latitude", model.getLatitude());
				intent.putExtra("longitude", model.getLongitude());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	// 关闭软键盘
	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) SearchAddressForMapActivity.this
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
	}

	/*
	 * 在当前城市中按关键字搜索poi
	 */
	private void getSearchHistoryData() {
		// Without a city no request is made, so the displayed list stays unchanged.
		if (!TextUtils.isEmpty(mCurrentCity)) {
			mPoiSearch.searchInCity(new PoiCitySearchOption().city(
					mCurrentCity).keyword(searchStr));
		}
	}

	/**
	 * isHistory true means saved history, which shows the header with the clear button. false means
	 * search results. A null or empty list shows the empty view.
	 */
	private void setSearchHistoryView(List<LocationModel> list, boolean isHistory) {
		// Hidden first so that only the history branch shows it again, and results never display
		// the clear button.
		history_layout.setVisibility(View.GONE);
		if (list != null && list.size() > 0) {
			ll_empty.setVisibility(View.GONE);
			refreshScrollView.setVisibility(View.VISIBLE);
			if (isHistory) {
				history_layout.setVisibility(View.VISIBLE);
			} else {
				// Only search results pass the keyword to the adapter; history rendering leaves
				// the last value set there.
				adapter.setSearchStr(searchStr);
			}
			if (adapter != null) {
				// Existing rows are removed before the new list is set, so the adapter holds
				// exactly the passed list.
				adapter.removeAll();
			}
			adapter.setDataSet(list);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			// Empty or null input clears the rows and shows the empty view in place of the list.
			if (adapter != null) {
				adapter.removeAll();
				adapter.notifyDataSetChanged();
			}
			ll_empty.setVisibility(View.VISIBLE);
			refreshScrollView.setVisibility(View.GONE);
		}
	}

}
