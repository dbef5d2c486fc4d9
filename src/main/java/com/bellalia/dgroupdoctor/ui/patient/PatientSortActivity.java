/*
 * Shows the doctor's patients, sorted by first letter, with one header row per tag above them.
 * Loading starts from `onResume`, pull-to-refresh, the update broadcast, or a delete result from
 * the detail screen. Each load posts the access token with Volley, and `getResponse` parses users,
 * tags and untagged ids, writes tags to the local DAOs and saves the users through `FriendDao`.
 * Once that finishes, `endDownload` sorts the list, refreshes the adapter and rebuilds the tag
 * headers. The search box filters the full list into `mFriendList`, and a floating letter overlay
 * added to the window serves the side bar until `onDestroy` removes it.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.FriendSortAdapter;
import com.bellalia.dgroupdoctor.db.AllTagDao;
import com.bellalia.dgroupdoctor.db.OnCompleteListener;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.UserTagDao;
import com.bellalia.dgroupdoctor.entity.AllTag;
import com.bellalia.dgroupdoctor.entity.UserTag;
import com.bellalia.dgroupdoctor.utils.GB2Alpha;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.bellalia.dgroupdoctor.views.SideBar;
import com.bellalia.im.activities.AuthRequestUI;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 患者列表
 */
public class PatientSortActivity extends BaseActivity implements View.OnClickListener
{
	private static final String TAG = PatientSortActivity.class.getSimpleName();
	/**
	 * Holds the search matches. It is static, so all instances share it, and each `onCreate`
	 * replaces it through `initData`.
	 */
	private static List<Friend> mFriendList;
	private FriendSortAdapter mAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Full patient list from the last parsed response. It is static and stays null until
	 * `getResponse` first runs.
	 */
	private static List<Friend> mOriginalFriendList;
	private String mLoginUserId;
	@Nullable
	@Bind(R.id.search_edit)
	EditText search_edit;

	@Nullable
	@Bind(R.id.sideBar)
	SideBar sideBar;
	/**
	 * Overlay that shows the letter under the side bar. `initSidebar` adds it as its own window
	 * and `onDestroy` removes it.
	 */
	private TextView tv_position;

	@Nullable
	@Bind(R.id.sort_top_txt)
	TextView sort_top_txt;

	@Nullable
	@Bind(R.id.back_step_btn)
	Button btn_back;
	
	@Nullable
	@Bind(R.id.tag_layout)
	LinearLayout tag_layout;
	
