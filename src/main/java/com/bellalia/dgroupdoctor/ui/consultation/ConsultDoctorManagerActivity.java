/*
 * Lists the user's consultation doctors in an expandable list and reloads them on pull-down or
 * when an EventBus event asks for it. onCreate, the pull-down listener and the event handler all
 * send the same getFriendsByRoleType request with mHandler and GET_CONSULT_FRIEND. The handler's
 * case fills the adapter, expands the groups and toggles the empty layout. When started with from
 * equal to 1, the screen is used to pick a consultation doctor. It then stores patient details in
 * static fields, changes the title, hides the add button and sends "2" instead of "1" as the page
 * entry type.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ConsultFriendAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.AnyEventType;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.ConsultFriendListResponse;
import com.bellalia.dgroupdoctor.widget.NoScrollerExpandListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

public class ConsultDoctorManagerActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Matches the list reply to the GET_CONSULT_FRIEND case of mHandler.
     */
    private final int GET_CONSULT_FRIEND = 7007;
    private TextView top_title;
    private Context mContext;
    private PullToRefreshScrollView refreshScrollView;
    private ConsultFriendAdapter adapter;
    private NoScrollerExpandListView friend_listview;
    private RelativeLayout no_friend_layout;
    private TextView no_friend_txt;
    private TextView tv_add;

    private String doctorId;
    /**
     * Set once in onCreate from the from extra and reused by every later refresh and event reload.
     */
    private String pageEnterType;
    /**
     * These fields are static, so they outlive this instance and hold what the most recent
     * onCreate with from equal to 1 stored. A later launch with another from value does not clear
     * them.
     */
    public static String patientName;
    public static String illCaseInfoId;
    /**
     * Reset on each onCreate to the intent's from extra, which defaults to 0.
     */
    public static int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_friend);
        mContext = this;
        initView();
        // Must be read before the first request below, which sends doctorId.
        doctorId = UserSp.getInstance(context).getUserId("");
        from = getIntent().getIntExtra("from",0);
        if(1==from){
            patientName = getIntent().getStringExtra("patientName");
            illCaseInfoId = getIntent().getStringExtra("illCaseInfoId");
            top_title.setText("选择会诊医生");
            tv_add.setVisibility(View.GONE);
            pageEnterType = "2";
        }else{
            pageEnterType = "1";
        }

        // Paired with the unregister in onDestroy, so onEventMainThread receives events only while
        // this activity exists.
        EventBus.getDefault().register(this);

        mDialog.show();
        HttpCommClient.getInstance().getFriendsByRoleType(ConsultDoctorManagerActivity.this,mHandler,GET_CONSULT_FRIEND,"2",doctorId,pageEnterType);
    }

    private void initView() {
        top_title = getViewById(R.id.top_title);
        top_title.setText("会诊医生管理");
        tv_add = getViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        refreshScrollView = getViewById(R.id.refreshScrollView);
        // Only pulling from the top is enabled, which is why onPullUpToRefresh does nothing.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(this);
        friend_listview = getViewById(R.id.friend_listview);
        friend_listview.setOnGroupClickListener(this);
        adapter = new ConsultFriendAdapter(this,1);
        friend_listview.setAdapter(adapter);
        no_friend_layout = getViewById(R.id.no_friend_layout);
        no_friend_txt = getViewById(R.id.no_friend_txt);
    }



    public void onleftClick(View view) {
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                Intent intent = new Intent(ConsultDoctorManagerActivity.this,AddConsultDoctorActivity.class);
                startActivity(intent);
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_CONSULT_FRIEND:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            ConsultFriendListResponse res = (ConsultFriendListResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    adapter.addData(res.getData());
                                    adapter.notifyDataSetChanged();
                                    // Every group is expanded after each load. Because
                                    // onGroupClick returns true, the groups then stay open.
                                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                                        friend_listview.expandGroup(i);
                                    }
                                }
                                // The empty layout is driven by the adapter's group count after
                                // the load, so it is updated even when the reply carries no data.
                                if (adapter.getGroupCount() == 0) {
                                    no_friend_layout.setVisibility(View.VISIBLE);
                                } else {
                                    no_friend_layout.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtil.showToast(ConsultDoctorManagerActivity.this, "设置失败");
                            }
                        } else {
                            UIHelper.ToastMessage(ConsultDoctorManagerActivity.this,
                                    String.valueOf(msg.obj));
                        }
                    }
                    // Runs for every GET_CONSULT_FRIEND reply, including failures and arg1 values
                    // other than 1, so the refresh indicator stops whenever a reply arrives.
                    refreshScrollView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Unlike onCreate and the event reload, a pull-down shows no dialog. The view's own
        // refresh indicator covers the wait and is stopped in mHandler.
        HttpCommClient.getInstance().getFriendsByRoleType(this,mHandler,GET_CONSULT_FRIEND,"2",doctorId,pageEnterType);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Returning true tells ExpandableListView the click is handled, so tapping a group header
        // never collapses it.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this method on the main thread, so it can show the dialog and start the
     * request directly. Event codes other than the one handled are ignored.
     */
    public void onEventMainThread(AnyEventType event) {
        switch (event.what) {
            // consult doctor list needs reloading
            case 99006:
                mDialog.show();
                HttpCommClient.getInstance().getFriendsByRoleType(this,mHandler,GET_CONSULT_FRIEND,"2",doctorId,pageEnterType);
                break;
        }
    }
}
