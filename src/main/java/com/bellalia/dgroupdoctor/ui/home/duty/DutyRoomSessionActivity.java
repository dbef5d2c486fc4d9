/*
 * Runs the duty-room screen where a doctor starts or stops on-call duty and sees two lists of chat
 * sessions: ones in consultation and ones still waiting. Taps and network replies all go through
 * one Handler, which switches on msg.what and treats arg1 == 1 as a reply to read. Duty state
 * lives in the shared DutyHelper singleton: onlineTime, onLineGroupId and the duty window.
 * refreshTopView reads that state to draw the hint, the start/stop button and the choice between
 * the guide and the session lists. Session rows are rebuilt from ChatGroupDao whenever a
 * new-message observer call arrives, and EventBus events redraw the top area.
 */
package com.bellalia.dgroupdoctor.ui.home.duty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.AppConfig;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.DutySessionAdapter;
import com.bellalia.dgroupdoctor.adapter.DutyWaitAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;
import com.bellalia.dgroupdoctor.fragments.HomeFragment;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DocSetResponse;
import com.bellalia.dgroupdoctor.http.bean.DutySessionData;
import com.bellalia.dgroupdoctor.http.bean.GetGroupResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupDocInfo;
import com.bellalia.dgroupdoctor.utils.helper.DutyHelper;
import com.bellalia.dgroupdoctor.widget.GroupTimeDialog;
import com.bellalia.im.httppolling.activities.Doctor2PatientTreatChatActivity;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.net.GroupPolling;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.utils.ImUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DutyRoomSessionActivity extends BaseActivity implements View.OnClickListener, ObserverManager.LatestChatMsgObserver, AdapterView.OnItemClickListener {
    private final static String TAG = DutyRoomSessionActivity.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this activity, so other
     * code can reach the live screen through it.
     */
    public static DutyRoomSessionActivity instance;

    /**
     * These ids are the what values of Handler messages. PRE_TREAT and GET_GROUP_TIME are public
     * because the wait adapter gets mHandler and can post PRE_TREAT replies to it.
     */
    private final int SET_DOC_ONLINE = 0;
    private final int SET_DOC_OFFLINE = 1;
    public final static int PRE_TREAT = 2;
    public final static int GET_GROUP_TIME = 3;
    private final int GET_GROUP_DOC_INFO = 4;
    private final int MSG_UPDATE_TIME = 5;
    private final int GET_GROUPS_ONDUTY = 6;
    private TextView hint, order_operate,historyTv;
    private NoScrollerListView mCounselingListview;
    private NoScrollerListView mWaitingListview;
    private DutyHelper helper;
    private DutySessionAdapter mDutySessionAdapter;
    private DutyWaitAdapter mDutyWaitAdapter;
    private Button back;
    /**
     * Either list may be null rather than empty, because getDutySessionData returns null when the
     * query finds no rows. refreshTopView and onClick test for that null.
     */
    List<DutySessionData> counselingSessionData;
    List<DutySessionData> waitingSessionData;
    private ScrollView session_layout;
    private LinearLayout guide_layout;
    /**
     * Starts at 1, so the nowLineTime > 0 branch in the Map event handler runs even if no
     * "nowLineTime" key has arrived. A successful offline reply sets it to 0.
     */
    private long nowLineTime = 1;
    private long totalLineTime;
    private long dutyDuration;
    private String onLineGroupId = "";
    private ChatGroupDao dao;
    /**
     * Static so setClickPosition, which is static, can show it. It is created in initView and set
     * back to null in onDestroy.
     */
    public static ProgressDialog dialog;
    List<Integer> positions;

    private String onLineState;
    /**
     * Index of the waiting row whose pre-treat request is pending, or -1 when none has been
     * recorded. The PRE_TREAT reply removes the row at this index.
     */
    private static int position = -1;

    /**
     * Needs dialog to be built by initView and not yet cleared by onDestroy. It records the tapped
     * row for the later PRE_TREAT reply and shows the loading dialog while that request runs.
     */
    public static void setClickPosition(int clickPosition) {
        position = clickPosition;
        dialog.show();
    }

    /**
     * Every request below passes this handler and a what code, and the reply arrives as a message
     * with that code. arg1 == 1 means obj holds the response object; any other arg1 means obj is
     * shown as an error toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_DOC_ONLINE:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            DocSetResponse res = (DocSetResponse) msg.obj;
                            if (res.isSuccess()) {
                                onLineState = "1";
                                // Stores the start time on the server's clock (local time plus
                                // ImPolling's offset). refreshTopView takes the elapsed minutes
                                // from the same base, so the two stay consistent.
                                helper.onlineTime = System.currentTimeMillis()
                                        + ImPolling.getServerTimeDiff();
                                helper.onLineGroupId = onLineGroupId;
                                // Code 444 tells HomeFragment the duty state changed and passes
                                // the group id that went online. The offline branch sends null in
                                // its place.
                                mObserverUtil.sendObserver(HomeFragment.class, 444, 0, 0, onLineGroupId);
                                refreshTopView();
                            }
                        }
                        mDialog.dismiss();
                    } else {
                        mDialog.dismiss();
                        UIHelper.ToastMessage(DutyRoomSessionActivity.this, String.valueOf(msg.obj));
                    }
                    break;

                case SET_DOC_OFFLINE:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            DocSetResponse res = (DocSetResponse) msg.obj;
                            if (res.isSuccess()) {
                                onLineState = "2";
                                nowLineTime = 0L;
                                // Clears the helper's online state, so the refreshTopView call
                                // below takes the offline branch and stops the ten-second timer.
                                helper.setOffLine();
                                mObserverUtil.sendObserver(HomeFragment.class, 444, 0, 0, null);
                                refreshTopView();
                            }
                        }
                        mDialog.dismiss();
                    } else {
                        mDialog.dismiss();
                        UIHelper.ToastMessage(DutyRoomSessionActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case GET_GROUP_DOC_INFO:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GroupDocInfo res = (GroupDocInfo) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    // The top-level duration is the starting value, and each group
                                    // doctor's duration is added to it. If any group doctor is
                                    // online, that group becomes onLineGroupId and the state
                                    // becomes "1". If several are online, the last one wins. If
                                    // the groupDoctor list exists but none is online, the state is
                                    // "2".
                                    dutyDuration = res.getData().getDutyDuration();
                                    onLineState = res.getData().getOnLineState();
                                    if (res.getData().getGroupDoctor() != null) {
                                        onLineState = "2";
                                        for (GroupDocInfo.Data.GroupDoctor groupDoctor : res.getData()
                                                .getGroupDoctor()) {
                                            if ("1".equals(groupDoctor.getOnLineState())) {
                                                onLineGroupId = groupDoctor.getGroupId();
                                                onLineState = groupDoctor.getOnLineState();
                                            }
                                            dutyDuration =dutyDuration+groupDoctor.getDutyDuration();
                                        }

                                    }
                                }
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(DutyRoomSessionActivity.this, String.valueOf(msg.obj));
                    }
                    break;

                // Posted by refreshTopView every ten seconds while online, which keeps the
                // online-minutes hint current.
                case MSG_UPDATE_TIME:
                    refreshTopView();
                    break;
                case PRE_TREAT:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            DocSetResponse res = (DocSetResponse) msg.obj;
                            if (res.isSuccess()) {
                                // Removes the waiting row chosen through setClickPosition only if
                                // the index still fits the list. Group polling restarts whenever a
                                // response object arrived, even if isSuccess() is false.
                                if (position >= 0) {
                                    if (waitingSessionData != null && waitingSessionData.size() > position) {
                                        waitingSessionData.remove(position);
                                    }
                                    mDutyWaitAdapter.notifyDataSetChanged();
                                }
                            }
                            GroupPolling.getInstance().startTask();
                        }
                        if (dialog != null) dialog.dismiss();
                    } else {
                        if (dialog != null) dialog.dismiss();
                        UIHelper.ToastMessage(DutyRoomSessionActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                // Takes the earliest start and the latest end across all groups with both times
                // set, and uses them as the shared duty window.
                case GET_GROUP_TIME:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetGroupResponse res = (GetGroupResponse) msg.obj;
                            if (res.isSuccess()) {
                                // 2000 is above any minute-of-day value (23:59 gives 1439), so the
                                // first valid group always replaces it. Comparisons are strict, so
                                // on a tie the earlier group is kept. For example, groups
                                // 09:00–17:00 and 08:30–12:00 give a start of 08:30 from the
                                // second group and an end of 17:00 from the first.
                                int minstarttime = 2000;
                                int maxendtime =0;
                                DoctorGroup minStartTimeGroup = null;
                                DoctorGroup maxEndTimeGroup = null;
                                for (DoctorGroup doctorGroup : res.getData()) {
                                    if(doctorGroup.getDutyStartTime() != null && doctorGroup.getDutyEndTime() != null){
                                        int dutyStartTime = h_2_mTime(doctorGroup.getDutyStartTime());
                                        int dutyEndTime = h_2_mTime(doctorGroup.getDutyEndTime());
                                        if(minstarttime > dutyStartTime){
                                            minstarttime = dutyStartTime;
                                            minStartTimeGroup = doctorGroup;
                                        }
                                        if(maxendtime < dutyEndTime){
                                            maxendtime = dutyEndTime;
                                            maxEndTimeGroup = doctorGroup;
                                        }
                                    }
                                }
                                // Both are null only when no group had both times set. In that
                                // case the helper's window is left as it was.
                                if(minStartTimeGroup != null && maxEndTimeGroup != null){
                                    DutyHelper.getInstance().dutyStartTime = minStartTimeGroup.getDutyStartTime();
                                    DutyHelper.getInstance().dutyEndTime = maxEndTimeGroup.getDutyEndTime();
                                    refreshTopView();
                                }
                            }
                        }
                        mDialog.dismiss();
                    } else {
                        mDialog.dismiss();
                        UIHelper.ToastMessage(DutyRoomSessionActivity.this, String.valueOf(msg.obj));
                    }

                    break;
                case GET_GROUPS_ONDUTY:
                    // The loading dialog shown by onClick is dismissed first. It is shown again if
                    // the code goes straight to the online request.
                    if(mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetGroupResponse res = (GetGroupResponse) msg.obj;
                            if (res.isSuccess()) {
                                if(res.getData() != null) {
                                    List<DoctorGroup> doctorGroups = res.getData();
                                    for (DoctorGroup group : doctorGroups) {
                                        // Every listed group is flagged, so the isDisable() check
                                        // in showGroupTimeDialog's click handler passes for any
                                        // row the doctor picks.
                                        group.setDisable(true);
                                    }
                                    if(doctorGroups.size() > 0){
                                        showGroupTimeDialog(doctorGroups);
                                    }else{
                                        // With no on-duty groups, the doctor goes online with an
                                        // empty group id. The break below leaves the switch before
                                        // mDialog.dismiss(), so the dialog stays up until the
                                        // SET_DOC_ONLINE reply dismisses it.
                                        HttpCommClient.getInstance().setDocOnOrOffline(DutyRoomSessionActivity.this, mHandler, SET_DOC_ONLINE,
                                                UserSp.getInstance(context).getUserId(""), "",
                                                UserSp.getInstance(context).getAccessToken(""),
                                                Constants.SET_DOC_ONLINE);
                                        mDialog.show();
                                        break;
                                    }
                                }
                            }
                        }
                        mDialog.dismiss();
                    } else {
                        mDialog.dismiss();
                        UIHelper.ToastMessage(DutyRoomSessionActivity.this, String.valueOf(msg.obj));
                    }

                    break;
            }
        }
    };

    /** Converts an "HH:mm" time into minutes since midnight. */
    protected int h_2_mTime(String time){
        // The hour must be the first two characters; everything after the separator at index 2 is
        // read as minutes. For example, "08:30" gives 8*60 + 30 = 510. A shorter or non-numeric
        // string throws from substring or parseInt.
        return Integer.parseInt(time.substring(0,2))*60 + Integer.parseInt(time
                .substring(3));
    }

    /**
     * initView must run before initData, because initData attaches adapters and empty views to the
     * list views found there. The group-times request goes out last, and its reply fills the duty
     * window through GET_GROUP_TIME.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duty_room);
        instance = this;
        ObserverManager.getInstance().addLatestChatMsgListener(this);
        dao = new ChatGroupDao(instance, ImUtils.getLoginUserId());
        counselingSessionData = new ArrayList<>();
        waitingSessionData = new ArrayList<>();

        EventBus.getDefault().register(this);
        initView();
        initData();
        HttpCommClient.getInstance().getGroups(this, mHandler, GET_GROUP_TIME);
    }

    private void initData() {
        helper = DutyHelper.getInstance();
        // Launch extras set the starting group, state and duration. openUI adds none of them, so
        // when it is used these are null, or 0 for dutyDuration.
        onLineGroupId = getIntent().getStringExtra("onLineGroupId");
        onLineState = getIntent().getStringExtra("onLineState");
        dutyDuration = getIntent().getLongExtra("dutyDuration", 0L);
        // Statuses 15, 16 and 20 form the consultation list, newest first (ascending false).
        // Status 19 forms the waiting list in ascending order.
        counselingSessionData = getDutySessionData(new Integer[]{15, 16, 20}, false);
        mDutySessionAdapter = new DutySessionAdapter(context, counselingSessionData);
        mCounselingListview.setAdapter(mDutySessionAdapter);
        // The empty view is added to the list's own parent so that setEmptyView can show it in
        // place of the list when there are no rows.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.item_duty_empty, null);
        ((ViewGroup)mCounselingListview.getParent()).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCounselingListview.setEmptyView(emptyView);
        waitingSessionData =getDutySessionData(new Integer[]{19},
                true);
        mDutyWaitAdapter = new DutyWaitAdapter(context, waitingSessionData, mHandler);
        mWaitingListview.setAdapter(mDutyWaitAdapter);
        View emptyView2 = LayoutInflater.from(context).inflate(R.layout.item_duty_empty, null);
        ((ViewGroup)mWaitingListview.getParent()).addView(emptyView2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWaitingListview.setEmptyView(emptyView2);

        mCounselingListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a session first sets its unread count to zero and notifies observers,
                // then opens the chat with the row's name, group id and order id.
                if(counselingSessionData.get(position) != null) {
                    dao.setUnreadZero(counselingSessionData.get(position).groupId);
                    ObserverManager.getInstance().notifyNewMsg(
                            null, true);
                    Doctor2PatientTreatChatActivity.openUI(DutyRoomSessionActivity.this,
                            counselingSessionData.get(position).name, counselingSessionData.get(position).groupId,
                            counselingSessionData.get(position).orderId);
                }
            }
        });
        // -1 means the helper has no online time yet, so duty info is fetched. Its later EventBus
        // post leads to refreshTopView.
        if (helper.onlineTime == -1L) {
            helper.getDutyInfo();
        }
    }

    /**
     * Runs on every new-message notification. It replaces both fields, possibly with null, and
     * hands the new lists to the existing adapters instead of creating new ones.
     */
    public void updateSessionList(){
        counselingSessionData = getDutySessionData(new Integer[]{15, 16, 20}, false);
        mDutySessionAdapter.setData(counselingSessionData);
        waitingSessionData =getDutySessionData(new Integer[]{19},
                true);
        mDutyWaitAdapter.setData(waitingSessionData);


    }

    private List<DutySessionData> getDutySessionData(Integer[] status,boolean ascending){
        List<DutySessionData> dutySessionDatas;
        // Only groups matching the fixed "1_3_2" key and the given statuses are returned. An empty
        // result becomes null here, and refreshTopView reads null on both lists as "no sessions at
        // all".
        List<ChatGroupPo> list= dao.query("1_3_2", status, ascending);
        if(list.isEmpty()){
            dutySessionDatas = null;
        }else{
            dutySessionDatas = new ArrayList<>();
            for(ChatGroupPo po : list){
                DutySessionData dutySessionData = new DutySessionData();
                dutySessionData.headUrl = po.gpic;
                dutySessionData.name = po.name;
                dutySessionData.content = po.lastMsgContent;
                dutySessionData.groupId = po.groupId;
                dutySessionData.userId= ChatActivityUtilsV2.getSingleTargetId(po);
                dutySessionData.time= TimeUtils.chat_long_2_str(po.updateStamp);
                dutySessionData.unreadCount = po.unreadCount;
                // When the group's JSON param parses, it adds price and order id, and its
                // patientName replaces the group name taken above.
                ChatGroupPo.ChatGroupParam p = JSON.parseObject(po.param, ChatGroupPo.ChatGroupParam.class);
                if(p != null){
                    dutySessionData.price = p.price;
                    dutySessionData.orderId = p.orderId;
                    dutySessionData.name = p.patientName;
                }
                dutySessionDatas.add(dutySessionData);
            }
        }
        return dutySessionDatas;
    }

    public void refreshTopView() {
        DutyHelper h = DutyHelper.getInstance();
        if (h.isOnline()) {
            // Minutes come from integer division. For example, 330000 ms online gives 330000 /
            // 60000 = 5 minutes.
            long onlineMils = System.currentTimeMillis()
                    + ImPolling.getServerTimeDiff() - h.onlineTime;
            hint.setText("上线值班时间" + (onlineMils / (60 * 1000)) + "分钟");
            hint.setVisibility(View.VISIBLE);
            order_operate.setEnabled(true);
            order_operate.setText(R.string.duty_room_order_stop);
            order_operate.setBackgroundResource(R.drawable.corner_num_btn);
            session_layout.setVisibility(View.VISIBLE);
            guide_layout.setVisibility(View.GONE);
            // Each call while online posts another MSG_UPDATE_TIME, and the handler calls back
            // here, so the hint keeps updating until onPause or the offline branch removes the
            // messages.
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 10 * 1000);
        } else {
            mHandler.removeMessages(MSG_UPDATE_TIME);
            // When a duty window is known, the start button is enabled only while the current
            // time, after a round trip through TimeUtils' string format, lies between the start
            // and the end, both ends included. Without a window, the button's enabled state is
            // left unchanged.
            if (!TextUtils.isEmpty(h.dutyStartTime)) {
                hint.setText("需要在值班时间才可值班");
                long curtime = TimeUtils.chat_str_2_long(TimeUtils.chat_long_2_str(System
                        .currentTimeMillis()));
                if (curtime <= TimeUtils.chat_str_2_long(h.dutyEndTime)
                        && curtime >= TimeUtils.chat_str_2_long(h.dutyStartTime)) {
                    order_operate.setBackgroundResource(R.drawable.corner_num_btn);
                    order_operate.setEnabled(true);
                } else {
                    order_operate.setBackgroundResource(R.drawable.corner_gray_btn);
                    order_operate.setEnabled(false);
                }
                hint.setVisibility(View.VISIBLE);
            } else {
                hint.setText("您可以随时开始值班");
                hint.setVisibility(View.VISIBLE);
            }
            order_operate.setText(R.string.duty_room_order_start);
            // The guide shows only when both session lists are null, so an offline doctor with any
            // remaining session still sees the lists.
            if (counselingSessionData == null && waitingSessionData == null) {
                guide_layout.setVisibility(View.VISIBLE);
                session_layout.setVisibility(View.GONE);

            } else {
                session_layout.setVisibility(View.VISIBLE);
                guide_layout.setVisibility(View.GONE);

            }
        }
    }

    private void initView() {
        hint = (TextView) getViewById(R.id.hint);
        order_operate = (TextView) getViewById(R.id.order_operate);
        mCounselingListview = (NoScrollerListView) getViewById(R.id.sessionlistview);
        mWaitingListview = (NoScrollerListView) getViewById(R.id.waitlistview);
        historyTv = (TextView) getViewById(R.id.history);
        back = (Button) getViewById(R.id.back_step_btn);
        session_layout = (ScrollView) getViewById(R.id.session_layout);
        guide_layout = (LinearLayout) getViewById(R.id.guide_layout);
        historyTv.setOnClickListener(this);
        back.setOnClickListener(this);
        order_operate.setOnClickListener(this);
        // The consultation list's taps are handled by the listener set in initData.
        mCounselingListview.setClickable(false);
        dialog = new ProgressDialog(this, R.style.IMDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在加载");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
     */
    public static void openUI(Context context) {
        Intent i = new Intent(context, DutyRoomSessionActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTopView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ten-second refresh while the screen is not visible. onResume starts it again
        // through refreshTopView.
        mHandler.removeMessages(MSG_UPDATE_TIME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.getInstance().removeLatestChatMsgListener(this);
        EventBus.getDefault().unregister(this);
        // If a newer instance has already replaced the statics, they are left alone, so it keeps
        // its own dialog.
        if (instance == this) {
            instance = null;
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.back_step_btn: // 返回
                finish();
                break;
            case R.id.history: // 咨询历史
                i = new Intent(this, DutyConsultHistoryActivity.class);
                startActivity(i);
                break;
            case R.id.order_operate: // 开始接单 or 暂停接单
                if (helper.isOnline()) {
                    // With no sessions in either list, the doctor goes offline at once using the
                    // helper's group id. Otherwise the confirmation dialog goes offline using the
                    // same helper's group id.
                    if(counselingSessionData == null && waitingSessionData == null){
                        HttpCommClient.getInstance().setDocOnOrOffline(this, mHandler, SET_DOC_OFFLINE,
                                UserSp.getInstance(context).getUserId(""),
                                DutyHelper.getInstance().onLineGroupId,
                                UserSp.getInstance(context).getAccessToken(""),
                                Constants.SET_DOC_OFFLINE);
                        mDialog.show();
                    }else{
                        showPromptDialog();
                    }
               } else {
                    // Starting duty first fetches the doctor's on-duty groups. The
                    // GET_GROUPS_ONDUTY reply then either shows the group picker or goes online
                    // straight away.
                    HttpCommClient.getInstance().getGroupsOnDuty(this, mHandler, GET_GROUPS_ONDUTY);
                    mDialog.show();
                    // The analytics event is sent only when AppConfig reports the production
                    // environment.
                    if(AppConfig.isProEnv(this)){
                        MobclickAgent.onEvent(this, "ys_sy_zb_kszb_click");
                    }
                }
                break;
        }
    }

    /**
     * Picking a group with a non-empty id makes it onLineGroupId and sends the online request. The
     * SET_DOC_ONLINE reply then copies that id into the helper.
     */
    private void showGroupTimeDialog(final List<DoctorGroup> list){
        GroupTimeDialog groupTimeDialog = new GroupTimeDialog.Builder(this,
                new GroupTimeDialog.GroupTimeClickEvent() {

                    @Override
                    public void onDismiss(GroupTimeDialog groupTimeDialog) {
                        groupTimeDialog.dismiss();
                    }
                }).setTitle("请选择值班的医生集团").setItem(list,
                new GroupTimeDialog.onItemListClick() {

                    @Override
                    public void onClick(GroupTimeDialog groupTimeDialog,
                                        int pos) {
                        if (list.get(pos).isDisable()) {
                            groupTimeDialog.dismiss();
                            if (list.get(pos).getId() != null && !list.get(pos).getId().isEmpty()) {
                                onLineGroupId = list.get(pos).getId();
                                HttpCommClient.getInstance().setDocOnOrOffline(DutyRoomSessionActivity.this, mHandler, SET_DOC_ONLINE,
                                        UserSp.getInstance(context).getUserId(""), onLineGroupId,
                                        UserSp.getInstance(context).getAccessToken(""),
                                        Constants.SET_DOC_ONLINE);
                                mDialog.show();
                            }
                        }
                    }
                }).create();
        groupTimeDialog.setCanceledOnTouchOutside(true);
        groupTimeDialog.show();
    }

    /**
     * Confirming sends the offline request for the helper's current group. Cancelling only closes
     * the dialog.
     */
    public void showPromptDialog() {
        CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
                HttpCommClient.getInstance().setDocOnOrOffline(DutyRoomSessionActivity.this, mHandler, SET_DOC_OFFLINE,
                        UserSp.getInstance(context).getUserId(""),
                        DutyHelper.getInstance().onLineGroupId,
                        UserSp.getInstance(context).getAccessToken(""),
                        Constants.SET_DOC_OFFLINE);
                mDialog.show();
            }
        }).setMessage("结束值班将不会再有新患者，但您还需完成正在咨询患者与等待患者，确定结束值班？").setPositive("确定结束").setNegative("取消").create();
        customDialog.show();
    }

    /**
     * Every view id falls to the default branch and returns.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (view.getId()) {
            default:
                return;
        }
    }

    /** 最新消息会话 **/
    @Override
    public void onNewMsgReceived(Object obj, boolean notifyItem) {
        updateSessionList();
    }


    /**
     * Receives the DutyHelper posted over EventBus and redraws the top area from its current
     * state.
     */
    public void onEventMainThread(DutyHelper h) {
        refreshTopView();
    }

    /**
     * Values go through String.valueOf before Long.valueOf, so a non-numeric value throws
     * NumberFormatException. When nowLineTime is positive, the hint shows online time if
     * onLineState is "1" and the group duty window otherwise. For example, nowLineTime 7200 passes
     * 120 to TimeUtils.m_2_h.
     */
    public void onEventMainThread(Map<String,String> business){
        DutyHelper h = DutyHelper.getInstance();
        if(business.containsKey("totalLineTime")){
            totalLineTime = Long.valueOf(String.valueOf(business.get("totalLineTime")));
        }
        if (business.containsKey("nowLineTime")) {
            nowLineTime = Long.valueOf(String.valueOf(business.get("nowLineTime")));
        }
        if (nowLineTime > 0) {
            if ("1".equals(onLineState)) {
                int time = (int) nowLineTime;
                hint.setText("上线值班时间" + TimeUtils.m_2_h(time / 60));
            } else {
                hint.setText("集团值班时间:" + h.dutyStartTime + "~" + h.dutyEndTime);
            }
        }
        // Inside the duty window only the button is re-enabled. Outside it, refreshTopView redraws
        // everything, which also replaces the hint set above.
        if (!TextUtils.isEmpty(h.dutyStartTime)) {
            long curtime = TimeUtils.chat_str_2_long(TimeUtils.chat_long_2_str(System
                    .currentTimeMillis()));
            if (curtime <= TimeUtils.chat_str_2_long(h.dutyEndTime)
                    && curtime >= TimeUtils.chat_str_2_long(h.dutyStartTime)) {
                order_operate.setBackgroundResource(R.drawable.corner_num_btn);
                order_operate.setEnabled(true);
            } else {
                refreshTopView();
            }
        }
    }

    /**
     * Only the types "7", "8" and "9" redraw the top area. Any other string is ignored.
     */
    public void onEventMainThread(String type){
        if("7".equals(type) || "8".equals(type) || "9".equals(type)){
            refreshTopView();
        }
    }

}