	/**
	 * Distinct tag names that had at least one user id in the last response. A tag with an empty
	 * id list is not added, and the set stays null until a response has "tags".
	 */
	private Set<String> tagNames;
	private final int STATUS_NO_RESULT = 0;
	private final int STATUS_FAILED = 1;
	private final int STATUS_SUCCESS = 2;
	/**
	 * Starts at `STATUS_NO_RESULT`, in which `endDownload` does nothing.
	 */
	private int friends_user_download_status = 0;
	private final int userType = 1;												//1:表示患者
	/**
	 * Nothing here sets this to false, so every `onResume` reloads.
	 */
	private boolean mNeedUpdate = true;
	private Handler mHandler = new Handler();
	/**
	 * Header rows now in the list. Its size is the offset used to map a clicked position to a
	 * patient index.
	 */
	private Set<TextView> tagNameViews = new HashSet<TextView>();
	/**
	 * Ids of patients with no tag, rebuilt on each successful response from its "without" object.
	 */
	private List<Integer> noTagIds = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort);
		// Binding must come before `initView`, which uses the bound title, search box and side bar
		// at once.
		ButterKnife.bind(this);
		initData();
		initView();
		// Paired with `unregisterReceiver` in `onDestroy`.
		registerReceiver(mUpdateReceiver, new IntentFilter("com.bellalia.dgroupdoctor.action.msg_ui_update"));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (mNeedUpdate)
		{
			loadData();
		}
		// Setting the text fires the search watcher, which puts the full list and the side bar
		// back.
		search_edit.setText("");
	}

	private void initData()
	{
		this.mLoginUserId = UserSp.getInstance(context).getUserId("");
		mFriendList = new ArrayList<Friend>();
	}

	private void initView()
	{
		sort_top_txt.setText("通讯录");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setShowIndicator(false);
		// Refresh is only triggered by pulling down from the top.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mAdapter = new FriendSortAdapter(this, R.layout.row_sort_friend);
		mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				loadData();
			}
		});
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position counts one leading pull-to-refresh header plus the tag headers,
				// hence the extra minus one. With 3 tags, position 5 maps to index 1. When no
				// search matches are held, the index is taken from the full list.
				Friend friend = new Friend();
				if(mFriendList.size() != 0) {
					friend = mFriendList.get(position - tagNameViews.size() - 1);
				}else {
					friend = mOriginalFriendList.get(position - tagNameViews.size() - 1);
				}
				Intent intent = new Intent(PatientSortActivity.this, PatientPersonalDataActivity.class);
				intent.putExtra("ownerId", friend.getOwnerId());
				intent.putExtra("friendId", friend.getUserId());
				// Request code 0. `onActivityResult` reloads only when the result reports a
				// delete.
				startActivityForResult(intent, 0);
			}
		});
		mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
			{
				//长按事件直接消费，不做处理
				return true;
			}
		});

		//设置编辑框搜索事件
		search_edit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The filter is read from the field and trimmed, so a filter of only spaces counts
				// as empty.
				String filter = search_edit.getText().toString().trim();
				mFriendList.clear();
				if (mOriginalFriendList != null && mOriginalFriendList.size() > 0)
				{
					for (int i = 0; i < mOriginalFriendList.size(); i++)
					{
						Friend friend = mOriginalFriendList.get(i);
						// A substring match, so filter "an" matches "Anna" and "Dan". The equality
						// test is already covered by `contains`.
						if (!TextUtils.isEmpty(filter) && (filter.equals(friend.getName()) || friend.getName().contains(filter)))
						{
							mFriendList.add(friend);
						}
					}
				}

				// A non-empty filter shows only the matches and hides the letter bar. An empty one
				// restores the full list and the bar.
				if (!TextUtils.isEmpty(filter))
				{
					mAdapter.setItems(mFriendList);
					mAdapter.notifyDataSetChanged();
					sideBar.setVisibility(View.GONE);
				} else
				{
					mAdapter.setItems(mOriginalFriendList);
					mAdapter.notifyDataSetChanged();
					sideBar.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		//设置弹出软键盘后隐藏侧边栏
		final LinearLayout activityRootView = (LinearLayout) findViewById(R.id.activityRoot);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// The root window's height minus this layout's height. A gap over 100 px is read
				// as the soft keyboard being open. For example, 1920 − 1100 = 820 hides the bar.
				int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
				if (heightDiff > 100)
				{
					sideBar.setVisibility(View.GONE);
				} else
				{
					sideBar.setVisibility(View.VISIBLE);
				}
			}
		});

		initSidebar();
	}
	

	@SuppressLint("InflateParams")
	private void initSidebar()
	{
		LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this);
		tv_position = (TextView) inflater.inflate(R.layout.listview_position, null);
		tv_position.setVisibility(View.INVISIBLE);
		WindowManager mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Not touchable and not focusable, so the overlay never takes touches or keyboard focus
		// from the activity below it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(tv_position, lp);
		// The side bar is fetched again through `getViewById` before the overlay and list are
		// handed to it.
		sideBar = (SideBar) getViewById(R.id.sideBar);
		sideBar.setTextView(tv_position);
		sideBar.setListView(mPullToRefreshListView.getRefreshableView());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a returned intent carrying `delete_result` 1 causes a reload.
		if (data != null && data.getIntExtra("delete_result", 0) == 1)
		{
			loadData();
		}
	}

	@Nullable
	@OnClick(R.id.back_step_btn)
	void onBackStepBtnClicked() {
		finish();
	}
	/**
	 * 新的申请
	 */
	@Nullable
	@OnClick(R.id.sort_button_request)
	void onRequestBtnClicked()
	{
		Intent intent = new Intent(this, AuthRequestUI.class);
		// 1 marks patients, the same value stored on each `UserTag`.
		intent.putExtra("userType", userType);
		startActivity(intent);
	}

	/**
	 * 标签分组
	 */
	@Nullable
	@OnClick(R.id.sort_button_label)
	void onLabelBtnClicked()
	{
		Intent intent = new Intent(this, PatientLabelActivity.class);
		// Counts mOriginalFriendList, which is set only once getResponse has run; zero before that.
		intent.putExtra("haveFriend", mOriginalFriendList == null ? 0 : mOriginalFriendList.size());
		startActivity(intent);
	}

	private void loadData()
	{
		getRefreashData();
	}
	
	public void getRefreashData(){
		// The dialog is dismissed in both the success and error callbacks.
		mDialog.show();
		RequestQueue queue = VolleyUtil.getQueue(this);
		// Drops any pending request tagged with this activity, set below, so overlapping refreshes
		// don't both deliver.
		queue.cancelAll(this);
		StringRequest request = new StringRequest(Request.Method.POST, Constants.DOCTOR_GETPATIENTS,
				new Response.Listener<String>()
		{
			@Override
			public void onResponse(String result)
			{
				mDialog.dismiss();
				Log.e(TAG, "result:" + result);
				getResponse(result);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				mDialog.dismiss();
				friends_user_download_status = STATUS_FAILED;
				endDownload();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				// The token is read fresh for each send, with an empty default.
				map.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
				return map;
			}
		};
		// 5-second timeout, no retries, backoff multiplier 1.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
		request.setTag(this);
		queue.add(request);
		
	}

	/**
	 * Parses the response, persists tags and users, then sets the status and calls `endDownload`.
	 * A non-1 result code stops early as a failure.
	 */
	public void getResponse(String result) {
		ArrayResult<Friend> data = new ArrayResult<Friend>();
		List<Friend> friendList = new ArrayList<Friend>();
		try
		{
			JSONObject jsonOj = JSON.parseObject(result);
			data.setResultCode(jsonOj.getIntValue("resultCode"));
			data.setResultMsg(jsonOj.getString("resultMsg"));

			if (data.getResultCode() == 1) {
				String data_one = jsonOj.getString("data");
				// This checks the raw text for the substring, not for a parsed key.
				if(data_one.contains("users")) {
					JSONObject jsob = JSON.parseObject(data_one);
					String userList = jsob.getString("users");
					if (!TextUtils.isEmpty(userList))
					{
						data.setData(JSON.parseArray(userList, Friend.class));
					}
					for (Friend friend : data.getData())
					{
						GB2Alpha gb2a = new GB2Alpha();
						// The letter computed here is the sort key used by `PinyinComparator`.
						friend.setLetter(gb2a.String2Alpha(friend.getName()));
						friendList.add(friend);
					}
					// The patient count is stored both in preferences and on the logged-in user.
					UserSp.getInstance(context).setPatient_Num(friendList.size() + "");
					DApplication.getUniqueInstance().mLoginUser.patientNum = friendList.size();
				}

				//获取标签
				if(data_one.contains("tags")) {
					// All stored patient tags are deleted first, so the inserts below mirror only
					// this response.
					UserTagDao.getInstance().deleteByUserType(1);//删除患者的标签数据
					tagNames = new HashSet<>();
					List<UserTag> userTags = new ArrayList<>();
					JSONObject job = JSON.parseObject(data_one);
					String tagResul = job.getString("tags");
					if (!TextUtils.isEmpty(tagResul))
					{
						userTags = JSON.parseArray(tagResul, UserTag.class);
					}
					for (int i = 0; i < userTags.size(); i++) {
						UserTag userTag = userTags.get(i);
						UserTag oneUserTag = new UserTag();
						// One `UserTag` object is reused, so each user id overwrites it and is
						// written as its own row, one per tag and user pair.
						for (String userId : userTag.getUserIds()) {
							tagNames.add(userTag.getTagName());
							oneUserTag.setTagName(userTag.getTagName());
							oneUserTag.setUserId(userId);
							oneUserTag.setUserType(userType);
							UserTagDao.getInstance().createUserTagDao(oneUserTag); //有标签的数据入库
						}
						AllTag allTag = new AllTag();
						allTag.setTagName(userTag.getTagName());
						allTag.setTagUserId(userTag.getUserIds());
						allTag.setTagNum(userTag.getUserIds().size());
						// One summary row per tag, holding its user ids and their count.
						AllTagDao.getInstance().createOrUpdateAllTag(allTag); //入库标签所有数据
					}
				}

				//获取没有添加标签的人
				noTagIds = new ArrayList<>();
				if(data_one.contains("without")) {
					JSONObject job = JSON.parseObject(data_one);
					String dataws = job.getString("without");
					JSONObject joba = JSON.parseObject(dataws);
					String withoutS = joba.getString("userIds");
					JSONArray arr = new JSONArray(withoutS);
					for (int i = 0; i < arr.length(); i++) {
						// Unboxing works only for Integer elements. Anything else throws into the
						// catch below.
						int id = (int)arr.get(i);
						noTagIds.add(id);
					}
				}
			}else {
				// After the failure toast, the shown list is kept.
				friends_user_download_status = STATUS_FAILED;
				endDownload();
				return;
			}
		} catch (Exception e)
		{
			// A parse failure is only logged. Execution continues, and whatever users were
			// gathered, possibly none, become the list with success status.
			e.printStackTrace();
		}
		mOriginalFriendList = friendList;
		if (friendList.size() > 0)
		{
			// Users are saved in the background. The completion callback, with the main-thread
			// handler passed in, sets success and shows the list.
			FriendDao.getInstance().addUsers(mHandler, mLoginUserId, 1, friendList, new OnCompleteListener() {
				@Override
				public void onCompleted() {
					friends_user_download_status = STATUS_SUCCESS;
					endDownload();
				}
			});
		}else {
			// An empty result also counts as success, so the screen shows an empty list.
			friends_user_download_status = STATUS_SUCCESS;
			endDownload();
		}

	}

	/**
	 * On success this sorts, refreshes the adapter, ends the refresh spinner and rebuilds the tag
	 * headers. On failure it shows the network error toast.
	 */
	private void endDownload(){
		
		if  (friends_user_download_status == STATUS_SUCCESS)
		{
			Collections.sort(mOriginalFriendList, new PinyinComparator());
			mAdapter.setItems(mOriginalFriendList);
			mAdapter.notifyDataSetChanged();
			mPullToRefreshListView.onRefreshComplete();

			// Old headers are removed before new ones are added, so the header count always
			// matches `tagNameViews`, which the item click offset depends on.
			for (TextView tagNameView : tagNameViews) {
				mPullToRefreshListView.getRefreshableView().removeHeaderView(tagNameView);
			}
			tagNameViews.clear();
			if (tagNames != null) {
				// The tags come from a HashSet, so header order is not fixed between loads.
				for (final String tagName : tagNames) { //循环插入标签在ListView中
					TextView tag_name_tv = (TextView)LayoutInflater.from(this).inflate(R.layout.row_sort_patient_tag, null);
					tag_name_tv.setHeight(92);
					List<UserTag> userTags = UserTagDao.getInstance().getByTagName(tagName);
					Set<String> userIds = new HashSet<>();
					for (UserTag userTag : userTags)
					{
						userIds.add(userTag.getUserId());
					}
					// The count is the number of distinct stored user ids for the tag. Rows for
					// users 7, 7 and 9 give "(2)".
					tag_name_tv.setText(tagName+"("+userIds.size()+")");
					tag_name_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, PatientSortTagActivity.class);
							intent.putExtra("tagName", tagName);
							startActivity(intent);
						}
					});
					mPullToRefreshListView.getRefreshableView().addHeaderView(tag_name_tv);
					tagNameViews.add(tag_name_tv);
				}
			}

		} else if (friends_user_download_status == STATUS_FAILED) {
			ToastUtil.showErrorNet(this);
		}
	}

	private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Matches the only action registered in `onCreate`.
			if (intent.getAction().equals("com.bellalia.dgroupdoctor.action.msg_ui_update"))
			{
				loadData();
			}
		}
	};

	/**
	 * Sorts by letter, with "@" before every other letter and "#" after them, and plain string
	 * order otherwise. For example, "A" versus "#" returns -1 because `o2` is "#".
	 */
	class PinyinComparator implements Comparator<Friend>
	{
		@Override
		public int compare(Friend o1, Friend o2)
		{
			if (o1.getLetter().equals(o2.getLetter()))
			{
				return 0;
			} else if (o1.getLetter().equals("@") || o2.getLetter().equals("#"))
			{
				return -1;
			} else if (o1.getLetter().equals("#") || o2.getLetter().equals("@"))
			{
				return 1;
			} else
			{
				return o1.getLetter().compareTo(o2.getLetter());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mUpdateReceiver);
		// The overlay is its own window, so it is removed here before the activity goes away.
		if (tv_position != null) {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(tv_position);
			tv_position = null;
		}
	}

	@Override
	public void onClick(View v)
	{
	}
}
