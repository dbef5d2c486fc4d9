/*
 * Shows the logged-in user's blacklist in a pull-to-refresh list and reloads it from the
 * FRIEND_BLACKLIST endpoint on a pull, on every resume, on a UI-update broadcast, and when a
 * detail screen reports a deletion. Each load goes through getRefreashData, whose Volley callbacks
 * record an outcome in friends_user_download_status and then call endDownload. endDownload posts
 * REFRESH_LIST_MESSAGE to RefreshHandler, which hands mOriginalFriendList to the adapter and ends
 * the refresh animation. That list is shared by the network callback, the handler and the
 * item-click handler.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.BlackListAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.ui.group.GroupPersonalDataSetActivity;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.bellalia.dgroupdoctor.utils.volley.StringJsonArrayRequest;
import com.bellalia.im.entity.Friend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Outcome codes for the last blacklist download; endDownload reads them to decide whether to
     * show a network error.
     */
    private final int STATUS_NO_RESULT = 0;
    private final int STATUS_FAILED = 1;
    private final int STATUS_SUCCESS = 2;
    private int friends_user_download_status = STATUS_NO_RESULT;

    private final int REFRESH_LIST_MESSAGE = 10;

    private final String defriend = "2";

    private List<Friend> mFriendList;
    /**
     * Replaced wholesale by each successful response; the adapter and item clicks both read this
     * list, so a failed load leaves the previous contents in place.
     */
    private List<Friend> mOriginalFriendList;

    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;

    protected ProgressDialog mProgressDialog;
    private BlackListAdapter mAdapter;
    private String mLoginUserId;
    private PullToRefreshListView mPullToRefreshListView;
    //收到界面更新广播时刷新列表
    private BroadcastReceiver mUpdateReceiver;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        ButterKnife.bind(this);
        initData();
        initView();
        mUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(
                        "com.bellalia.dgroupdoctor.action.msg_ui_update")) {
                    loadData();
                }
            }
        };
        // Registered here and unregistered in onDestroy; the pair must stay matched, or the
        // receiver leaks, or unregistering throws.
        this.registerReceiver(mUpdateReceiver,
                new IntentFilter("com.bellalia.dgroupdoctor.action.msg_ui_update"));
    }


    @Override
    public void onResume() {

        super.onResume();
        // mNeedUpdate is only ever true in this class, so the first load happens here after
        // onCreate and every return to the screen reloads.
        if (mNeedUpdate) {
            loadData();
        }
    }

    private void initData() {
        mLoginUserId = DApplication.getUniqueInstance().mLoginUser.getUserId();
    }


    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setShowIndicator(false);
        // Only the top-pull gesture is enabled, so there is no load-more at the bottom.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);


        mAdapter = new BlackListAdapter(this, R.layout.row_black_list, mOriginalFriendList);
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
                    public void onItemClick(AdapterView<?> parent, View v,
                                            int position, long id) {
                        // The list position is shifted down by one to index the data, e.g.
                        // position 1 reads element 0.
                        Friend friend = mOriginalFriendList.get(position - 1);
                        friend.setDefriend(2);

                        Intent intent = new Intent(BlackListActivity.this,
                                GroupPersonalDataSetActivity.class);
                        intent.putExtra("friend", friend);
                        // The result comes back in onActivityResult, which ignores the request
                        // code and reloads only when delete_result is 1.
                        startActivityForResult(intent, 1);

                    }
                });
        mPullToRefreshListView.getRefreshableView()
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        // Returning true consumes the long press, so nothing further handles it.
                        return true;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Without a result intent there is no delete_result to read, so the list is left as is.
        if (data == null)
            return;

        // A missing extra defaults to 0, which also skips the reload.
        int delete_result = data.getIntExtra("delete_result", 0);

        if (delete_result == 1) {

            loadData();
        }
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    private void loadData() {
        getRefreashData();
    }

    /**
     * Runs on the main thread because rHandler is created with the activity. It reapplies
     * mOriginalFriendList to the adapter after every download, successful or not, and stops the
     * pull-to-refresh spinner.
     */
    private class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LIST_MESSAGE:
                    mAdapter.setItems(mOriginalFriendList);
                    mAdapter.notifyDataSetChanged();
                    mPullToRefreshListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }

    }


    private RefreshHandler rHandler = new RefreshHandler();

    private void getRefreashData() {
        // Passes the same tag that is set on the new request below, so an earlier blacklist
        // request still pending is targeted before another is queued when pull, resume and
        // broadcast reloads overlap.
        cancelAll("blacklist");
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(getApplicationContext()).getAccessToken(""));
        StringJsonArrayRequest<Friend> req = new StringJsonArrayRequest<>(this,
                Constants.FRIEND_BLACKLIST, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                friends_user_download_status = STATUS_FAILED;
                endDownload();
            }
        }, new StringJsonArrayRequest.Listener<Friend>() {

            @Override
            public void onResponse(ArrayResult<Friend> response) {
                // Only result code 1 counts as success; any other code is treated like a network
                // error.
                if (response.getResultCode() == 1) {
                    friends_user_download_status = STATUS_SUCCESS;
                    mOriginalFriendList = response.getData();
                    endDownload();
                } else {
                    friends_user_download_status = STATUS_FAILED;
                    endDownload();
                }
            }
        }, Friend.class, params);
        // Volley policy: 5000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry
        // also waits 5000 ms.
        req.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        req.setTag("blacklist");
        addDefaultRequest(req);
    }

    private void endDownload() {
        // Success shows nothing, STATUS_FAILED shows the network error toast, and STATUS_NO_RESULT
        // shows nothing. In every case the refresh message is still sent, so the spinner is
        // released.
        if (!(friends_user_download_status == STATUS_SUCCESS)) {

            if (friends_user_download_status == STATUS_FAILED) {
                ToastUtil.showErrorNet(this);
            }
        }
        Message msg = new Message();
        msg.what = REFRESH_LIST_MESSAGE;
        rHandler.sendMessage(msg);
    }

    private boolean mNeedUpdate = true;//是否需要更新

    private Handler mHandler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mUpdateReceiver);
    }
}
