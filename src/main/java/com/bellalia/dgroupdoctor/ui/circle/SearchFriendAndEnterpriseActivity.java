/*
 * Live search over the user's circle friends and enterprise contacts as the user types. Each text
 * change stores the keyword and calls request(SEARCH_CODE); doInBackground filters both lists by
 * name, and onSuccess refills two list adapters, capping each at three rows with a footer that
 * opens a full search screen. Tapping a friend opens their profile, while tapping an enterprise
 * contact records its id in a cached history and then opens its detail screen. onCreate must run
 * initView before initEvent, because the listeners are attached to the adapters and footer views
 * created there.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CircleEnterpriseSearchAdapter;
import com.bellalia.dgroupdoctor.adapter.CircleSearchAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;
import com.bellalia.dgroupdoctor.db.circle.CircleFriender;
import com.bellalia.dgroupdoctor.http.bean.SearchData;
import com.bellalia.dgroupdoctor.utils.CommonUitls;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendAndEnterpriseActivity extends BaseActivity{
	@Nullable @Bind(R.id.edit_search)
	ClearEditText mClearEditText;
	@Nullable @Bind(R.id.tv_friend)
	TextView mFriendTv;
	@Nullable @Bind(R.id.tv_enterprise)
	TextView mEnterpriseTv;
	@Nullable @Bind(R.id.friend_listview)
	NoScrollerListView mFriendListView;
	@Nullable @Bind(R.id.enterprise_listview)
	NoScrollerListView mEnterpriseListView;
	@Nullable @Bind(R.id.empty_view)
	View mEmptyView;
	@Nullable @Bind(R.id.scrollview)
	ScrollView mScrollView;
	/**
	 * Request code for the keyword search, handled by both doInBackground and onSuccess.
	 */
	private static final int SEARCH_CODE = 1002;
	/**
	 * Request code sent once from initView; doInBackground's default branch returns null for it
	 * and onSuccess ignores it.
	 */
	private static final int SEARCH_HISTORY_CODE = 1001;
	private CircleSearchAdapter mFriendSearchAdapter;
	private CircleEnterpriseSearchAdapter mEnterpriseSearchAdapter;
	private View mFriendFootView;
	private View mEnterpriseFootView;
	/**
	 * Latest search text, set by the text watcher and read when filtering and when a footer opens
	 * the full search.
	 */
	private String mKeyword;
	private TextView mEmptyTv;
	private View mClearView;
	private static final String SEARCH_ENTERPRISE_HISTORY_FOR_USER = "searchEnterpriseHistoryForUser";
	/**
	 * Cache key under which the list of tapped enterprise contact ids is stored by CacheManager.
	 */
	public static final String SEARCH_ENTERPRISE_HISTORY = "SearchEnterpriseHistory";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_enterprise_friend_search);
		ButterKnife.bind(this);
		initView();
		initEvent();
	}
	
	
	
	private void initEvent() {
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke starts a fresh search; both section labels stay hidden until
				// onSuccess decides from the new results whether to show them.
				mKeyword = String.valueOf(s);
				mFriendTv.setVisibility(View.GONE);
				mEnterpriseTv.setVisibility(View.GONE);
				request(SEARCH_CODE,false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mClearEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the search action is consumed, by hiding the keyboard, because the
						// search already ran as the text changed; other actions return false so
						// default handling continues.
						boolean flag = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(mFriendTv.getWindowToken(), 0); // 强制隐藏键盘
							flag = true;
						}
						return flag;
					}
				});

		mFriendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CircleFriender bean = mFriendSearchAdapter.getDataSet().get(
						position);
				if (bean != null) {
					Intent intent = new Intent(context,
							DoctorInfoActivity.class);
					intent.putExtra("ownerId",UserSp.getInstance(context).getUserId(""));
					intent.putExtra("friendId", bean.getUserId());
					startActivity(intent);
				}
			}
		});

		mEnterpriseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				CircleEnterpriseFriend bean = mEnterpriseSearchAdapter.getDataSet().get(postion);
				// Records this id in the cached history: it is added if absent and moved to the
				// end if already present, so revisited entries stay in the history.
				addSelect(bean.getId());
				Intent intent = new Intent(context,MedicalRepresentativeInfoActivity.class);
				// The whole contact object goes into the data extra, so CircleEnterpriseFriend
				// must be a type an Intent can carry.
				intent.putExtra("data",bean);
				startActivity(intent);
			}
		});
		// Footers pass the current keyword on, so the full search screen receives what was typed
		// here.
		mFriendFootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,SearchActivity.class);
				intent.putExtra("keyword", mKeyword);
				startActivity(intent);
			}
		});
		mEnterpriseFootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,SearchEnterpriseActivity.class);
				intent.putExtra("keyword", mKeyword);
				startActivity(intent);
			}
		});
	}

	/**
	 * Sets up the empty view, both adapters and both footers; the footers are only inflated here
	 * and are attached later, when a section has more than three matches.
	 */
	private void initView() {
		((ImageView)mEmptyView.findViewById(R.id.img_empty)).setBackgroundResource(R.drawable.ic_search_big);
		mEmptyTv = (TextView)mEmptyView.findViewById(R.id.tv_empty);
		mEmptyTv.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		mFriendTv.setVisibility(View.GONE);
		mEnterpriseTv.setVisibility(View.GONE);
		mFriendSearchAdapter = new CircleSearchAdapter(context);
		mEnterpriseSearchAdapter = new CircleEnterpriseSearchAdapter(context);
		mFriendListView.setAdapter(mFriendSearchAdapter);
		mEnterpriseListView.setAdapter(mEnterpriseSearchAdapter);
		mFriendFootView = LayoutInflater.from(context).inflate(R.layout.footview_search_listview,null);
		mEnterpriseFootView = LayoutInflater.from(context).inflate(R.layout.footview_search_listview,null);
		mClearView = LayoutInflater.from(this).inflate(R.layout.circle_search_bottom, null);
		
		request(SEARCH_HISTORY_CODE,false);
	}
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		SearchData result  = null;
		switch (requsetCode) {
		case SEARCH_CODE:
			// Matching is a case-sensitive substring test on the name: with keyword "an", "Jane"
			// matches but "ANNA" does not. A blank keyword or a nameless entry matches nothing, so
			// clearing the field yields two empty lists.
			List<CircleFriender> friendList = CommonUitls.getALLCircleFriend(context);
			List<CircleFriender> searchFriendList = new ArrayList<>();
			if(friendList != null &&friendList.size() > 0) {
				for (CircleFriender bean : friendList) {
					if(!TextUtils.isEmpty(mKeyword) && !TextUtils.isEmpty(bean.getName()) && bean.getName().indexOf(mKeyword) > -1) {
						searchFriendList.add(bean);
					}
				}
			}

			List<CircleEnterpriseFriend> enterpriseList = CommonUitls.getAllEnterpriseFriend(context);
			List<CircleEnterpriseFriend> searchEnterpriseList = new ArrayList<>();
			if(enterpriseList != null &&enterpriseList.size() > 0) {
				for (CircleEnterpriseFriend bean : enterpriseList) {
					if(!TextUtils.isEmpty(mKeyword) && !TextUtils.isEmpty(bean.getName()) && bean.getName().indexOf(mKeyword) > -1) {
						searchEnterpriseList.add(bean);
					}
				}
			}
			// Both filtered lists travel together in one SearchData, so onSuccess can update the
			// two sections from a single result.
			result = new SearchData(searchFriendList,searchEnterpriseList);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case SEARCH_CODE:
			if(result != null) {
				SearchData searchData = (SearchData) result;
				List<CircleFriender> firendList = searchData.getFirendList();
				List<CircleEnterpriseFriend> enterpriseList = searchData.getEnterpriseList();
				
				// Three or fewer matches are shown in full and any footer from a previous search
				// is removed; with more, loadMoreFriend shows the first three and adds the footer,
				// e.g. 5 matches give 3 rows plus the footer.
				if(firendList != null) {
					if(firendList.size() <= 3) {
						mFriendListView.removeFooterView(mFriendFootView);
						mFriendSearchAdapter.removeAll();
						mFriendSearchAdapter.addData(firendList);
						mFriendSearchAdapter.notifyDataSetChanged();
					}else {
						loadMoreFriend(firendList);
					}
				}
				if(enterpriseList != null) {
					if(enterpriseList.size() <= 3) {
						mEnterpriseListView.removeFooterView(mEnterpriseFootView);
						mEnterpriseSearchAdapter .removeAll();
						mEnterpriseSearchAdapter.addData(enterpriseList);
						mEnterpriseSearchAdapter.notifyDataSetChanged();
					}else {
						loadMoreEnterprise(enterpriseList);
					}
				}
				// Label visibility is decided from the adapters' contents after they were
				// refilled, so a section header appears only over a non-empty list.
				if(mFriendSearchAdapter.getDataSet() == null || mFriendSearchAdapter.getDataSet().size() == 0 ) {
					mFriendTv.setVisibility(View.GONE);
				}else{
					mFriendTv.setVisibility(View.VISIBLE);
				}
				if(mEnterpriseSearchAdapter.getDataSet() == null || mEnterpriseSearchAdapter.getDataSet().size() == 0) {
					mEnterpriseTv.setVisibility(View.GONE);
				}else {
					mEnterpriseTv.setVisibility(View.VISIBLE);
				}
				// The empty view appears only when both sections are empty and a keyword was
				// typed, with a message naming that keyword; a cleared field hides it again.
				if(firendList.size() <= 0 && enterpriseList.size() <= 0) {
					mEmptyView.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(mKeyword)) {
						mEmptyTv.setText("没有“"+mKeyword+"”的搜索结果");
					}else {
						mEmptyView.setVisibility(View.GONE);
					}
				}else {
					mEmptyView.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onIntercept(int requestCode, Object result) {
		return false;
	}

	/**
	 * Called only when there are more than three matches, so indexes 0 to 2 always exist; the
	 * adapter is then refilled with just those three rows.
	 */
	private void loadMoreEnterprise(List<CircleEnterpriseFriend> enterpriseList) {
		List<CircleEnterpriseFriend> list = new ArrayList<>();
		for (int i =0;i<3;i++) {
			list.add(enterpriseList.get(i));
		}
		// avoid stacking the same footer on repeated searches
		mEnterpriseListView.removeFooterView(mEnterpriseFootView);
		mEnterpriseListView.addFooterView(mEnterpriseFootView);
		mEnterpriseSearchAdapter .removeAll();
		mEnterpriseSearchAdapter.addData(list);
		mEnterpriseSearchAdapter.notifyDataSetChanged();
	}



	/**
	 * Same as loadMoreEnterprise for the friend section: shows the first three of more than three
	 * matches above a footer.
	 */
	private void loadMoreFriend(List<CircleFriender> firendList) {
		List<CircleFriender> list = new ArrayList<>();
		for (int i =0;i<3;i++) {
			list.add(firendList.get(i));
		}
		// avoid stacking the same footer on repeated searches
		mFriendListView.removeFooterView(mFriendFootView);
		mFriendListView.addFooterView(mFriendFootView);
		mFriendSearchAdapter .removeAll();
		mFriendSearchAdapter.addData(list);
		mFriendSearchAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the cached id history, returning an empty list rather than null when nothing was
	 * stored yet.
	 */
	private List<String> getSelect() {
		List<String> list = (List<String>) CacheManager.readObject(SEARCH_ENTERPRISE_HISTORY);
		if(list == null) {
			list = new ArrayList<String>();
		}
		return list;
	}
	/**
	 * Read-modify-write of the cached list: with history [a, b, c], tapping b writes back [a, c,
	 * b], so the most recent id is last. The whole list is written back under the same key each
	 * time.
	 */
	private void addSelect(String id) {
		List<String> set = (List<String>) CacheManager.readObject(SEARCH_ENTERPRISE_HISTORY);
		if(set == null) {
			set = new ArrayList<String>();
		}
		if(set.contains(id)) {
			set.remove(id);
			set.add(id);
		}else {
			set.add(id);
		}
		CacheManager.writeObject(set,SEARCH_ENTERPRISE_HISTORY);
	}
	/**
	 * Drops the stored enterprise history by clearing its cache entry.
	 */
	private void clearSelect() {
		CacheManager.clearCache(SEARCH_ENTERPRISE_HISTORY);
	}
	
	/**
	 * Closes the screen; it is public and takes a View, the signature Android requires for a
	 * handler named in a layout's onClick attribute.
	 */
	public void onLeftClick(View v) {
		finish();
	}
}
