/*
 * Lets the user search their circle friends by name and reopen friends they viewed before. Typing
 * issues a SEARCH_CODE request, while startup and the clear footer issue a SEARCH_HISTORY_CODE
 * request. doInBackground builds a CircleFriender list for the given code, and onSuccess switches
 * on the same code to load it into the adapter and set the header label, footer and empty view.
 * Tapping a result updates the cached id history through addSelect and then opens that friend's
 * profile.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CircleSearchAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleFriender;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, TextWatcher {
	/**
	 * Cache key for the list of opened friend user ids. getSelect, addSelect and clearSelect all
	 * use only this key.
	 */
	public static final String SEARCH_HISTORY = "SearchHistory";
	/**
	 * Preference key that initView sets to the current user's id in UserSp.
	 */
	public static final String SEARCH_HISTORY_FOR_USER = "SearchHistoryforUser";
	public static final int SEARCH_CODE = 234;
	public static final int SEARCH_HISTORY_CODE = 235;
	private RelativeLayout group_personal_data_top;
	private TextView tv_history;
	private ClearEditText edit_search;
	private PullToRefreshListView refreshlistview;
	private CircleSearchAdapter adapter;
	private View emptyView;
	private View clearView;
	private TextView tv_empty;
	/**
	 * Current search text, set by onTextChanged or checkFrom and read by doInBackground and
	 * onSuccess.
	 */
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_search);
		ButterKnife.bind(this);
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		tv_history = getViewById(R.id.tv_history);
		tv_history.setVisibility(View.GONE);
		edit_search = getViewById(R.id.edit_search);
		// The keyboard shows a search key, but pressing it only hides the keyboard, because
		// onTextChanged already reruns the search on every edit.
		edit_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		edit_search.addTextChangedListener(this);
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							edit_search.getApplicationWindowToken(), 0);
					// Returning true consumes the search action; any other action falls through to
					// default handling.
					return true;
				}
				return false;
			}
		});
		adapter = new CircleSearchAdapter(this);
		refreshlistview = getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setAdapter(adapter);
		// Records the current user's id under the per-user key; the history list itself is stored
		// under SEARCH_HISTORY alone.
		UserSp.getInstance(this).setValue(SEARCH_HISTORY_FOR_USER,
				UserSp.getInstance(context).getUserId(""));
		// This view is attached as the list's empty view only in onSuccess, when a result comes
		// back empty.
		emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty,
				null);
		((ImageView) emptyView.findViewById(R.id.img_empty))
				.setBackgroundResource(R.drawable.ic_search_big);
		tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
		tv_empty.setText("暂无历史记录");
		tv_empty.setVisibility(View.VISIBLE);
		// The clear-history footer stays hidden until a non-empty history is shown. Clicking it
		// wipes the cache and reloads history, which then comes back empty.
		clearView = LayoutInflater.from(this).inflate(
				R.layout.circle_search_bottom, null);
		clearView.setVisibility(View.GONE);
		refreshlistview.getRefreshableView().addFooterView(clearView);
		clearView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearSelect();
				request(SEARCH_HISTORY_CODE, false);
			}
		});

		// The screen starts on the history list; checkFrom may then replace it with search
		// results.
		request(SEARCH_HISTORY_CODE, false);

		checkFrom();
	}

	private void checkFrom() {
		// A caller can pass a "keyword" extra to open the screen with a search already run.
		String keyword = getIntent().getStringExtra("keyword");
		if (!TextUtils.isEmpty(keyword)) {
			this.keyword = keyword;
			// This activity was registered as the text watcher earlier in initView, so setText
			// fires onTextChanged. That sets keyword and issues its own SEARCH_CODE request before
			// the one below.
			edit_search.setText(keyword);
			request(SEARCH_CODE, false);
			hideInputWindow();
		}
	}

	private void hideInputWindow() {
		InputMethodManager imm = (InputMethodManager) edit_search.getContext()
				.getSystemService(this.context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when an input method reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edit_search.getApplicationWindowToken(),
					0);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of adapter indexes, hence position - 1. For example, the
		// first result arrives as 1 and reads getDataSet().get(0).
		CircleFriender bean = adapter.getDataSet().get(
				position - 1);
		if (bean != null) {
			// Because addSelect toggles, opening the same friend a second time drops them from the
			// history.
			addSelect(bean.getUserId());
			Intent intent = new Intent(SearchActivity.this,
					DoctorInfoActivity.class);
			intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
			intent.putExtra("friendId", bean.getUserId());
			startActivity(intent);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every change reruns the search, including clearing the box. An empty keyword matches
		// nothing, so doInBackground returns an empty list.
		keyword = String.valueOf(s);
		tv_history.setVisibility(View.GONE);
		clearView.setVisibility(View.GONE);
		request(SEARCH_CODE, false);
	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		Object result = null;
		List<CircleFriender> searchlist = null;
		List<CircleFriender> userlist = null;
		switch (requsetCode) {
		case SEARCH_CODE:
			// Matching is a case-sensitive substring test on the name via indexOf, so "Li" matches
			// "Lily" but not "lily". Friends with an empty name never match.
			userlist = CommonUitls.getALLCircleFriend(context);
			searchlist = new ArrayList<>();
			if (userlist != null && userlist.size() > 0) {
				for (CircleFriender bean : userlist) {
					if (!TextUtils.isEmpty(keyword)
							&& !TextUtils.isEmpty(bean.getName())
							&& bean.getName().indexOf(keyword) > -1) {
						searchlist.add(bean);
					}
				}
			}
			result = searchlist;
			break;

		case SEARCH_HISTORY_CODE:
			// History follows the stored id order. For each cached id, the inner loop adds every
			// friend with an equal user id, so ids with no matching friend are dropped; cached [b,
			// a] yields friend b, then friend a.
			List<String> list = getSelect();
			userlist = CommonUitls.getALLCircleFriend(context);
			searchlist = new ArrayList<>();
			if (list != null && list.size() > 0 && userlist != null
					&& userlist.size() > 0) {
				for (String uid : list) {
					for (CircleFriender bean : userlist) {
						if (!TextUtils.isEmpty(uid) && uid.equals(bean.getUserId())) {
							searchlist.add(bean);
						}
					}
				}
			}
			result = searchlist;
			break;
		}
		return result;
	}

	@Override
	public boolean onIntercept(int requestCode, Object result) {
		return false;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case SEARCH_CODE:
			// Search results are not history, so the clear footer is hidden.
			clearView.setVisibility(View.GONE);
			List<CircleFriender> searchlist = null;
			if (result != null) {
				searchlist = (ArrayList<CircleFriender>) result;
				adapter.removeAll();
				adapter.addData(searchlist);
				adapter.notifyDataSetChanged();
			}
			// When nothing matches, emptyView is shown. Its message quotes the keyword when there
			// is one and is a plain no-results text otherwise.
			if (adapter.getDataSet() == null || adapter.getDataSet().size() == 0) {
				refreshlistview.setEmptyView(emptyView);
				tv_empty.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(keyword)) {
					tv_empty.setText("没有搜索结果");
				} else {
					tv_empty.setText("没有“" + keyword + "”的搜索结果");
				}
			} else {
				tv_history.setText("同行好友");
				tv_history.setVisibility(View.VISIBLE);
			}
			break;

		case SEARCH_HISTORY_CODE:

			if (result != null) {
				searchlist = (ArrayList<CircleFriender>) result;
				adapter.removeAll();
				adapter.addData(searchlist);
				adapter.notifyDataSetChanged();
				// An empty history hides the header and shows emptyView; a non-empty history shows
				// the clear footer and the header.
				if (adapter.getDataSet() == null
						|| adapter.getDataSet().size() == 0) {
					refreshlistview.setEmptyView(emptyView);
					tv_history.setVisibility(View.GONE);
				} else {
					clearView.setVisibility(View.VISIBLE);
					tv_history.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {

	}

	/**
	 * Returns the cached id list, or a new empty list when nothing is cached, so callers never get
	 * null.
	 */
	private List<String> getSelect() {
		List<String> list = (List<String>) CacheManager.readObject(SEARCH_HISTORY);
		if (list == null) {
			list = new ArrayList<String>();
		}
		return list;
	}

	// 将选择的人员添加到缓存中，已存在则移除
	private void addSelect(String id) {
		// Reads the whole list, toggles the id, and writes the whole list back under the same key.
		List<String> set = (List<String>) CacheManager.readObject(SEARCH_HISTORY);
		if (set == null) {
			set = new ArrayList<String>();
		}
		if (set.contains(id)) {
			set.remove(id);
		} else {
			set.add(id);
		}
		CacheManager.writeObject(set, SEARCH_HISTORY);
	}

	/**
	 * After this, getSelect returns an empty list until a friend is opened again.
	 */
	private void clearSelect() {
		CacheManager.clearCache(SEARCH_HISTORY);
	}

	public void onLeftClick(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
