/*
 * Shows the doctor's circle screen: a pull-to-refresh session list whose header holds search,
 * friends, representative entries and two group lists, one for departments and one for hospitals.
 * Group data comes from HttpCommClient into mHandler, which hands successful responses to
 * background threads; those threads rewrite the local circle tables, refill both adapters and post
 * back so the main thread can update visibility. Each group fetch is followed by a friends fetch,
 * and its results are saved on another thread. On resume the cached groups load first, and a
 * network fetch starts only when both cached lists are empty. Broadcasts registered in
 * onViewCreated and released in onDestroy trigger refetches or toggle the empty-message header.
 */
package com.bellalia.dgroupdoctor.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.bellalia.common.AppConfig;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CircleDepartmentAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DepartmentResponse;
import com.bellalia.dgroupdoctor.http.bean.GetFriendsResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupItem;
import com.bellalia.dgroupdoctor.ui.circle.AddDoctorActivity;
import com.bellalia.dgroupdoctor.ui.circle.CreateGroupActivity;
import com.bellalia.dgroupdoctor.ui.circle.DoctorGroupListActivity;
import com.bellalia.dgroupdoctor.ui.circle.FriendsActivity;
import com.bellalia.dgroupdoctor.ui.circle.MedicalRepresentativeActivity;
import com.bellalia.dgroupdoctor.ui.circle.OfficeActivity;
import com.bellalia.dgroupdoctor.ui.circle.SearchFriendAndEnterpriseActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.DoctorSessionListViewV2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Serves as both the header click handler and the list's refresh listener; all view fields are
 * filled in onViewCreated and initHeader, so handler and thread code assumes the view already
 * exists.
 */
