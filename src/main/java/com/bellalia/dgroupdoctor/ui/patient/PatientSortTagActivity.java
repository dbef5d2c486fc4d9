/*
 * Shows the friends who carry one tag, given by the "tagName" extra, as a letter-sorted list with
 * a side bar for jumping by letter and a search box that filters by name. loadData reads the user
 * ids for that tag from the local tag table, looks each one up as a friend, and passes the result
 * to endDownload, which sorts it and hands it to the adapter. getRefreashData posts the access
 * token to the server, and getResponse stores the returned patients, tags and untagged ids locally
 * before also ending in endDownload. The full list lives in mOriginalFriendList and search results
 * in mFriendList; the item click handler picks whichever is non-empty. A small letter overlay is
 * added as its own window in initSidebar and removed in onDestroy.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

public class PatientSortTagActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = PatientSortTagActivity.class
            .getSimpleName();

    private PullToRefreshListView mPullToRefreshListView;
    private FriendSortAdapter mAdapter;
    /**
     * Static, so the search result list is shared by every instance of this activity; it holds
     * only the names that match the current filter.
     */
    private static List<Friend> mFriendList;
    /**
     * The full unfiltered list, also static; it stays null until loadData or getResponse assigns
     * it, so code reading it before the first load would hit null.
     */
    private static List<Friend> mOriginalFriendList;
    private String mLoginUserId;

    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.sort_top_txt)
    TextView sort_top_txt;
    @Nullable
    @Bind(R.id.search_edit)
    EditText search_edit;
    @Nullable
    @Bind(R.id.sideBar)
    SideBar sideBar;
    /**
     * Floating label in its own window that the side bar shows with the current letter while the
     * user drags along it.
     */
    private TextView tv_position;
    @Nullable
    @Bind(R.id.tag_layout)
    LinearLayout tag_layout;

    /**
     * Status codes kept in friends_user_download_status; endDownload acts only on STATUS_SUCCESS
     * and STATUS_FAILED, and does nothing for STATUS_NO_RESULT.
     */
    private final int STATUS_NO_RESULT = 0, STATUS_FAILED = 1, STATUS_SUCCESS = 2;
    private int friends_user_download_status = 0;
    private final int userType = 1;
    private boolean mNeedUpdate = true;
    private Handler mHandler = new Handler();
    private Set<String> tagNames;
    /**
     * User ids returned under "without" in the server reply, filled by getResponse.
     */
    private List<Integer> noTagIds = new ArrayList<>();
    private String tagName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        // Must follow setContentView, because the bound views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        initData();
        initView();
        // tagName is read after initView, but loadData first runs from onResume, which comes after
        // onCreate, so the tag is set by the time it is used.
        if (getIntent().hasExtra("tagName")) {
            tagName = getIntent().getStringExtra("tagName");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedUpdate) {
            loadData();
        }
        // Clearing the search box resets the filter and shows the full list again when returning
        // to this screen.
        search_edit.setText("");
    }

    private void initData() {
        mLoginUserId = UserSp.getInstance(context).getUserId("");
        // Only the search list is created here; the full list is created later by loading.
        mFriendList = new ArrayList<Friend>();
    }

    private void initView() {
        sort_top_txt.setText(R.string.patient_sort);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setShowIndicator(false);
        // Only pulling down from the top triggers a refresh, which re-reads the local data through
        // loadData.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new FriendSortAdapter(PatientSortTagActivity.this,
                R.layout.row_sort_friend);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        loadData();
                    }
                });
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Friend friend = new Friend();
                        // When a search has matches, positions refer to mFriendList; otherwise
                        // they refer to the full list the adapter shows.
                        if (mFriendList.size() != 0) {
                            // The pull-to-refresh list puts a header row at position 0, so the
                            // first friend is at position 1 and one is subtracted.
                            friend = mFriendList.get(position - 1);
                        } else {
                            friend = mOriginalFriendList.get(position - 1);
                        }
                        Intent intent = new Intent(PatientSortTagActivity.this,
                                PatientPersonalDataActivity.class);
                        intent.putExtra("ownerId", friend.getOwnerId());
                        intent.putExtra("friendId", friend.getUserId());
                        startActivityForResult(intent, 0);
                    }
                });
        mPullToRefreshListView.getRefreshableView()
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        // Returning true consumes the long press, so nothing else happens and no
                        // plain click follows it.
                        return true;
                    }
                });
        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Matching uses the trimmed text: a friend is kept when the name contains it, for
                // example "an" matches a name that contains "an" anywhere.
                String filter = search_edit.getText().toString().trim();
                mFriendList.clear();
                if (mOriginalFriendList != null
                        && mOriginalFriendList.size() > 0) {
                    for (int i = 0; i < mOriginalFriendList.size(); i++) {
                        Friend friend = mOriginalFriendList.get(i);
                        if (!TextUtils.isEmpty(filter)
                                && (filter.equals(friend.getName()) || friend
                                .getName().contains(filter))) {
                            mFriendList.add(friend);
                        }
                    }
                }
                // With an empty filter the full list is shown and the side bar returns, since
                // letter jumps only make sense on the full sorted list.
                if (!TextUtils.isEmpty(filter)) {
                    mAdapter.setItems(mFriendList);
                    mAdapter.notifyDataSetChanged();
                    sideBar.setVisibility(View.GONE);
                } else {
                    mAdapter.setItems(mOriginalFriendList);
                    mAdapter.notifyDataSetChanged();
                    sideBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final LinearLayout activityRootView = (LinearLayout) findViewById(R.id.activityRoot);

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The gap between the window's root height and this layout's height grows
                        // when the soft keyboard takes screen space.
                        int heightDiff = activityRootView.getRootView()
                                .getHeight() - activityRootView.getHeight();
                        // A gap over 100 pixels is taken to mean the keyboard is up, so the side
                        // bar is hidden while the user types.
                        if (heightDiff > 100) { // 说明键盘是弹出状态
                            sideBar.setVisibility(View.GONE);
                        } else { // 键盘隐藏状态
                            sideBar.setVisibility(View.VISIBLE);
                        }

                    }
                });
        initSidebar();
    }

    @SuppressLint("InflateParams")
    private void initSidebar() {
        // 显示字母提示的TextView
        tv_position = (TextView) LayoutInflater.from(this).inflate(
                R.layout.listview_position, null);
        // Starts invisible; the side bar shows it only while the user touches the bar.
        tv_position.setVisibility(View.INVISIBLE);

        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The overlay can neither take focus nor receive touches, so input passes through to the
        // activity below it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // The overlay is a separate window, which is why onDestroy must remove it before the
        // activity goes away.
        mWindowManager.addView(tv_position, lp);

        sideBar = (SideBar) getViewById(R.id.sideBar);
        sideBar.setTextView(tv_position);
        // The side bar scrolls the inner ListView, not the pull-to-refresh wrapper, when a letter
        // is picked.
        sideBar.setListView(mPullToRefreshListView.getRefreshableView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying "delete_result" equal to 1 means the friend list changed on the
        // details screen, so the list is reloaded.
        if (data != null && data.getIntExtra("delete_result", 0) == 1) {
            loadData();
        }
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    @Nullable
    @OnClick(R.id.sort_button_request)
    void onRequestBtnClicked() {
        Intent intent = new Intent(PatientSortTagActivity.this, AuthRequestUI.class);
        intent.putExtra("userType", userType);
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.sort_button_label)
    void onLabelBtnClicked() {
        Intent intent = new Intent(PatientSortTagActivity.this, PatientLabelActivity.class);
        // Passes the number of loaded friends; this needs mOriginalFriendList to have been loaded
        // already.
        intent.putExtra("haveFriend", mOriginalFriendList.size());
        startActivity(intent);
    }

    private void loadData() {
        // Reads only local tag rows; a friend with several rows for this tag is counted once
        // through the set below.
        List<UserTag> userTags = UserTagDao.getInstance().getByTagName(tagName);
        Set<String> userIds = new HashSet<>();
        for (UserTag userTag : userTags) {
            userIds.add(userTag.getUserId());
        }

        List<Friend> friends = new ArrayList<>();
        for (String userId : userIds) {
            // Each id is looked up as a friend of the logged-in user, and the name's index letter
            // is set so the comparator can sort it.
            Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, userId);
            GB2Alpha gb2alpha = new GB2Alpha();
            friend.setLetter(gb2alpha.String2Alpha(friend.getName()));
            friends.add(friend);
        }

        // The new list replaces the old one without touching mFriendList, so a search that is in
        // progress keeps its earlier matches.
        mOriginalFriendList = friends;

        friends_user_download_status = STATUS_SUCCESS;

        endDownload();
    }

    /**
     * 获取网络数据
     */
    public void getRefreashData() {
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Cancels any earlier request tagged with this activity, so only the newest reply is
        // handled.
        queue.cancelAll(this);

        StringRequest request = new StringRequest(Request.Method.POST, Constants.DOCTOR_GETPATIENTS,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        Log.e(TAG, "result:" + result);
                        getResponse(result);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                friends_user_download_status = STATUS_FAILED;

                endDownload();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The access token is read from the application's user store and sent as a form
                // parameter of the POST.
                map.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
                return map;
            }
        };

        // A 5000 millisecond timeout with zero retries, so one slow reply ends in the error branch
        // and a failure toast.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag set here is what cancelAll above matches on the next call.
        request.setTag(this);
        queue.add(request);
    }

    public void getResponse(String result) {
        ArrayResult<Friend> response = new ArrayResult<Friend>();
        ArrayList<Friend> friends = new ArrayList<>();
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            // A resultCode of 1 is the only success case; any other code marks the download failed
            // and returns early.
            response.setResultCode(jsonObject.getIntValue("resultCode"));
            response.setResultMsg(jsonObject.getString("resultMsg"));
            if (response.getResultCode() == 1) {
                String data = jsonObject.getString("data");
                // Each section is chosen by checking whether the raw data text contains the key's
                // name, and then the data is parsed again to read that key.
                if (data.contains("users")) {
                    JSONObject jsonObjectData = JSON.parseObject(data);
                    String dataString = jsonObjectData.getString("users");
                    if (!TextUtils.isEmpty(dataString))
                        response.setData(JSON.parseArray(dataString, Friend.class));
                    for (Friend friend : response.getData()) {
                        GB2Alpha gb2alpha = new GB2Alpha();
                        friend.setLetter(gb2alpha.String2Alpha(friend.getName()));
                        friends.add(friend);
                    }
                    // The number of patients is saved both in the user store, as a string, and on
                    // the logged-in user object.
                    UserSp.getInstance(context).setPatient_Num("" + friends.size());
                    DApplication.getUniqueInstance().mLoginUser.patientNum = friends.size();
                }
                if (data.contains("tags")) {
                    // Tag rows for this user type are deleted first, so the new tag list replaces
                    // the old one instead of being added to it.
                    UserTagDao.getInstance().deleteByUserType(userType);
                    tagNames = new HashSet<>();
                    List<UserTag> userTags = new ArrayList<>();
                    JSONObject jsonObjectData = JSON.parseObject(data);
                    String dataString = jsonObjectData.getString("tags");
                    if (!TextUtils.isEmpty(dataString))
                        userTags = JSON.parseArray(dataString, UserTag.class);
                    for (int i = 0; i < userTags.size(); i++
                            ) {
                        UserTag userTag = userTags.get(i);
                        UserTag oneUserTag = new UserTag();
                        // One tag row is written per user id named by the tag, and the tag name is
                        // also recorded in the full tag table once per tag.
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
                // Reset before parsing, so a reply without a "without" section leaves the list
                // empty.
                noTagIds = new ArrayList<>();
                if (data.contains("without")) {
                    JSONObject jsonObjectData = JSON.parseObject(data);
                    String dataString = jsonObjectData.getString("without");
                    JSONObject jsonObjectDatawithout = JSON.parseObject(dataString);
                    String dataStringwithout = jsonObjectDatawithout.getString("userIds");
                    JSONArray arr = new JSONArray(dataStringwithout);
                    for (int i = 0; i < arr.length(); i++) {
                        // The cast assumes the array holds integers; any other value throws, and
                        // the catch below ends the parse.
                        int id = (int) arr.get(i);
                        noTagIds.add(id);
                    }
                }
            } else {
                friends_user_download_status = STATUS_FAILED;
                endDownload();
                return;
            }
        } catch (Exception e) {
            // A parse error is only printed; processing goes on with whatever friends were
            // collected before it, and the download still counts as successful.
            e.printStackTrace();
        }
        // Replaced before saving finishes, so endDownload later sorts and shows the same list that
        // was saved.
        mOriginalFriendList = friends;
        if (friends.size() > 0) {
            // Friends are saved through the handler and endDownload runs only from the completion
            // callback, after the save is done.
            FriendDao.getInstance().addUsers(mHandler, mLoginUserId, userType, friends, new OnCompleteListener() {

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

    private void endDownload() {
        // On success the full list is sorted in place, shown, and the pull-to-refresh animation is
        // stopped.
        if (friends_user_download_status == STATUS_SUCCESS) {

            Collections.sort(mOriginalFriendList, new PinyinComparator());
            mAdapter.setItems(mOriginalFriendList);
            mAdapter.notifyDataSetChanged();
            mPullToRefreshListView.onRefreshComplete();
        } else if (friends_user_download_status == STATUS_FAILED) {
            // On failure only an error toast is shown; the list keeps its previous contents.
            ToastUtil.showErrorNet(PatientSortTagActivity.this);
        }
    }

    @Override
    public void onDestroy() {
        // The overlay window from initSidebar must be removed here; the null check and reset keep
        // it from being removed twice.
        if (tv_position != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(tv_position);
            tv_position = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Orders friends by their index letter: "@" comes before every other letter, "#" comes after
     * every other letter, and the rest use plain string order, so "@", "A", "B", "#" is the
     * resulting order.
     */
    class PinyinComparator implements Comparator<Friend> {

        @Override
        public int compare(Friend o1, Friend o2) {
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            } else if (o1.getLetter().equals("@")
                    || o2.getLetter().equals("#")) {
                return -1;
            } else if (o1.getLetter().equals("#")
                    || o2.getLetter().equals("@")) {
                return 1;
            } else {
                // Both letters are ordinary, so their natural order decides, for example "B"
                // before "D".
                return o1.getLetter().compareTo(o2.getLetter());
            }
        }
    }
}
