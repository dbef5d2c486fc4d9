/*
 * Shows the logged-in doctor's friend list with a live name search, and refreshes it from the
 * server. A POST with the access token returns friends, tags and untagged user ids. getResponse
 * stores the friends through FriendDao and the tags through UserTagDao and AllTagDao. endDownload
 * then reloads mOriginalFriendList from the database and posts a message to RefreshHandler, which
 * puts that list into the adapter. The search box filters mOriginalFriendList into mFriendList,
 * and item clicks read from whichever of the two is shown. Reloads start on resume, on a matching
 * broadcast, and when a detail screen reports a deletion.
 */
package com.bellalia.dgroupdoctor.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.bellalia.im.activities.AuthRequestUI;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

@Deprecated
public class GroupSortActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the search matches; it is empty whenever the query is empty, which is how item clicks
     * tell that the full list is showing.
     */
    private List<Friend> mFriendList;
    /**
     * Friends of userType as last read from the database in endDownload; null until the first
     * successful load.
     */
    private List<Friend> mOriginalFriendList;
    /**
     * Distinct tag names from the last response that had a tags section; rebuilt on each such
     * response.
     */
    private Set<String> tagNames;
    private static final String TAG = GroupSortActivity.class.getSimpleName();
    private PullToRefreshListView mPullToRefreshListView;
    private FriendSortAdapter mAdapter;
    private String mLoginUserId;
    private final int STATUS_NO_RESULT = 0;
    private final int STATUS_FAILED = 1;
    private final int STATUS_SUCCESS = 2;
    /**
     * Outcome of the latest download, read by endDownload to choose between reloading the list and
     * showing a network error.
     */
    private int friends_user_download_status = STATUS_NO_RESULT;
    private final int REFRESH_LIST_MESSAGE = 10;
    /**
     * User type under which friends and tags are saved, deleted and read back through the DAOs.
     */
    private final int userType = 3;
    /**
     * Built when the activity is created on the main thread, so the list updates it handles run on
     * that thread.
     */
    private RefreshHandler rHandler = new RefreshHandler();
    /**
     * Stays true in this class, so every onResume starts a reload.
     */
    private boolean mNeedUpdate = true;
    private Handler mHandler = new Handler();
    /**
     * Ids listed under the response's without entry; replaced on each response with result code 1.
     */
    private List<Integer> noTagIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        // Binding comes first because initView writes to sort_top_txt and search_edit.
        ButterKnife.bind(this);
        initData();
        initView();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mUpdateReceiver, new IntentFilter("com.bellalia.dgroupdoctor.action.msg_ui_update"));
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mNeedUpdate) {
            loadData();
        }
        // Clearing the query fires the text watcher, which puts the full list back in the adapter.
        search_edit.setText("");
    }

    private void initData() {
        mLoginUserId = DApplication.getUniqueInstance()
                .mLoginUser.getUserId();
        mFriendList = new ArrayList<>();
    }

    private void initView() {
        sort_top_txt.setText(R.string.group_sort);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setShowIndicator(false);
        // With pulling disabled, the refresh listener below is not reached by a gesture; loads
        // come from loadData calls elsewhere.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The list is still null here; the adapter gets real items through setItems once data
        // arrives.
        mAdapter = new FriendSortAdapter(this, R.layout.row_sort_friend, mOriginalFriendList);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        /**
         * ListView Item点击事件
         */
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Friend friend = new Friend();
                // The index is position - 1 because the pull-to-refresh list puts a header row
                // before the items. A non-empty mFriendList means search matches are showing;
                // otherwise the full list is.
                if (mFriendList.size() != 0) {
                    friend = mFriendList.get(position - 1);
                } else {
                    friend = mOriginalFriendList.get(position - 1);
                }
                Intent intent = new Intent(GroupSortActivity.this, GroupPersonalDataActivity.class);
                intent.putExtra("ownerId", friend.getOwnerId());
                intent.putExtra("friendId", friend.getUserId());
                // Request code 1; onActivityResult reloads if the result carries delete_result 1.
                startActivityForResult(intent, 1);

            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes long presses, so they do not also fire the item click.
                return true;
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is trimmed and upper-cased, and names are upper-cased before the
                // comparison. With query "AB", both "xABy" and "xaby" match.
                String filter = search_edit.getText().toString().trim().toUpperCase();
                mFriendList.clear();
                if (mOriginalFriendList != null && mOriginalFriendList.size() > 0) {
                    for (int i = 0; i < mOriginalFriendList.size(); i++) {
                        Friend friend = mOriginalFriendList.get(i);
                        // An empty query adds nothing, so mFriendList stays empty.
                        if (!TextUtils.isEmpty(filter)
                                && (filter.equals(friend.getName()) || friend.getName().toUpperCase().contains(filter))) {
                            mFriendList.add(friend);
                        }
                    }
                }
                // A non-empty query shows its matches, even when there are none, and an empty
                // query shows the full list. With query "ab" and names Abby and Ben, "ABBY"
                // contains "AB" and "BEN" does not, so only Abby shows.
                if (!TextUtils.isEmpty(filter)) {
                    mAdapter.setItems(mFriendList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.setItems(mOriginalFriendList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A missing extra defaults to 0, so only an explicit 1 starts a reload.
            int mDeleteResult = data.getIntExtra("delete_result", 0);
            if (mDeleteResult == 1) {
                loadData();
            }
        }
    }

    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;

    @Nullable
    @Bind(R.id.search_edit)
    EditText search_edit;

    @Nullable
    @Bind(R.id.sort_top_txt)
    TextView sort_top_txt;

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    @Nullable
    @OnClick(R.id.sort_button_request)
    void onRequestBtnClicked() {
        AuthRequestUI.openUI(context, 3);
    }

    @Nullable
    @OnClick(R.id.sort_button_label)
    void onLabelBtnClicked() {
        final Intent intent = new Intent(GroupSortActivity.this, GroupLabelActivity.class);
        // Sends the friend count, or 0 before any load has set the list.
        intent.putExtra("haveFriend", mOriginalFriendList == null ? 0 : mOriginalFriendList.size());
        startActivity(intent);
    }


    private void loadData() {
        getRefreashData();
    }

    public void getRefreashData() {
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Cancelling requests tagged with this activity drops any earlier pending request, so only
        // the newest one delivers.
        queue.cancelAll(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.DOCTOR_GETFRIENDS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "response:" + response);
                        getResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors take the same path as a bad result code: a toast, then the list
                // refresh.
                friends_user_download_status = STATUS_FAILED;
                endDownload();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The token is read when Volley builds the body, with an empty-string default when
                // none is stored.
                map.put("access_token", UserSp.getInstance(DApplication
                        .getInstance()).getAccessToken(""));
                return map;
            }
        };
        // 5000 ms timeout, no retries and backoff multiplier 1.0, so a slow server fails after a
        // single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
        // The tag lets the next call's cancelAll find this request.
        request.setTag(this);
        queue.add(request);
    }

    public void getResponse(String response) {
        ArrayResult<Friend> result = new ArrayResult<Friend>();
        ArrayList<Friend> friends = new ArrayList<Friend>();
        try {
            JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            // Only resultCode 1 counts as success. Anything else, including a missing code that
            // getIntValue reads as 0, goes to the failure branch.
            if (result.getResultCode() == 1) {
                //从服务端返回的朋友
                String data = jsonObject.getString("data");

                // Sections are found by substring search on the raw data text, and each section
                // found parses that text again.
                if (data.contains("users")) {
                    JSONObject json = com.alibaba.fastjson.JSON.parseObject(data);
                    String itemsStr = json.getString("users");
                    if (!TextUtils.isEmpty(itemsStr))
                        result.setData(JSON.parseArray(itemsStr, Friend.class));


                    for (Friend friend : result.getData()) {
                        friends.add(friend);
                    }
                }

                //每个标签内的用户
                if (data.contains("tags")) {
                    // Old tag rows for this user type are deleted before new ones are written, so
                    // the stored tags reflect this response only.
                    UserTagDao.getInstance().deleteByUserType(userType);
                    tagNames = new HashSet<>();
                    List<UserTag> userTags = new ArrayList<>();
                    JSONObject tagsJson = com.alibaba.fastjson.JSON.parseObject(data);
                    String itemsStr = tagsJson.getString("tags");
                    if (!TextUtils.isEmpty(itemsStr))
                        userTags = JSON.parseArray(itemsStr, UserTag.class);

                    for (int i = 0; i < userTags.size(); i++) {
                        UserTag userTag = userTags.get(i);
                        UserTag oneUserTag = new UserTag();

                        // Writes one row per tag and user id pair; a tag with ids u1 and u2 yields
                        // two rows with the same tag name. A tag with no ids is still saved
                        // through AllTagDao but not added to tagNames.
                        for (String userId : userTag.getUserIds()) {
                            tagNames.add(userTag.getTagName());
                            oneUserTag.setTagName(userTag.getTagName());
                            oneUserTag.setUserId(userId);
                            oneUserTag.setUserType(userType);
                            UserTagDao.getInstance().createUserTagDao(oneUserTag);
                        }

                        AllTag allTag = new AllTag();
                        allTag.setTagName(userTag.getTagName());
                        AllTagDao.getInstance().createOrUpdateAllTag(allTag);
                    }
                }

                //无标签的用户
                noTagIds = new ArrayList<>();
                if (data.contains("without")) {

                    JSONObject json = com.alibaba.fastjson.JSON.parseObject(data);
                    String itemsStr = json.getString("without");
                    JSONObject withoutJson = com.alibaba.fastjson.JSON.parseObject(itemsStr);
                    String userIdsStr = withoutJson.getString("userIds");
                    JSONArray userIdArray = new JSONArray(userIdsStr);
                    for (int i = 0; i < userIdArray.length(); i++) {
                        // Each element is cast to int, so a non-integer entry throws and is
                        // handled by the catch below.
                        int id = (int) userIdArray.get(i);
                        noTagIds.add(id);
                    }
                }


            } else {
                // A failed code returns here, so the DAOs are untouched and the list keeps its
                // previous contents.
                friends_user_download_status = STATUS_FAILED;
                endDownload();
                return;
            }
        } catch (Exception e) {
            // Parse errors are printed and the flow continues, so friends collected before the
            // error are still saved and the status becomes success.
            e.printStackTrace();
        }

        if (friends.size() > 0) {
            // In this branch the status is set and endDownload is called only from FriendDao's
            // completion callback. With no friends parsed, the list is reloaded from the database
            // at once.
            FriendDao.getInstance().addUsers(mHandler, mLoginUserId, userType, friends,
                    new OnCompleteListener() {
                        @Override
                        public void onCompleted() {
                            friends_user_download_status = STATUS_SUCCESS;
                            endDownload();
                        }
                    });
        } else {
            friends_user_download_status = STATUS_SUCCESS;
            endDownload();
        }
    }

    /**
     * Runs after every download attempt, including failures. Sending the adapter update through
     * rHandler puts it on the main thread, whichever thread calls this.
     */
    private void endDownload() {
        if (friends_user_download_status == STATUS_SUCCESS) {
            // Replaces the list object itself; the adapter sees it only once the handler calls
            // setItems.
            mOriginalFriendList = FriendDao.getInstance()
                    .getAllFriends(UserSp
                            .getInstance(this).getUserId(""), userType);
        } else if (friends_user_download_status == STATUS_FAILED) {
            // On failure the previous list stays and is shown again.
            ToastUtil.showErrorNet(this);
        }
        Message msg = new Message();
        msg.what = REFRESH_LIST_MESSAGE;
        rHandler.sendMessage(msg);
    }


    private class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LIST_MESSAGE:
                    // Clearing mFriendList makes item clicks index into the full list, which is
                    // what the adapter now shows.
                    mFriendList.clear();
                    mAdapter.setItems(mOriginalFriendList);
                    mAdapter.notifyDataSetChanged();
                    // Ends the refresh indicator for every outcome.
                    mPullToRefreshListView.onRefreshComplete();
                    break;
            }
        }
    }


    /**
     * A broadcast with the update action starts a full reload even while the activity is in the
     * background, since registration lasts until onDestroy.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.bellalia.dgroupdoctor.action.msg_ui_update")) {
                loadData();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches registerReceiver in onCreate.
        unregisterReceiver(mUpdateReceiver);
    }

}
