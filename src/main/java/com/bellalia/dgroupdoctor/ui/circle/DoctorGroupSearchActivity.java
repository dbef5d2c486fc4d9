/*
 * Runs a search screen for doctor groups. Each submitted query is saved to a per-user history
 * store, and a paged server search fills a list below the search box. onCreate binds the views,
 * initData wires the adapters, the empty-result view and the item, history and pull-up listeners,
 * and initView sets up the text box and then either runs a preset query or shows the saved
 * history. Requests go out through HttpCommClient with mHandler and a request code. The replies
 * arrive in handleMessage, which fills doctorGroupInfos and updates currentPageIndex and hasMore
 * for later pages. Returning from a detail or join screen reruns the last query from page 0.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.DoctorGroupListAdapter;
import com.bellalia.dgroupdoctor.adapter.DoctorSearchHistoryAdapter;
import com.bellalia.dgroupdoctor.db.DoctorGroupSearchHistoryDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.DoctorGroupSearchHistory;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DoctorGroupInfo;
import com.bellalia.dgroupdoctor.http.bean.DoctorGroupInfoReponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class DoctorGroupSearchActivity extends BaseActivity {
	/**
	 * Last submitted query. It is set when a search is sent, and onActivityResult reuses it to
	 * reload page 0.
	 */
	public String search;
	@Nullable @Bind(R.id.search_edit)
	EditText search_edit;
	@Nullable @Bind(R.id.search_button)
	TextView search_button;
	@Nullable @Bind(R.id.doctor_group_listview)
	NoScrollerListView doctor_group_listview;
	@Nullable @Bind(R.id.history_list)
	NoScrollerListView history_list;
	@Nullable @Bind(R.id.history_layout)
	LinearLayout history_layout;
	@Nullable @Bind(R.id.list_layout)
	LinearLayout list_layout;
	@Nullable @Bind(R.id.refreshScrollView)
	PullToRefreshScrollView refreshScrollView;
	@Nullable @Bind(R.id.back_step_btn)
	Button back_step_btn;
	@Nullable @Bind(R.id.top_txt)
	TextView top_txt;
	/**
	 * Shared request code for the detail and join screens; onActivityResult checks it to rerun the
	 * search.
	 */
	private static final int REQUEST_OK = 100;
	/**
	 * Request codes passed to HttpCommClient and read back as msg.what in mHandler. Code 1
	 * replaces the list with page 0, and code 2 appends the next page.
	 */
	private static final int GET_DOCTOR_GROUP_LIST = 1;
	private static final int GET_DOCTOR_GROUP_MORE_LIST = 2;

	private List<DoctorGroupInfo> doctorGroupInfos = new ArrayList<>();

	private DoctorSearchHistoryAdapter historyAdapter;
	private DoctorGroupListAdapter doctorGroupListAdapter;

	/**
	 * Empty-state view, inflated in initData and shown by the result list when it has no items.
	 */
	private View view;
	/**
	 * Page number sent with the next load-more request. A first-page reply resets it to 0, and
	 * each reply of 15 or more items advances it by one.
	 */
	private int currentPageIndex = 0;
	/**
	 * Set only after the latest reply held 15 or more items. While it is false, a pull-up shows
	 * the no-more toast and sends no request.
	 */
	private boolean hasMore = false;
	/**
	 * Rows for the history list. Row 0 is a placeholder marked first, either a title or a
	 * no-history note, and any saved entries follow it.
	 */
	private List<DoctorGroupSearchHistory> historyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_group_search);
		// Views must be bound before initData, because initData calls methods on them right away.
		ButterKnife.bind(this);
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		//历史纪录
		historyList = new ArrayList<>();
		//医生圈列表
		doctorGroupInfos = new ArrayList<>();
		historyAdapter = new DoctorSearchHistoryAdapter(context, this);

		// Anonymous adapter subclass. Its join callback opens the join screen with that group's id
		// and waits for a result under REQUEST_OK.
		doctorGroupListAdapter = new DoctorGroupListAdapter(context, doctorGroupInfos) {

			@Override
			public void onClickJoin(DoctorGroupInfo doctorGroupInfo) {
				Logger.d("dev", "onClickJoin");
				Intent intent = new Intent(DoctorGroupSearchActivity.this, SendJoinDoctorGroupMsgActivity.class);
				intent.putExtra("GroupId", doctorGroupInfo.getGroupId());
				startActivityForResult(intent, REQUEST_OK);
			}
		};
		doctor_group_listview.setAdapter(doctorGroupListAdapter);
		history_list.setAdapter(historyAdapter);

		doctor_group_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logger.d("dev", "onItemClick");
				// The row's group is read from its ViewHolder tag, not from position. A row with
				// no holder or no group is ignored.
				if (view != null && view.getTag() instanceof DoctorGroupListAdapter.ViewHolder) {
					DoctorGroupListAdapter.ViewHolder holder = (DoctorGroupListAdapter.ViewHolder) view.getTag();
					if (holder != null) {
						DoctorGroupInfo doctorGroupInfo = holder.doctorGroupInfo;
						if (doctorGroupInfo == null) {
							return;
						}
						Intent intent = new Intent(DoctorGroupSearchActivity.this, DoctorGropuInfoActivity.class);
						intent.putExtra("DoctorGroupInfo", doctorGroupInfo);
						startActivityForResult(intent, REQUEST_OK);
					}

				}

			}
		});
		// A refresh fires only when the user pulls up from the bottom, and it is used only to load
		// the next page.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getMoreExpertData();
			}

		});

		history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the placeholder row, so only saved entries start a search. The
				// adapter's data set is indexed with the same position, so its row 0 must also be
				// that placeholder.
				if (position > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search_button.getWindowToken(), 0); //强制隐藏键盘
					DoctorGroupSearchHistory history = historyAdapter.getDataSet().get(position);
					search_edit.setText(history.getHistory());
					Editable etext = search_edit.getText();
					Selection.setSelection(etext, etext.length());
					getSearchData(history.getHistory());
				}
			}
		});

		// Inflated without a parent, then added to the list's parent so the list can show it in
		// place of itself when it has no items.
		view = LayoutInflater.from(this).inflate(R.layout.listview_empty, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		tv_empty.setTextColor(getResources().getColor(R.color.gray_999999));
		tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_search_big), null, null);
		tv_empty.setGravity(Gravity.CENTER);
		((ViewGroup)doctor_group_listview.getParent()).addView(view);
		doctor_group_listview.setEmptyView(view);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		search_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button label switches between the cancel text, when the box is empty or
				// blank, and the search text otherwise. onSearchBtnClicked compares the label
				// against these same literals, so the two places must change together.
				String text = search_edit.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					search_button.setText("取消");
				} else {
					search_button.setText("搜索");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// For the keyboard search action, a blank query is ignored, but the event is still
				// consumed by returning true. Other actions return false, so the default handling
				// runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {//如果是回车，则执行搜索操作
					search = search_edit.getText().toString().trim();
					if (!TextUtils.isEmpty(search)) {
						//保存至数据库
						DoctorGroupSearchHistory history = new DoctorGroupSearchHistory();
						history.setHistory(search);
						history.setTimeStamp(System.currentTimeMillis());
						history.setOwnerId(UserSp.getInstance(context).getUserId(""));
						DoctorGroupSearchHistoryDao.getInstance().createOrUpdateDoctorGroupSearchHistory(history);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(search_button.getWindowToken(), 0); //强制隐藏键盘
						getSearchData(search);
					}
					return true;
				}
				return false;
			}
		});

		// If search is already non-empty here, the query is restored, saved to history and
		// searched at once. Focus then moves to the title so the text box does not keep it.
		if (!TextUtils.isEmpty(search)) {
			search_edit.setText(search);
			Editable etext = search_edit.getText();
			Selection.setSelection(etext, etext.length());
			//保存数据库
			DoctorGroupSearchHistory history = new DoctorGroupSearchHistory();
			history.setHistory(search);
			history.setTimeStamp(System.currentTimeMillis());
			history.setOwnerId(UserSp.getInstance(context).getUserId(""));
			DoctorGroupSearchHistoryDao.getInstance().createOrUpdateDoctorGroupSearchHistory(history);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0); //强制隐藏键盘
			getSearchData(search);
			top_txt.requestFocus();
			top_txt.setFocusableInTouchMode(true);
		} else {
			search_edit.setText("");
			// With no preset query, the history list is shown instead.
			loadHistoryData();
		}
	}

	/**
	 * Cuts the shown history down to a single no-history row marked first, then removes the
	 * current user's saved entries from the store.
	 */
	public void delHistoryData() {
		historyList.clear();
		historyAdapter.notifyDataSetChanged();
		DoctorGroupSearchHistory firstHistory = new DoctorGroupSearchHistory();
		firstHistory.setHistory("无历史记录");
		firstHistory.setFirst(true);
		historyList.add(firstHistory);
		historyAdapter.setDataSet(historyList);
		historyAdapter.notifyDataSetChanged();
		DoctorGroupSearchHistoryDao.getInstance().deleteAll(UserSp.getInstance(context).getUserId(""));

	}

	/**
	 * 搜索
	 */
	private void getSearchData(String search) {
		// The history panel is hidden before the request is sent; the result list is made visible
		// only when the reply arrives.
		history_layout.setVisibility(View.GONE);
		getGroupData(search);
	}

	private void getGroupData(String search) {
		if (mDialog != null) {
			mDialog.show();
		}
		// The query is stored here, so load-more requests and onActivityResult reuse the latest
		// query, whichever path started the search.
		this.search = search;
		// Always asks for page 0 under GET_DOCTOR_GROUP_LIST, so the reply replaces the list.
		HttpCommClient.getInstance().searchDoctorGroupList(this, mHandler, GET_DOCTOR_GROUP_LIST, 0, search);
	}

	@Nullable
	@OnClick(R.id.back_step_btn)
	void onClickBack() {
		finish();
	}

	/**
	 * Runs on pull-up. If hasMore is set, it requests page currentPageIndex with the stored query.
	 * Otherwise it ends the refresh and tells the user there is no more data.
	 */
	private void getMoreExpertData() {
		if (hasMore) {
			mDialog.show();
			HttpCommClient.getInstance().searchDoctorGroupList(this, mHandler, GET_DOCTOR_GROUP_MORE_LIST, currentPageIndex, search);
		} else {
			noMoreLoaded();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Each case dismisses the dialog and ends the pull refresh before reading the reply.
			// An arg1 of 1 marks success, with the response in obj; any other value carries a
			// message string in obj.
			switch (msg.what) {
				case GET_DOCTOR_GROUP_LIST:
					mDialog.dismiss();
					list_layout.setVisibility(View.VISIBLE);
					refreshScrollView.onRefreshComplete();
					if (msg.arg1 == 1) {
						if (msg.obj != null && msg.obj instanceof DoctorGroupInfoReponse) {
							DoctorGroupInfoReponse doctorGroupInfoReponse = (DoctorGroupInfoReponse) msg.obj;
							Logger.d("dev", "=====" + (doctorGroupInfoReponse.getData() == null ? 0 : doctorGroupInfoReponse.getData().size()));
							// Paging restarts with each new first page. For example, a reply of 15
							// items leaves currentPageIndex at 1 and hasMore true, so the next
							// pull-up requests page 1. A reply of 8 items leaves them at 0 and
							// false.
							currentPageIndex = 0;
							hasMore = false;
							if ((null != doctorGroupInfoReponse.getData() && doctorGroupInfoReponse.getData().size() > 0) && doctorGroupInfoReponse.getData().size() >= 15) {
								currentPageIndex++;
								hasMore = true;
							}


							// The list is replaced, not appended to, and a null data set leaves it
							// empty.
							doctorGroupInfos.clear();
							if (doctorGroupInfoReponse.getData() != null) {
								doctorGroupInfos.addAll(doctorGroupInfoReponse.getData());
							}


							doctorGroupListAdapter.notifyDataSetChanged();

						}
					} else {
						UIHelper.ToastMessage(DoctorGroupSearchActivity.this, (String) msg.obj);
					}
					// The no-result text is built from the box's current text, not from search. It
					// is set only when that text is non-empty and the list ended up with no items.
					String search_value = search_edit.getText().toString();
					if (!TextUtils.isEmpty(search_value) && doctorGroupListAdapter.getCount() == 0) {
						tv_empty.setText(String.format(getResources().getString(R.string.search_no_result), search_value));
					}
					break;
				case GET_DOCTOR_GROUP_MORE_LIST:
					mDialog.dismiss();
					refreshScrollView.onRefreshComplete();
					if (msg.arg1 == 1) {//操作成功
						if (msg.obj != null && msg.obj instanceof DoctorGroupInfoReponse) {
							DoctorGroupInfoReponse doctorGroupInfoReponse = (DoctorGroupInfoReponse) msg.obj;
							Logger.d("dev", "=====" + (doctorGroupInfoReponse.getData() == null ? 0 : doctorGroupInfoReponse.getData().size()));
							// For example, if page 1 returns 15 items, currentPageIndex becomes 2
							// and hasMore stays true. If it returns 4, they are appended, hasMore
							// turns false and the index stays 1. An empty or null page only clears
							// hasMore.
							if (null != doctorGroupInfoReponse.getData() && doctorGroupInfoReponse.getData().size() > 0) {
								if (doctorGroupInfoReponse.getData().size() >= 15) {
									currentPageIndex++;
									hasMore = true;
								} else {
									hasMore = false;
								}
								doctorGroupInfos.addAll(doctorGroupInfoReponse.getData());
								doctorGroupListAdapter.notifyDataSetChanged();
							} else {
								hasMore = false;
							}
						}
					} else {
						UIHelper.ToastMessage(DoctorGroupSearchActivity.this, (String) msg.obj);
					}

					break;
				default:
					break;
			}
		}
	};

	/**
	 * Text view inside the empty-state view. initData sets it up, and the first-page handler fills
	 * in the no-result text.
	 */
	private TextView tv_empty;

	/**
	 * 点击搜索按钮的方法
	 */
	@Nullable
	@OnClick(R.id.search_button)
	void onSearchBtnClicked() {
		// The label set by the text watcher picks the action: the cancel label closes the screen,
		// and the search label saves and runs the query.
		if (search_button.getText().equals("取消")) {
			finish();
		} else if (search_button.getText().equals("搜索")) {
			// Unlike the keyboard path, this path saves and searches the text as typed, without
			// trimming.
			String search = search_edit.getText().toString();
			if (!TextUtils.isEmpty(search)) {
				//保存至数据库
				DoctorGroupSearchHistory history = new DoctorGroupSearchHistory();
				history.setHistory(search);
				history.setTimeStamp(System.currentTimeMillis());
				history.setOwnerId(UserSp.getInstance(context).getUserId(""));
				DoctorGroupSearchHistoryDao.getInstance().createOrUpdateDoctorGroupSearchHistory(history);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_button.getWindowToken(), 0); //强制隐藏键盘
				//开始搜索
				getSearchData(search);
			}
		}
	}

	/**
	 * Rebuilds the history rows for the current user, with a title row marked first ahead of the
	 * saved entries. If the store returns null or nothing, the list is replaced by a new one that
	 * holds only a no-history row marked first, so position 0 is still a placeholder.
	 */
	private void loadHistoryData() {
		historyList.clear();
		historyAdapter.notifyDataSetChanged();
		DoctorGroupSearchHistory firstHistory = new DoctorGroupSearchHistory();
		firstHistory.setHistory("历史记录");
		firstHistory.setFirst(true);
		historyList.add(firstHistory);
		List<DoctorGroupSearchHistory> historyList2 = DoctorGroupSearchHistoryDao.getInstance().getAll(UserSp.getInstance(context).getUserId(""));
		if (historyList2 != null && historyList2.size() > 0) {
			historyList.addAll(historyList2);
		} else {
			historyList = new ArrayList<>();
			DoctorGroupSearchHistory history = new DoctorGroupSearchHistory();
			history.setHistory("无历史记录");
			history.setFirst(true);
			historyList.add(history);
		}
		historyAdapter.setDataSet(historyList);
		historyAdapter.notifyDataSetChanged();
	}

	public void noMoreLoaded() {
		// Completing the refresh is posted to the scroll view instead of called directly, so it
		// runs after the current refresh callback returns.
		refreshScrollView.post(new Runnable() {
			@Override
			public void run() {
				refreshScrollView.onRefreshComplete();
			}
		});

		UIHelper.ToastMessage(DoctorGroupSearchActivity.this, "没有更多数据");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result under REQUEST_OK reloads page 0 with the last query, whatever the resultCode.
		// Nothing reloads if no query has been run.
		if (requestCode == REQUEST_OK) {
			//刷新处理数据
			if (search != null && !search.equals("")) {
				getGroupData(search);
			}
		}
	}
}