public class DoctorFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    private DoctorSessionListViewV2 msglistview;
    private ListView lv;
    private LinearLayout layout_msgempty;
    private static final String TAG = DoctorFragment.class.getSimpleName();
    private CircleDepartmentAdapter depAdapter;
    private CircleDepartmentAdapter hospitalAdapter;
    protected PopupWindow popWindow;
    private RelativeLayout rlScan;
    private RelativeLayout rlFind;
    private TextView tv_myfriends;
    private TextView tv_medical_representative;

    private FrameLayout layout_search;

    private View empty_view;
    private String groupId;
    /**
     * Static so other screens can ask for a refetch; onResume consumes it by fetching once and
     * clearing it.
     */
    public static boolean isRefresh = false;

    /**
     * Message what codes routed by mHandler: the first two are given to HttpCommClient as reply
     * codes and the rest are posted internally; all five values differ, so the switch can tell
     * them apart.
     */
    private final int GETFRIENDS = 123;
    private final int GETGROUPANDDEPARTMENTBYID = 12345;
    private final int MSG_WHAT_DONE_SENDDEP = 568;
    private final int MSG_WHAT_DONE_DEPARTMENT = 1;
    private final int MSG_WHAT_DONE_PULL_RES = 2;
    /**
     * Set when an office-refresh broadcast arrives, so the next friends save also refreshes
     * OfficeActivity; nothing in this class sets it back to false.
     */
    private boolean officeUpdate = false;
    private LinearLayout layout_hospital;
    private LinearLayout layout_office;
    private NoScrollerListView hospitallistview;
    private  NoScrollerListView officelistview;
    protected PopupMenu popupMenu;
    /**
     * Broadcast actions handled by dataChageReceiver: the first two refetch groups, and the third
     * carries a size extra for the empty-message header.
     */
    public static final String FRIEND_REFRESH_ACTION = "friend.refresh.action";
    public static final String FRIEND_REFRESH_OFFICE_ACTION = "friend.refresh.office.action";
    public static final String EMPTY_REFRESH_ACTION = "empty.refresh.action";

    /**
     * Type keys under which CommonUitls stores and reads group rows; the hospital key also
     * configures hospitalAdapter.
     */
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_HOSPITAL = "hospital";

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_group_v2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header holds search, friends and both group lists, and initHeader wires its children
        // before it joins the list.
        View header = mActivity.getLayoutInflater().inflate(
                R.layout.fragment_group_header, null);
        initHeader(header);
        msglistview = (DoctorSessionListViewV2) view
                .findViewById(R.id.msglistview);
        // The header sits inside the refreshable ListView, so it scrolls with the sessions.
        msglistview.mRefreshableView.addHeaderView(header);
        msglistview.setOnRefreshListener(this);
        msglistview.setUI(getActivity());
        lv = msglistview.getRefreshableView();
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当屏幕停止滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // On idle, pull-from-start is enabled only when item 0 is visible and its
                        // top edge is exactly at 0; every other resting position, the bottom
                        // included, leaves the mode DISABLED, so a pull can begin only from the
                        // very top.
                        if (view.getFirstVisiblePosition() == 0) {
                            View topChildView = view.getChildAt(0);

                            // 判断是否滚动到头
                            if (topChildView.getTop() == 0) {
                                msglistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                return;
                            }
                        }

                        // The last visible child's index among the current children is last minus
                        // first visible position; for example, positions 5 to 12 give child 7.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // 获取最后一个子View
                            View bottomChildView = view.getChildAt(view
                                    .getLastVisiblePosition()
                                    - view.getFirstVisiblePosition());

                            // 判断是否滚动到底部
                            if (view.getHeight() >= bottomChildView.getBottom()) {
                                // 不允许下拉
                                msglistview.setMode(PullToRefreshBase.Mode.DISABLED);
                                return;
                            }
                        }
                        // 不允许上拉
                        msglistview.setMode(PullToRefreshBase.Mode.DISABLED);
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        // Drops three CacheManager entries, keyed by the office header constant and two activity
        // class names, each time this view is created.
        CacheManager.clearCache(OfficeActivity.OFFICE_HEAD);
        CacheManager.clearCache(CreateGroupActivity.class.getSimpleName());
        CacheManager.clearCache(OfficeActivity.class.getSimpleName());
        IntentFilter filter = new IntentFilter();
        filter.addAction(FRIEND_REFRESH_ACTION);
        filter.addAction(EMPTY_REFRESH_ACTION);
        filter.addAction(FRIEND_REFRESH_OFFICE_ACTION);
        // Registered here and unregistered in onDestroy; the receiver touches layout_msgempty, so
        // registration must come after initHeader.
        getActivity().registerReceiver(dataChageReceiver, filter);
        // Focus goes to the root view and the list is made non-focusable, so the list does not
        // take focus when the view appears.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        msglistview.setFocusable(false);
        // The first group fetch runs only when CommonUitls.isNoAuthSuccess is true, and mLoginUser
        // must then be non-null; the reply arrives in mHandler as GETGROUPANDDEPARTMENTBYID.
        if (CommonUitls.isNoAuthSuccess(getActivity())) {
            User mLoginUser = DApplication.getUniqueInstance().mLoginUser;
            HttpCommClient.getInstance().getAllDataById(context, mHandler, GETGROUPANDDEPARTMENTBYID, mLoginUser.getUserId());

        }

    }

    private void initHeader(View view) {
        layout_msgempty = (LinearLayout) view
                .findViewById(R.id.layout_msgempty);
        layout_search = (FrameLayout) view.findViewById(R.id.layout_search);
        layout_search.setOnClickListener(this);
        tv_myfriends = (TextView) view.findViewById(R.id.tv_myfriends);
        tv_myfriends.setOnClickListener(this);

        tv_medical_representative = (TextView) view.findViewById(R.id.tv_medical_represent);
        tv_medical_representative.setOnClickListener(this);

        // depAdapter keeps its default type while hospitalAdapter is set to TYPE_HOSPITAL;
        // depAdapter also serves as the lock for refilling both adapters.
        depAdapter = new CircleDepartmentAdapter(mActivity);
        officelistview = (NoScrollerListView) view.findViewById(R.id.officelistview);
        layout_office = (LinearLayout) view.findViewById(R.id.layout_office);

        hospitalAdapter = new CircleDepartmentAdapter(mActivity);
        hospitalAdapter.setType(TYPE_HOSPITAL);
        hospitallistview = (NoScrollerListView) view.findViewById(R.id.hospitallistview);
        layout_hospital = (LinearLayout) view.findViewById(R.id.layout_hospital);
        officelistview.setAdapter(depAdapter);
        hospitallistview.setAdapter(hospitalAdapter);

        // empty_view is added to the office list's parent and registered as that list's empty
        // view, then starts hidden; mHandler shows it only when both group lists are empty.
        empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.doctor_group_empty, null);
        ((ViewGroup) officelistview.getParent()).addView(empty_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        officelistview.setEmptyView(empty_view);
        empty_view.setVisibility(View.GONE);
        // The join prompt opens the group list screen.
        TextView join = (TextView) empty_view.findViewById(R.id.join);
        join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), DoctorGroupListActivity.class));
                    }
                }
        );
    }

    /**
     * Sends header taps to three screens; ids without a case are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                startActivity(new Intent(getActivity(), SearchFriendAndEnterpriseActivity.class));
                break;

            case R.id.tv_myfriends:
                startActivity(new Intent(getActivity(), FriendsActivity.class));
                break;

            case R.id.tv_medical_represent:
                startActivity(new Intent(getActivity(), MedicalRepresentativeActivity.class));
                break;
        }
    }

    @SuppressLint("InflateParams")
    @Nullable
    @OnClick(R.id.btn_add)
    void onClick_btn_add(View view) {
        // The popup is built once and reused, so later taps only show it again below the button.
        if (popWindow == null) {
            ViewGroup popView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.popwindow, null);
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.setFocusable(true);
            // A non-null background lets a focusable PopupWindow close on an outside touch or the
            // back key.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            rlScan = (RelativeLayout) popView.findViewById(R.id.rl_scan);
            rlFind = (RelativeLayout) popView.findViewById(R.id.rl_find);
            TextView scan = (TextView) popView.findViewById(R.id.scan_text);
            TextView search = (TextView) popView.findViewById(R.id.search_text);
            // The scan row is relabelled to add friends and the find row to new conversation, and
            // then the find row is hidden.
            scan.setText("添加好友");
            search.setText("新建会话");
            rlFind.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) rlFind.getParent();
            // Also hides the view just before rlFind in its parent, so rlFind must not be the
            // first child, since index -1 returns null.
            parent.getChildAt(parent.indexOfChild(rlFind) - 1).setVisibility(View.GONE);
            rlScan.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // When isNoAuthSuccess is true, the auth dialog shows instead of navigation;
                    // in both branches an open popup is dismissed.
                    if (CommonUitls.isNoAuthSuccess(getActivity())) {// 无权限时
                        CommonUitls.showAuthDialog(getActivity());
                        if (popWindow != null && popWindow.isShowing()) {
                            popWindow.dismiss();
                        }
                    } else {
                        Intent intent1 = new Intent(getActivity(),AddDoctorActivity.class);
                        startActivity(intent1);
                        if (popWindow != null && popWindow.isShowing()) {
                            popWindow.dismiss();
                        }
                        // Analytics events are sent only when AppConfig reports the production
                        // environment.
                        if (AppConfig.isProEnv(getActivity())) {
                            MobclickAgent.onEvent(getActivity(), "ys_qz_tjhy_open");
                        }
                    }
                }
            });
            rlFind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUitls.isNoAuthSuccess(getActivity())) {// 无权限时
                        CommonUitls.showAuthDialog(getActivity());
                        if (popWindow != null && popWindow.isShowing()) {
                            popWindow.dismiss();
                        }
                    } else {
                        // Clears any earlier create-group selection before opening
                        // CreateGroupActivity in create mode with the current groupId.
                        CommonUitls.clearSelectCreateGroup();
                        Intent intent = new Intent(getActivity(),
                                CreateGroupActivity.class);
                        intent.putExtra("groupFlag", true);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("isCreateGroup", true);
                        startActivity(intent);
                        if (popWindow != null && popWindow.isShowing()) {
                            popWindow.dismiss();
                        }
                        if (AppConfig.isProEnv(getActivity())) {
                            MobclickAgent.onEvent(getActivity(), "ys_qz_xjhh");
                        }
                    }

                }
            });
        }
        // Drops 10 px below the anchor with no horizontal offset.
        popWindow.showAsDropDown(view, 0, 10);
    }

    /**
     * An empty or missing action is ignored.
     */
    BroadcastReceiver dataChageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            String command = intent.getAction();
            if (!TextUtils.isEmpty(command)) {
                // Both refresh actions refetch groups for the user id stored in UserSp; the office
                // action also sets officeUpdate, so the friends save that follows notifies
                // OfficeActivity.
                if (FRIEND_REFRESH_ACTION.equals(command) || FRIEND_REFRESH_OFFICE_ACTION.equals(command)) {
                    if( FRIEND_REFRESH_OFFICE_ACTION.equals(command)){
                        officeUpdate = true ;
                    }
                    String userid=UserSp.getInstance(getActivity()).getUserId("");
                    HttpCommClient.getInstance().getAllDataById(context, mHandler, GETGROUPANDDEPARTMENTBYID, userid);
                } else if (EMPTY_REFRESH_ACTION.equals(command)) {
                    // A missing size extra defaults to 1, so the empty-message header shows only
                    // when size is explicitly 0.
                    int size = intent.getIntExtra("size", 1);
                    if (size == 0) {
                        layout_msgempty.setVisibility(View.VISIBLE);
                    } else {
                        layout_msgempty.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by the worker threads after they refill the adapters; notifying here
                // keeps every view update on the main thread.
                case MSG_WHAT_DONE_DEPARTMENT:
                    depAdapter.notifyDataSetChanged();
                    hospitalAdapter.notifyDataSetChanged();
                    boolean depflag ;
                    // A null data set counts as empty.
                    if(depAdapter.getDataSet()==null||depAdapter.getDataSet().size()==0){
                        depflag = true ;
                    }else{
                        depflag = false ;
                    }
                    boolean hosflag ;
                    if(hospitalAdapter.getDataSet()==null||hospitalAdapter.getDataSet().size()==0){
                        hosflag = true ;
                    }else{
                        hosflag = false ;
                    }
                    // Both empty: only the office section shows, with its join prompt. Both
                    // filled: both sections show and the prompt hides. With 0 departments and 3
                    // hospitals, only the hospital section shows; with hospitals empty, only the
                    // office section shows. The one-sided cases leave empty_view as it was.
                    if(depflag && hosflag){
                        layout_hospital.setVisibility(View.GONE);
                        layout_office.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.VISIBLE);
                    }else if(!depflag && !hosflag){
                        layout_hospital.setVisibility(View.VISIBLE);
                        layout_office.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }else if(depflag){
                        layout_hospital.setVisibility(View.VISIBLE);
                        layout_office.setVisibility(View.GONE);
                    }else if(hosflag){
                        layout_hospital.setVisibility(View.GONE);
                        layout_office.setVisibility(View.VISIBLE);
                    }
                    // The session list is refreshed after every group update.
                    msglistview.notifyChanged();
                    break;
                case MSG_WHAT_DONE_PULL_RES:
                    // Stops the pull spinner, then chains the friends fetch, whose reply comes
                    // back as GETFRIENDS.
                    msglistview.onRefreshComplete();
                    HttpCommClient.getInstance().getFriends(context, mHandler,
                            GETFRIENDS);
                    break;
                case GETGROUPANDDEPARTMENTBYID:
                    // arg1 == 1 marks success, and only a successful non-null response reaches the
                    // worker; the worker runs off the main thread because it rewrites the
                    // database.
                    if (1 == msg.arg1) {
                        if (msg.obj != null) {
                            DepartmentResponse res = (DepartmentResponse) msg.obj;
                            new HandleGroupAndPatientThread(res).start();
                        }
                    }
                    // Posted whatever the outcome, so the refresh indicator always stops and the
                    // friends fetch always follows.
                    mHandler.obtainMessage(MSG_WHAT_DONE_PULL_RES)
                            .sendToTarget();
                    break;
                case GETFRIENDS:
                    if (1 == msg.arg1) {
                        if (msg.obj != null) {
                            GetFriendsResponse res = (GetFriendsResponse) msg.obj;
                            new HandlerFriendThread(res).start();
                        }
                    } else {
                        // On failure msg.obj is shown as text, and a null obj shows as "null".
                        UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                    }
                    break;
                // Posted by HandleDBGroupThread when both cached lists are empty, to fetch from
                // the server instead.
                case MSG_WHAT_DONE_SENDDEP:// 开始查询联系人
                    String userid=UserSp.getInstance(getActivity()).getUserId("");
                    HttpCommClient.getInstance().getAllDataById(context, mHandler, GETGROUPANDDEPARTMENTBYID, userid);
                    break;
            }
        }

    };


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        User mLoginUser = DApplication.getUniqueInstance().mLoginUser;
        HttpCommClient.getInstance().getAllDataById(context, mHandler, GETGROUPANDDEPARTMENTBYID, mLoginUser.getUserId());
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated.
        if (dataChageReceiver != null) {
            getActivity().unregisterReceiver(dataChageReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Refreshes the session list and the representative entry, then reloads cached groups off
        // the main thread; if nothing is cached, that thread starts a fetch.
        msglistview.updateView();
        setEnterpriseView();
        new HandleDBGroupThread().start();
        super.onResume();
        // Consumes the static flag with one fetch and then clears it, so repeated resumes do not
        // refetch.
        if (isRefresh) {
            User mLoginUser = DApplication.getUniqueInstance().mLoginUser;
            HttpCommClient.getInstance().getAllDataById(context, mHandler, GETGROUPANDDEPARTMENTBYID, mLoginUser.getUserId());
            isRefresh = false;
        }
    }

    /**
     * Shows the medical representative entry only when UserSp reports an enterprise friend.
     */
    private void setEnterpriseView() {
        // set once a representative's friend request is agreed
        tv_medical_representative.setVisibility(UserSp.getInstance(context).getHasEnterpriseFriend() ? View.VISIBLE : View.GONE);
    }

    /**
     * Saves the friend list off the main thread; nothing is saved when the response fails or
     * carries no users.
     */
    private class HandlerFriendThread extends Thread {
        GetFriendsResponse res;

        public HandlerFriendThread(GetFriendsResponse res) {
            this.res = res;
        }

        @Override
        public void run() {
            if (res.isSuccess()) {
                if (res.getData() != null && res.getData().getUsers() != null) {
                    CommonUitls.saveFrindData(res.getData().getUsers(),
                            mContext);

                    // The save also refreshes OfficeActivity only after an office-refresh
                    // broadcast.
                    if (officeUpdate) {
                        OfficeActivity.refreshFriend(mContext);
                    }
                }
            }
        }
    }

    /**
     * Replaces the cached circle data from a group response, refills both adapters and posts
     * MSG_WHAT_DONE_DEPARTMENT; a failed response changes nothing.
     */
    private class HandleGroupAndPatientThread extends Thread {
        DepartmentResponse res;

        public HandleGroupAndPatientThread(DepartmentResponse res) {
            this.res = res;
        }

        @Override
        public void run() {
            // All four circle tables are emptied once res.isSuccess() is true. The saves
            // below therefore always write into empty tables.
            if (res.isSuccess()) {
                DBManager.getInstance(context).getDaoSession().getCircleGroupDao().deleteAll();
                DBManager.getInstance(context).getDaoSession().getCircleDepartmentDao().deleteAll();
                DBManager.getInstance(context).getDaoSession().getCircleDoctorDao().deleteAll();
                DBManager.getInstance(context).getDaoSession().getCircleFrienderDao().deleteAll();
                // Both lists stay null when the response has no data, and the adapters are then
                // refilled from null.
                List<GroupItem> list = null;
                List<GroupItem> hospitallist = null;
                if (res.getData() != null) {
                    // Each list is saved under its type key and read back, so the adapters show
                    // what the database holds rather than the raw response.
                    CommonUitls.saveGroupData(res.getData().getGroupList(),
                            getActivity(), TYPE_GROUP);
                    list = CommonUitls.getGroupData(getActivity(),
                            TYPE_GROUP);
                    CommonUitls.saveGroupData(res.getData().getHospitalList(),
                            getActivity(), TYPE_HOSPITAL);
                    hospitallist= CommonUitls.getGroupData(getActivity(),
                            TYPE_HOSPITAL);
                }
                // depAdapter is the lock shared with HandleDBGroupThread, so a cache load and a
                // network refill cannot interleave their clear-and-add steps; the done message is
                // posted inside the lock.
                synchronized (depAdapter) {
                    depAdapter.removeAll();
                    depAdapter.addData(list);
                    hospitalAdapter.removeAll();
                    hospitalAdapter.addData(hospitallist);
                    mHandler.obtainMessage(MSG_WHAT_DONE_DEPARTMENT)
                            .sendToTarget();
                }
            }
        }
    }

    /**
     * Loads cached groups when the fragment resumes; an empty cached list leaves the matching
     * adapter untouched.
     */
    private class HandleDBGroupThread extends Thread {

        @Override
        public void run() {
            List<GroupItem> list = CommonUitls.getGroupData(getActivity(),
                    TYPE_GROUP);
            List<GroupItem> hlist = CommonUitls.getGroupData(getActivity(),
                    TYPE_HOSPITAL);
            synchronized (depAdapter) {
                if (list != null && list.size() > 0) {
                    depAdapter.removeAll();
                    depAdapter.addData(list);
                }
                if (hlist!=null&&hlist.size()>0){
                    hospitalAdapter.removeAll();
                    hospitalAdapter.addData(hlist);
                }
                // Both lists empty, for example 0 group rows and 0 hospital rows, asks mHandler to
                // fetch from the server; otherwise the cached lists are shown.
                if ((list == null || list.size() == 0) && (hlist == null || hlist.size() == 0)) {
                    mHandler.obtainMessage(MSG_WHAT_DONE_SENDDEP)
                            .sendToTarget();

                } else {
                    mHandler.obtainMessage(MSG_WHAT_DONE_DEPARTMENT)
                            .sendToTarget();
                }
            }
        }
    }
}
