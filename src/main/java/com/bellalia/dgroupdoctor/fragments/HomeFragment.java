package com.bellalia.dgroupdoctor.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.AppConfig;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.community.http.action.CommunityClick;
import com.bellalia.community.model.NotificationEvent;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.db.circle.GroupMsg;
import com.bellalia.dgroupdoctor.db.circle.GroupMsgDao;
import com.bellalia.dgroupdoctor.entity.AuthInfo;
import com.bellalia.dgroupdoctor.entity.Doctor;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;
import com.bellalia.dgroupdoctor.entity.UnreadEvent;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.entity.event.PatientNumber;
import com.bellalia.dgroupdoctor.entity.event.QuitGroupEvent;
import com.bellalia.dgroupdoctor.entity.event.VerifiedEvent;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DocSetResponse;
import com.bellalia.dgroupdoctor.http.bean.GetGroupResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupDocInfo;
import com.bellalia.dgroupdoctor.ui.CommunityActivity;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.ui.account.MyQRActivity;
import com.bellalia.dgroupdoctor.ui.account.RegisterUploadActivity;
import com.bellalia.dgroupdoctor.ui.advice.DynamicActivity;
import com.bellalia.dgroupdoctor.ui.circle.DoctorGroupListActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultHallActivity;
import com.bellalia.dgroupdoctor.ui.home.DoctorCommunityActivity;
import com.bellalia.dgroupdoctor.ui.home.HomeNotificationActivity;
import com.bellalia.dgroupdoctor.ui.home.MyScheduleActivity;
import com.bellalia.dgroupdoctor.ui.home.charges.ChooseOperationHospitalActivity;
import com.bellalia.dgroupdoctor.ui.home.duty.DutyRoomSessionActivity;
import com.bellalia.dgroupdoctor.ui.me.BasicInfoActivity;
import com.bellalia.dgroupdoctor.ui.me.MyAuthUI;
import com.bellalia.dgroupdoctor.ui.me.MyHospitalsActivity;
import com.bellalia.dgroupdoctor.ui.me.ServicePackageActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.helper.DutyHelper;
import com.bellalia.dgroupdoctor.widget.InformationDialog;
import com.bellalia.dgroupdoctor.widget.dialog.CommunityDialog;
import com.bellalia.dgroupdoctor.widget.dialog.HomeInviteDialog;
import com.bellalia.dgroupdoctor.widget.dialog.OnlyHospitalDialog;
import com.bellalia.healthplanlibrary.doctor.activity.HealthCareMainActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.projectshare.ui.QRCodeScannerUI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements Observer, View.OnClickListener {
    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Handler what codes. GET_MY_GROUPS and GETMYGROUPS start the same getGroups request but are
     * handled differently: this one decides entry to the doctor community, GETMYGROUPS refreshes
     * the main group and header. They must stay distinct from each other and from 0, 1 and 2
     * below.
     */
    private static final int GET_MY_GROUPS = 1435;

    public static final int observer_msg_what_new_orders = 111;// 通知
    public static final int observer_msg_what_patient_check_in = 222;// 签到通知

    public static final int observer_msg_what_system_notification = 333;//系统的、收益
    public static final int observer_msg_what_my_pub_count = 334;//我发表的帖子的未读条数
    public static final int observer_msg_what_doc_apply_num = 335;//接诊数

    public static final int observer_what_pub_news_count = 666;// 动态
    public static final int observer_msg_what_home = 456;// 各种未读

    public static final int observer_what_group_doc = 444;
    public static final int observer_what_duty_session = 555;
    public static final int observer_what_main_group = 457;    // 我的主集团

    private final int GETMYGROUPS = 112;
    private final int SET_MSG_DISTURB = 1;
    private final int GET_GROUP_DOC_INFO = 2;
    private final int DELAYED = 0;

    private User user = null;
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_group;
    private TextView tv_no;

    private TextView tv_schedule;
    private TextView tv_consultation;
    private TextView tv_health;
    private TextView tv_community;
    private TextView tv_community_count;
    private TextView tvServicePackage;
    private TextView tv_outpatient;
    private TextView tv_notification_nurse;
    private TextView tv_notification_count_nurse;
    private TextView tv_disturb;
    private TextView tv_feeitem;


    private LinearLayout mid_1;
    private LinearLayout mid_2;
    private TextView tv_notification;
    //加号点击事件，动态
    private TextView tv_duty;
    private TextView duty_num_tv;

    private ImageView duty_finish_img;
    private ImageView img_task;
    private ImageView img_duty;
    private ImageView img_duty_patient;
    private RelativeLayout auth_layout;


    //认证未通过的提示以及账户异常的提示
    private TextView auth_tv;
    private View interval_view;

    private TextView tv_watch;
    private TextView tv_schedule_nurse;
    private TextView tv_education_nurse;
    private LinearLayout nurse_1ayout;
    private FrameLayout task_flayout;
    private FrameLayout unduty_layout;
    private TextView tv_task;
    private RelativeLayout duty_layout;
    private TextView tv_serv_num;

    private TextView tv_watch_time;
    private ImageView img_head;
    private TextView tv_report_count;
    private TextView tv_notification_count;
    private TextView tv_community_notification_count;
    private TextView tv_consultation_count;
    private TextView tv_my_pub_unread;
    private ImageView img_scan;
    private ImageView img_qr;

    private long taskDuration = 0;
    private long dutyDuration = 0;
    private String mainGroupId = "";
    private String onLineGroupId = "";
    private String onLineState;
    private String patientImageUri;
    private String troubleFree;
    private int count = 0;
    private int outpatientPrice;
    boolean isGroup = false;
    List<GroupDocInfo.Data.GroupDoctor> groupDoctors;
    private long nowLineTime;
    private long totalLineTime;
    private String mainGroupName;
    private String userId;//当前登录用户ID
    private View network_error_layout;
    private ChatGroupDao dao;

    //case if role == 1(doc) show doc_home, else(nurse) show nurse_home
    int doctorOrNurse = Integer.valueOf(UserSp.getInstance(context).getLoginRole("1"));

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case GET_GROUP_DOC_INFO:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GroupDocInfo res = (GroupDocInfo) msg.obj;
                            handleGroupDocInfo(res);
                        }
                    } else {
                        UIHelper.ToastMessage(getActivity(), msg.obj + "");
                    }
                    break;

                // troubleFree changes only after the server reports success. "2" means
                // do-not-disturb is on, so a successful call from "2" switches it off. Switching
                // it off records today and isFirst "1", as the String event "16" does when it is
                // switched on. Only the in-memory value is flipped here; UserSp.setTroubleFree is
                // not called.
                case SET_MSG_DISTURB:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            DocSetResponse res = (DocSetResponse) msg.obj;
                            if (res.isSuccess()) {
                                if ("2".equals(troubleFree)) {
                                    troubleFree = "1";
                                    UserSp.getInstance().setTroubleTime(TimeUtils.s_long_2_str(System.currentTimeMillis()));
                                    UserSp.getInstance().setTroubleIsFirst("1");
                                } else {
                                    troubleFree = "2";
                                }
                                setTrouble(troubleFree);
                                mDialog.dismiss();
                            }
                        }
                    } else {
                        mDialog.dismiss();
                        UIHelper.ToastMessage(getActivity(), msg.obj + "");
                    }
                    break;

                // This literal 0 is the DELAYED message posted with a 5000 ms delay in
                // onViewCreated. The two must be changed together.
                case 0:
                    // 延迟刷新值班会话数
                    refreshDutyCount(-1);
                    break;

                // If several groups are flagged main, the last one wins. mainGroupId is taken even
                // when the name is null, but the stored company id and group name are updated only
                // when a name is present. An empty group list clears both stored values.
                case GETMYGROUPS:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetGroupResponse res = (GetGroupResponse) msg.obj;
                            if (res.isSuccess()) {
                                // 获取mainGroupId
                                if (res.getData() != null) {
                                    for (DoctorGroup doctorGroup : res.getData()) {
                                        if (doctorGroup.isIsMain()) {
                                            mainGroupId = doctorGroup.getId();
                                            if (doctorGroup.getName() != null) {
                                                UserDao.getInstance().updateCompanyId(userId, doctorGroup.getId());
                                                UserDao.getInstance().updateGroupListName(userId, doctorGroup.getName());
                                                mainGroupName = doctorGroup.getName();
                                            }
                                        }
                                    }

                                    if (res.getData().size() <= 0) {
                                        if (user != null) {
                                            UserDao.getInstance().updateCompanyId(userId, "");
                                            UserDao.getInstance().updateGroupListName(userId, "");
                                        }
                                    }
                                }
                                // Header priority: hospital name, then the main group name just
                                // found, then hospital-department. mainGroupName is cleared once
                                // shown, so a later response with no main group cannot reuse a
                                // stale name.
                                if (!TextUtils.isEmpty(user.getHospitalName())) {
                                    tv_group.setText(user.getHospitalName());
                                    tv_group.setVisibility(View.VISIBLE);
                                } else if (!TextUtils.isEmpty(mainGroupName)) {
                                    tv_group.setText(mainGroupName);
                                    mainGroupName = "";
                                    tv_group.setVisibility(View.VISIBLE);
                                } else if (!TextUtils.isEmpty(user.getHospital()) && (!TextUtils.isEmpty(user.getDepartments()))) {
                                    tv_group.setText(user.getHospital() + "-" + user.getDepartments());
                                    tv_group.setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            UIHelper.ToastMessage(getActivity(), msg.obj + "");
                        }
                    }
                    break;


                // The progress dialog is dismissed after a 1000 ms delay. Entry is allowed only
                // when a main group has skip "N". If data is null, neither the community page nor
                // the join dialog appears.
                case GET_MY_GROUPS:
                    ProgressDialogUtil.dismissDelay(mDialog, 1000);
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetGroupResponse res = (GetGroupResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    boolean canEnter = false;
                                    for (DoctorGroup doctorGroup : res.getData()) {
                                        if (doctorGroup.isIsMain()) {
                                            if (doctorGroup.getSkip().equals("N")) {
                                                canEnter = true;
                                                break;
                                            }
                                        }
                                    }
                                    checkIfCanEnter(canEnter);
                                }
                            }
                        } else {
                            UIHelper.ToastMessage(getActivity(), msg.obj + "");
                        }
                    }
                    break;
            }


        }
    };

    private void checkIfCanEnter(boolean canEnter) {
        if (canEnter) {
            Intent intent = new Intent(getActivity(), DoctorCommunityActivity.class);
            // replace removes every "health/" in the base URL, then the community login route is
            // appended with the access token after the "#/login/" fragment. An empty token still
            // builds the URL, ending in "login/".
            intent.putExtra("loadURL", Constants.API_BASE_URL.replace("health/", "") + String.format("community/web/#/login/%s", UserSp.getInstance().getAccessToken("")));
            intent.putExtra("type", 1);
            startActivity(intent);
        } else {
            CommunityDialog.Builder builder = new CommunityDialog.Builder(getActivity());
            builder.setTitle("未开通")
                    .setDesc("加入医生集团，即可使用医生加油站功能")
                    .setConfirmBtnText("立即申请加入医生集团");
            builder.setConfirmOnClickListener(new CommunityDialog.OnConfirmBtnClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), DoctorGroupListActivity.class);
                    startActivity(intent);
                }
            });
            builder.show();
        }
    }

    /**
     * With per-group data, onLineState starts as "2", and the last group whose state is "1"
     * supplies onLineGroupId, onLineState and onlineTime. dutyDuration starts from the top-level
     * value each call and then has every group's duration added to it. An offline result ("2")
     * forces DutyHelper.onlineTime to 0, whichever branch set the state.
     */
    private void handleGroupDocInfo(GroupDocInfo info) {
        GroupDocInfo res = info;
        if (res.isSuccess()) {
            if (res.getData() != null) {
                DutyHelper h = DutyHelper.getInstance();
                dutyDuration = res.getData().getDutyDuration();
                taskDuration = 0;
                onLineState = res.getData().getOnLineState();
                outpatientPrice = res.getData().getOutpatientPrice();
                onLineGroupId = "";
                h.onlineTime = res.getData().onLineTime;

                // 有值班数据
                if (res.getData().getGroupDoctor() != null) {
                    isGroup = true;
                    groupDoctors = res.getData().getGroupDoctor();
                    onLineState = "2";// 默认未上班
                    // accumulate the durations of all groups
                    for (GroupDocInfo.Data.GroupDoctor doc : res.getData().getGroupDoctor()) {

                        // find onLineGroupId if this group doing task
                        if ("1".equals(doc.getOnLineState())) {
                            onLineGroupId = doc.getGroupId();
                            onLineState = doc.getOnLineState();
                            h.onlineTime = doc.onLineTime;
                        }

                        taskDuration += doc.getTaskDuration();
                        dutyDuration += doc.getDutyDuration();

                    }
                    h.taskTime = taskDuration / 60;
                    h.dutyTime = dutyDuration / 60;

                    // currentGroup doctor offline/online
                    upDutyStatusBar(onLineState);
                    setTaskDuration(taskDuration, dutyDuration);

                } else {// 没有值班数据
                    isGroup = false;
                    // Integer division. Any value under 60 gives 0 and shows the not-started text,
                    // for example 59 / 60 = 0, while 60 / 60 = 1.
                    if (dutyDuration / 60 <= 0) {
                        tv_watch_time.setText("本月尚未开始值班");
                        tv_watch.setVisibility(View.GONE);
                    } else {
                        tv_watch.setVisibility(View.VISIBLE);

                        String timeStr = TimeUtils.m_2_h(dutyDuration / 60);
                        tv_watch_time.setText(getTimeSpan(timeStr));

                    }
                }

                if ("2".equals(onLineState)) {// offline
                    h.onlineTime = 0;
                }
            }
        }
    }


    /**
     * Splits a duration string into coloured numbers (#fd8950) and grey units (#aaaaaa). For
     * "2小时15分钟", hour is 2 and m is 15; the + 2 skips the two characters of "小时". Any text between
     * the markers that is not a plain integer makes parseInt throw.
     */
    private Spanned getTimeSpan(String timeStr) {
        Spanned dTimeStr;
        //"n 小时 "            "n 分钟 "   "n 小时 n 分钟 "
        if (timeStr.contains("小时")) {
            int hour = Integer.parseInt(timeStr.substring(0, timeStr.indexOf("小时")));
            if (timeStr.contains("分钟")) {
                int m = Integer.parseInt(timeStr.substring(timeStr.indexOf("小时") + 2, timeStr.indexOf("分钟")));
                dTimeStr = Html.fromHtml("<font color=\"#fd8950\">" + hour
                        + "</font><font color=\"#aaaaaa\">" + "小时" + "</font>" + "<font color=\"#fd8950\">" + m
                        + "</font><font color=\"#aaaaaa\">" + "分钟" + "</font>");

            } else {
                dTimeStr = Html.fromHtml("<font color=\"#fd8950\">" + hour
                        + "</font><font color=\"#aaaaaa\">" + "小时" + "</font>");
            }
        } else {
            int m = Integer.parseInt(timeStr.substring(0, timeStr.indexOf("分钟")));
            dTimeStr = Html.fromHtml("<font color=\"#fd8950\">" + m
                    + "</font><font color=\"#aaaaaa\">" + "分钟" + "</font>");
        }
        return dTimeStr;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. The onEventMainThread methods below receive events
        // on the main thread.
        EventBus.getDefault().register(this);
        dao = new ChatGroupDao(context, ImUtils.getLoginUserId());
    }

    private void registerNetWorkBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        // 增加行为
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the activity and unregistered in onDestroy. The receiver touches
        // network_error_layout, so registration must follow its lookup in onViewCreated.
        mActivity.registerReceiver(mReceiver, filter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取ConnectivityManager
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean flag = false;
            // No active network, or one that reports itself unavailable, shows the network error
            // bar.
            if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
                // 获取NetworkInfo对象
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                flag = networkInfo.isAvailable();
            }

            if (flag) {
                network_error_layout.setVisibility(View.GONE);
            } else {
                network_error_layout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mActivity.unregisterReceiver(mReceiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userId = UserSp.getInstance().getUserId("");
        // Registered under four keys, so observer messages sent to MeFragment, BasicInfoActivity
        // and MyAuthUI also reach onEvent here. onDetach removes the same four keys; add or remove
        // them in pairs.
        BaseActivity.mObserverUtil.addObserver(HomeFragment.class, this);
        BaseActivity.mObserverUtil.addObserver(MeFragment.class, this);
        BaseActivity.mObserverUtil.addObserver(BasicInfoActivity.class, this);
        BaseActivity.mObserverUtil.addObserver(MyAuthUI.class, this);

        img_scan = (ImageView) view.findViewById(R.id.img_scan);
        img_head = (ImageView) view.findViewById(R.id.img_head);
        img_qr = (ImageView) view.findViewById(R.id.img_qr);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_group = (TextView) view.findViewById(R.id.tv_group);
        tv_no = (TextView) view.findViewById(R.id.tv_no);

        tv_schedule = (TextView) view.findViewById(R.id.tv_schedule);
        tv_health = (TextView) view.findViewById(R.id.tv_health);
        tv_community = (TextView) view.findViewById(R.id.tv_community);
        tvServicePackage = (TextView) view.findViewById(R.id.tv_service_package);
        tv_notification = (TextView) view.findViewById(R.id.tv_notification);
        tv_outpatient = (TextView) view.findViewById(R.id.tv_education);
        tv_duty = (TextView) view.findViewById(R.id.tv_duty);
        tv_report_count = (TextView) view.findViewById(R.id.tv_report_count);
        tv_notification_count = (TextView) view.findViewById(R.id.tv_notification_count);
        tv_community_notification_count = (TextView) view.findViewById(R.id.tv_community_notification_count);
        task_flayout = (FrameLayout) view.findViewById(R.id.task_flayout);

        // auth_layout and auth_tv are looked up in the hosting activity's view tree, not the
        // fragment's, so they must exist in the activity layout.
        auth_layout = (RelativeLayout) getActivity().findViewById(R.id.auth_layout);
        auth_tv = (TextView) getActivity().findViewById(R.id.auth_tv);
        nurse_1ayout = (LinearLayout) view.findViewById(R.id.nurse_1ayout);
        tv_schedule_nurse = (TextView) view.findViewById(R.id.tv_schedule_nurse);
        tv_education_nurse = (TextView) view.findViewById(R.id.tv_education_nurse);
        tv_notification_nurse = (TextView) view.findViewById(R.id.tv_notification_nurse);
        tv_notification_count_nurse = (TextView) view.findViewById(R.id.tv_notification_count_nurse);

        mid_1 = (LinearLayout) view.findViewById(R.id.mid_1);
        mid_2 = (LinearLayout) view.findViewById(R.id.mid_2);
        tv_watch_time = (TextView) view.findViewById(R.id.tv_watch_time);
        tv_watch = (TextView) view.findViewById(R.id.tv_watch);
        duty_finish_img = (ImageView) view.findViewById(R.id.duty_finish_img);
        img_task = (ImageView) view.findViewById(R.id.img_task);
        tv_task = (TextView) view.findViewById(R.id.tv_task);
        tv_disturb = (TextView) view.findViewById(R.id.tv_disturb);
        tv_feeitem = (TextView) view.findViewById(R.id.tv_feeitem);
        interval_view = view.findViewById(R.id.interval_view);

        img_duty = (ImageView) view.findViewById(R.id.img_watch);
        unduty_layout = (FrameLayout) view.findViewById(R.id.unduty_layout);
        duty_layout = (RelativeLayout) view.findViewById(R.id.duty_layout);
        img_duty_patient = (ImageView) view.findViewById(R.id.img_duty_patient);
        tv_serv_num = (TextView) view.findViewById(R.id.tv_serv_num);
        duty_num_tv = (TextView) view.findViewById(R.id.duty_num_tv);
        tv_my_pub_unread = (TextView) view.findViewById(R.id.tv_notification_count1);

        tv_consultation = (TextView) view.findViewById(R.id.tv_consultation);
        tv_consultation_count = (TextView) view.findViewById(R.id.tv_consultation_count);

        network_error_layout = view.findViewById(R.id.network_error_layout);

        auth_layout.setOnClickListener(this);
        tv_consultation.setOnClickListener(this);
        img_scan.setOnClickListener(this);
        img_qr.setOnClickListener(this);
        tv_schedule.setOnClickListener(this);
        tv_health.setOnClickListener(this);
        tv_community.setOnClickListener(this);
        tvServicePackage.setOnClickListener(this);
        tv_notification.setOnClickListener(this);
        tv_outpatient.setOnClickListener(this);
        tv_duty.setOnClickListener(this);
        //医护版的点击事件
        tv_schedule_nurse.setOnClickListener(this);
        tv_education_nurse.setOnClickListener(this);
        tv_notification_nurse.setOnClickListener(this);
        network_error_layout.setOnClickListener(this);
        tv_disturb.setOnClickListener(this);
        tv_feeitem.setOnClickListener(this);
        img_task.setOnClickListener(this);
        img_duty.setOnClickListener(this);
        duty_layout.setOnClickListener(this);

        //医生加油站
        tv_community_count = (TextView) view.findViewById(R.id.tv_community_count);

        troubleFree = UserSp.getInstance().getTroubleFree("");
        setTrouble(troubleFree);
        // The stay-on-call prompt appears when do-not-disturb is on ("2") and either the saved day
        // differs from today, or it is the same day and isFirst is "1". Declining in
        // showCloseDialog stores today with isFirst "2", which silences it until the date changes.
        // Turning do-not-disturb on stores isFirst "1", so the prompt comes back the same day.
        if ("2".equals(troubleFree)) {
            // 判断当前时间和上次的时间去判断是否弹框
            String curTime = TimeUtils.s_long_2_str(System.currentTimeMillis());
            String saveTime = UserSp.getInstance().getTroubleTime("");
            String isFirst = UserSp.getInstance().getTroubleIsFirst("");
            if (!curTime.equals(saveTime)) {
                // 弹框
                showCloseDialog();
            } else {
                if ("1".equals(isFirst)) {
                    showCloseDialog();
                }
            }
        }

        mainGroupId = UserDao.getInstance().getUserByUserId(userId).getCompanyId();

        // Refreshes the duty session count once more after 5 seconds, through the case 0 branch of
        // mHandler.
        mHandler.sendEmptyMessageDelayed(0, 5000);

        refreshView();
        // An empty stored count leaves the badge as laid out. A non-numeric value throws on
        // parseInt.
        if (!UserSp.getInstance().getUnreadConsultationCount("").equals("")) {
            int number = Integer.parseInt(UserSp.getInstance().getUnreadConsultationCount(""));
            if (number > 0) {
                tv_consultation_count.setVisibility(View.VISIBLE);
                tv_consultation_count.setText(String.valueOf(number));
            } else {
                tv_consultation_count.setVisibility(View.GONE);
            }
        }

        //nurse_home visible
        if (doctorOrNurse != 1) {
            task_flayout.setVisibility(View.GONE);
            nurse_1ayout.setVisibility(View.VISIBLE);
            mid_1.setVisibility(View.GONE);
            mid_2.setVisibility(View.GONE);
        }

        //判断是否认证
        String status;
        // Platform status codes, as listed in onEventMainThread(VerifiedEvent): 1 certified, 2
        // under review, 3 rejected; "0" is the default when unset. This block covers "neither
        // platform nor hospital certified", and the next one covers "hospital certified, platform
        // not". Both show the same texts.
        if ((!UserSp.getInstance(context).getStatus("0").equals("1")) && (!UserSp.getInstance(context).getHospitalStatus("0").equals("1")))
        {
            auth_layout.setVisibility(View.VISIBLE);
            status = UserSp.getInstance(context).getStatus("0");
            if (status.equals("2"))
            {
                auth_tv.setText("平台正在审核您的认证申请");
            } else if (status.equals("3"))
            {
                auth_tv.setText("平台未通过您的认证申请");
            } else
            {
                auth_tv.setText("申请平台认证，即可为患者提供更多服务");
            }
        }
        // 集团认证通过 平台未认证
        if (UserSp.getInstance(context).getHospitalStatus("0").equals("1") && (!UserSp.getInstance(context).getStatus("0").equals("1")))
        {
            auth_layout.setVisibility(View.VISIBLE);
            status = UserSp.getInstance(context).getStatus("0");
            if (status.equals("2"))
            {
                auth_tv.setText("平台正在审核您的认证申请");
            } else if (status.equals("3"))
            {
                auth_tv.setText("平台未通过您的认证申请");
            } else
            {
                auth_tv.setText("申请平台认证，即可为患者提供更多服务");
            }
        }

        // The invite is shown at most once per user. The current user id is stored before showing,
        // and the condition reduces to "stored id differs from current user id".
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).showHospitalManage) {
            if (TextUtils.isEmpty(UserSp.getInstance(context).getHospitalManage("")) || (!TextUtils.isEmpty(UserSp.getInstance(context).getHospitalManage(""))
                    && !UserSp.getInstance(context).getHospitalManage("").equals(UserSp.getInstance(context).getUserId("")))) {
                UserSp.getInstance(context).setHospitalManag(UserSp.getInstance(context).getUserId(""));
                // Reads the user loaded by refreshView above, so refreshView must run before this
                // block.
                final HomeInviteDialog inviteDialog = new HomeInviteDialog(getActivity(), user.getHospitalName());
                inviteDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent01 = new Intent(context, MyHospitalsActivity.class);
                        startActivity(intent01);
                        inviteDialog.dismiss();
                    }
                });
                inviteDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inviteDialog.dismiss();
                    }
                });
                inviteDialog.show();
            }
        }

        // setUploadIconHint runs after the certification banner logic above, so its visibility and
        // text win when it applies.
        initNotifyCount();
        registerNetWorkBroadcastReceiver();
        setUploadIconHint();

        // Consuming the long press means no click fires afterwards, so a long press on this item
        // does nothing.
        tv_outpatient.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    /**
     * refresh duty session count
     *
     * @param dutyUnread unread count, negative to read it from the database
     */
    private void refreshDutyCount(int dutyUnread) {
        // count the duty sessions in service
        count = dao.groupCount("1_3_2", new Integer[]{15, 16, 19, 20});
        //unreadCount only do for waiting reply duty session, granted here
        if (dutyUnread < 0) {
            // Unread is read from the database only when the caller passes a negative value, and
            // only then forwarded to MainActivity. A non-negative value comes from an observer
            // message and is shown as is, without being sent again.
            dutyUnread = dao.getUnreadCount("1_3_2", new Integer[]{15, 16, 20});
            BaseActivity.mObserverUtil.sendObserver(MainActivity.class, observer_what_duty_session, dutyUnread, 0, null);
        }

        //update the last head img_uri
        ChatGroupPo po = dao.queryLatest("1_3_2", new Integer[]{15, 16, 20, 19});
        if (po != null) {
            patientImageUri = po.gpic;
        }
        upDutyStatusBar(onLineState);

        // show duty session count
        updateNum(5, dutyUnread);
    }

    /**
     * init and update the home notification count
     */
    private void initNotifyCount() {
        // This local count shadows the field count, which holds the in-service duty session total
        // used by upDutyStatusBar. Assigning the field here would change the duty status bar.
        int count = 0;
        ChatGroupPo po = dao.queryForId("GROUP_002");
        if (po != null) {
            count = po.unreadCount;
        }
        updateNotifyCount(count);

        updateCommunityNotifyCount();

        BaseActivity.mObserverUtil.sendObserver(MainActivity.class,
                observer_msg_what_system_notification, count, 0, null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Replaces the dao built in onCreate with the login user id, using the no-argument
        // constructor. Every later count query goes through this instance.
        dao = new ChatGroupDao();
        refreshDutyCount(-1);
        refreshCommunity();
        setUploadIconHint();
    }

    private void refreshView() {
        // user info
        user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));

        String doctorNum = user != null ? user.getDoctorNum() : null;
        // A stored patient count that is not a number throws.
        int patientNum = Integer.valueOf(UserSp.getInstance(context).getPatient_Num("0"));

        if (user != null) {
            tv_name.setText(user.getName());
            // 显示值班相关的布局
            task_flayout.setVisibility(View.VISIBLE);
            interval_view.setVisibility(View.VISIBLE);
            DutyHelper h = DutyHelper.getInstance();
            h.getDutyInfo();
            tv_group.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(user.getHospitalName())) {
                tv_group.setText(user.getHospitalName());
                tv_group.setVisibility(View.VISIBLE);

            } else if (!TextUtils.isEmpty(user.getGroupListName())) {
                tv_group.setText(user.getGroupListName());
                tv_group.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(user.getHospital()) && (!TextUtils.isEmpty(user.getDepartments()))) {
                tv_group.setText(user.getHospital() + "-" + user.getDepartments());
                tv_group.setVisibility(View.VISIBLE);
            }
            tv_no.setText("医生号:" + doctorNum);

            if (patientNum == 0) {
                tv_number.setText("您还没有患者");
            } else {
                tv_number.setText("患者" + patientNum + "人");
            }
            ImageLoader.getInstance().displayImage(user.getHeadPicFileName(), img_head, CommonUitls.getHeadOptions());
        }
    }

    /**
     * set the task timeDuration
     *
     * @param taskDuration
     * @param dutyDuration
     */
    private void setTaskDuration(long taskDuration, long dutyDuration) {
        tv_task.setText("值班说明");
        img_task.setVisibility(View.VISIBLE);
        duty_finish_img.setVisibility(View.GONE);

        if (dutyDuration / 60 <= 0) {
            tv_watch_time.setText("本月尚未开始值班");
            tv_watch.setVisibility(View.GONE);
        } else {
            tv_watch.setVisibility(View.VISIBLE);

            String timeStr = TimeUtils.m_2_h(dutyDuration / 60);
            tv_watch_time.setText(getTimeSpan(timeStr));
        }
    }

    /**
     * here judge the duty or unduty show diff layout
     *
     * @param onLineState
     */
    private void upDutyStatusBar(String onLineState) {
        if (onLineState == null || onLineState.isEmpty()) {
            return;
        }

        // Patients in service take precedence over the on-duty flag, so the duty bar with the
        // patient count shows even while offline. A null or empty state leaves the bar unchanged.
        if (count > 0) {
            unduty_layout.setVisibility(View.GONE);
            duty_layout.setVisibility(View.VISIBLE);
            img_duty_patient.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(patientImageUri, img_duty_patient);
            tv_serv_num.setText(Html.fromHtml("<font color=\"red\">" + count + "</font>位患者正在服务中"));
        } else if ("1".equals(onLineState)) {// duty
            tv_serv_num.setText("值班中，暂无患者咨询");
            duty_layout.setVisibility(View.VISIBLE);
            unduty_layout.setVisibility(View.GONE);
            img_duty_patient.setVisibility(View.GONE);
        } else {
            // not duty now
            unduty_layout.setVisibility(View.VISIBLE);
            duty_layout.setVisibility(View.GONE);
        }
    }

    /**
     * show the do-not-disturb state on its button
     *
     * @param isOpenMsg
     */
    private void setTrouble(String isOpenMsg) {
        if (isOpenMsg == null || isOpenMsg.isEmpty()) {
            return;
        }

        Drawable drawable = null;
        if ("1".equals(isOpenMsg)) {
            drawable = getResources().getDrawable(R.drawable.disturb_normal);
            tv_disturb.setText("开启免打扰");
        } else if ("2".equals(isOpenMsg)) {
            drawable = getResources().getDrawable(R.drawable.disturb_isopen);
            tv_disturb.setText("取消免打扰");
        }
        if (drawable != null) {
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv_disturb.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void upHospitalStatus(String onLineState) {
        if (UserSp.getInstance(context).getHospitalStatus("0").equals("1")) {

        }
    }

    public void onEventMainThread(NotificationEvent event) {
        if (event.flag == 0) {
            tv_community_notification_count.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(DutyHelper h) {
        handleGroupDocInfo(h.docInfo);
    }

    public void onEventMainThread(UnreadEvent e) {
        Logger.d("HomeUnread", "event=" + e.what);
        if (e.what == 70000) {
        }
    }

    /**
     * Every String posted on the EventBus arrives here. "7" = online and refetch duty info; "8"
     * and "9" = offline; "16" and "17" = do-not-disturb on and off; "1" = main group changed,
     * refetch groups and duty info. Any other value is ignored.
     */
    public void onEventMainThread(String type) {
        if ("7".equals(type)) {
            onLineState = "1";
            upDutyStatusBar(onLineState);
            DutyHelper.getInstance().getDutyInfo();
        } else if ("8".equals(type)) {
            onLineState = "2";
            upDutyStatusBar(onLineState);
        } else if ("9".equals(type))//下班
        {
            onLineState = "2";
            upDutyStatusBar(onLineState);
        } else if ("16".equals(type)) {
            troubleFree = "2";
            setTrouble(troubleFree);
            UserSp.getInstance().setTroubleTime(TimeUtils.s_long_2_str(System.currentTimeMillis()));
            UserSp.getInstance().setTroubleIsFirst("1");
        } else if ("17".equals(type)) {
            troubleFree = "1";
            setTrouble(troubleFree);
        } else if ("1".equals(type)) {
            if (mDialog != null) {
                mDialog.show();
            }
            HttpCommClient.getInstance().getGroups(context, mHandler, GETMYGROUPS);//主集团改变时获取
            DutyHelper.getInstance().getDutyInfo();
        }
    }

    public void onEventMainThread(PatientNumber patientNumber) {

        int patientNum = Integer.valueOf(UserSp.getInstance(context).getPatient_Num("0"));
        if (patientNum == 0) {
            tv_number.setText("您还没有患者");
        } else {
            tv_number.setText("患者" + patientNum + "人");
        }
    }


    /**
     * Badge shows when new posts plus replies across all of this user's groups exceed 0. Each
     * count is parsed with parseInt, so a null or non-numeric stored value throws.
     */
    private void refreshCommunity() {
        Logger.d("HomeCommunity", "refreshCommunity");
        int new_posts = 0;
        int replyMy = 0;
        GroupMsgDao dao = DBManager.getInstance(getActivity()).getDaoSession().getGroupMsgDao();
        List<GroupMsg> groupMsgs = dao.queryBuilder().where(GroupMsgDao.Properties.UserId.eq(UserSp.getInstance().getUserId(""))).build().list();
        for (GroupMsg groupMsg : groupMsgs) {
            new_posts += Integer.parseInt(groupMsg.getNew_posts());
            replyMy += Integer.parseInt(groupMsg.getNew_replyMy());
        }
        int visibility = (new_posts + replyMy) > 0 ? View.VISIBLE : View.GONE;

        tv_community_count.setVisibility(visibility);


    }

    public void onEventMainThread(GroupMsg groupMsg) {
        Logger.d("HomeCommunity", "groupMsg");
        GroupMsgDao dao = DBManager.getInstance(getActivity()).getDaoSession().getGroupMsgDao();
        // A row is keyed by the logged-in user id plus the group id, so each user keeps separate
        // community counts.
        List<GroupMsg> groupMsgs = dao.queryBuilder().where(GroupMsgDao.Properties.UserId.eq(UserSp.getInstance().getUserId(""))).where(GroupMsgDao.Properties.Id.eq(groupMsg.getId())).build().list();
        if (groupMsgs.size() == 0) {
            dao.insert(groupMsg);
        } else {
            // Counts are added to the stored row rather than replacing it: stored new_posts "3"
            // plus incoming "2" is saved as "5". Reusing the row's _id makes update hit the
            // existing record. Non-numeric counts throw.
            GroupMsg msg = new GroupMsg(groupMsgs.get(0).get_id(), groupMsgs.get(0).getUserId(), groupMsgs.get(0).getId(), groupMsgs.get(0).getName(), String.valueOf(Integer.parseInt(groupMsgs.get(0).getNew_posts()) + Integer.parseInt(groupMsg.getNew_posts())), String.valueOf(Integer.parseInt(groupMsgs.get(0).getNew_replyMy()) + Integer.parseInt(groupMsg.getNew_replyMy())));
            dao.update(msg);
        }
        refreshCommunity();
        getActivity().sendBroadcast(new Intent("CommunityNewMsg"));
    }

    public void onEventMainThread(QuitGroupEvent event) {
        GroupMsgDao dao = DBManager.getInstance(getActivity()).getDaoSession().getGroupMsgDao();
        List<GroupMsg> groupMsgs = dao.queryBuilder().where(GroupMsgDao.Properties.UserId.eq(UserSp.getInstance().getUserId(""))).where(GroupMsgDao.Properties.Id.eq(event.groupId)).build().list();
        if (groupMsgs.size() > 0) {
            // Only the first matching row is deleted.
            dao.delete(groupMsgs.get(0));
        }
        refreshCommunity();
        getActivity().sendBroadcast(new Intent("CommunityNewMsg"));
    }

    public void onEventMainThread(VerifiedEvent v) {
        String status = v.status;
        Logger.v("statusEvent", status);
        // A non-empty status is also saved to UserSp. setUploadIconHint runs afterwards even for
        // an empty status, and may override the banner set here.
        if (!TextUtils.isEmpty(status)) {// status = 1 verified; 2 auditing; 3 rejected
            if (status.equals("1"))
            {
                auth_layout.setVisibility(View.GONE);
            } else if (status.equals("2"))
            {
                auth_tv.setText("平台正在审核您的认证申请");
                auth_layout.setVisibility(View.VISIBLE);
                // Under review and rejected also reset the duty time text to not started.
                tv_watch_time.setText("本月尚未开始值班");
                tv_watch.setVisibility(View.GONE);
            } else if (status.equals("3"))
            {
                auth_tv.setText("平台未通过您的认证申请");
                auth_layout.setVisibility(View.VISIBLE);
                tv_watch_time.setText("本月尚未开始值班");
                tv_watch.setVisibility(View.GONE);
            } else
            {
                auth_tv.setText("申请平台认证，即可为患者提供更多服务");
                auth_layout.setVisibility(View.VISIBLE);
            }
            UserSp.getInstance(context).setStatus(status);
        }

        setUploadIconHint();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUploadIconHint();
        }
    }

    private void setUploadIconHint() {
        // Applies only when isNoAuthSuccess is false. A stored avatar that does not contain
        // "default_" hides the banner and shows the avatar.
        if (!CommonUitls.isNoAuthSuccess(getActivity())) {
            String photoUrl = UserSp.getInstance(context).getValue("key_user_avatar", "");
            if ((!TextUtils.isEmpty(photoUrl)) && (!photoUrl.contains("default_"))) {
                auth_layout.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(photoUrl, img_head, CommonUitls.getHeadOptions());
            } else {
                auth_layout.setVisibility(View.VISIBLE);
                auth_tv.setText(R.string.upload_icon_hint);
                // This replaces the listener that onViewCreated set on auth_layout. Once the
                // upload hint has been shown, a tap opens BasicInfoActivity and no longer reaches
                // the auth_layout case in onClick, even after the banner text changes.
                auth_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
                        if (user != null) {
                            Doctor doctor = new Doctor();
                            doctor.setDoctorNum(user.getDoctorNum());
                            doctor.setDepartments(user.getDepartments());
                            doctor.setHospital(user.getHospital());
                            doctor.setHospitalId(user.getHospitalId());
                            doctor.setIntroduction(user.getIntroduction());
                            doctor.setSkill(user.getSkill());
                            doctor.setTitle(user.getTitle());
                            user.setDoctor(doctor);
                        }
                        BasicInfoActivity.openUI(getActivity(), user);
                    }
                });
            }
        }

    }

    /**
     * Every Map posted on the EventBus arrives here. Values go through String.valueOf, so
     * non-String values are accepted, but a non-numeric value makes Long.valueOf throw. A missing
     * key keeps the previous value. Example: totalLineTime 3000 plus nowLineTime 600 gives 3600,
     * and 3600 / 60 = 60 is what m_2_h receives.
     */
    public void onEventMainThread(Map<String, String> business) {
	 	Logger.d(TAG, "business=" + business);
		if(business.containsKey("totalLineTime")){
		totalLineTime = Long.valueOf(String.valueOf(business.get("totalLineTime")));
		}
		if(business.containsKey("nowLineTime")){
		nowLineTime = Long.valueOf(String.valueOf(business.get("nowLineTime")));
		}
		if(totalLineTime>0 || nowLineTime>0){
			// The long sum is cast to int, so a total above Integer.MAX_VALUE wraps. The result
			// replaces dutyDuration, which the information dialog and DutyRoomSessionActivity both
			// read.
			int totalDuration = (int) (totalLineTime+nowLineTime);
			 if (totalDuration / 60 <= 0) {
	                tv_watch_time.setText("本月尚未开始值班");
	                tv_watch.setVisibility(View.GONE);
	            } else {
	                tv_watch.setVisibility(View.VISIBLE);
	                String timeStr = TimeUtils.m_2_h(totalDuration / 60);
	                tv_watch_time.setText(getTimeSpan(timeStr));
	            }
			 dutyDuration=totalDuration;
        }
	}

    @Override
    public void onEvent(Object observer, int what, int arg1, int arg2, Object dataObject) {
        if (what == observer_msg_what_new_orders) {
            updateNum(1, arg1);
        } else if (what == observer_msg_what_patient_check_in) { // 患者签到
            updateNum(2, arg1);
        } else if (what == observer_msg_what_system_notification) {
            // Posts NotificationEvent with flag 1. The handler in this class reacts only to flag
            // 0, so this does not hide the community badge.
            updateNotifyCount(arg1);
            NotificationEvent notificationEvent = new NotificationEvent(1);
            EventBus.getDefault().post(notificationEvent);
            updateCommunityNotifyCount();
        } else if (what == observer_what_pub_news_count) {
            updateNum(4, arg1);
        } else if (what == observer_msg_what_home) {
            updateGroupView(arg1);
        } else if (what == observer_what_group_doc) {
            // Only stores the group id passed to DutyRoomSessionActivity on the next duty tap;
            // nothing is redrawn.
            onLineGroupId = (String) dataObject;
        } else if (what == 11201) {
            if (dataObject.toString().contains("http://")) {
                ImageLoader.getInstance().displayImage(dataObject.toString(), img_head);
            } else if (dataObject.toString().contains("file://")) {
                ImageLoader.getInstance().displayImage(dataObject.toString(), img_head);
            } else {
                ImageLoader.getInstance().displayImage("file://" + dataObject.toString(), img_head);
            }
        } else if (what == 11202) {
            User user = (User) dataObject;
            if (user != null) {
                tv_name.setText(user.name);
            }
        } else if (what == 11301) {
            if (dataObject.toString().contains("http://")) {
                ImageLoader.getInstance().displayImage(dataObject.toString(), img_head);
            } else if (dataObject.toString().contains("file://")) {
                ImageLoader.getInstance().displayImage(dataObject.toString(), img_head);
            } else {
                ImageLoader.getInstance().displayImage("file://" + dataObject.toString(), img_head);
            }
        } else if (what == 11302) {
            AuthInfo authInfo = (AuthInfo) dataObject;
            if (authInfo != null) {
                tv_name.setText(authInfo.name);
            }
        } else if (what == observer_what_duty_session) {
            Logger.d(TAG, "duty session");
            refreshDutyCount(arg1);
        } else if (what == observer_msg_what_my_pub_count) {//我发表的帖子的未读条数
            updateNum(6, arg1);
        } else if (what == observer_what_main_group) {  //集团申请成功或已加入集团 获取主集团信息从而判断是否开通医生集团
            HttpCommClient.getInstance().getGroups(context, mHandler, GETMYGROUPS);
        } else if (what == observer_msg_what_doc_apply_num) {
            updateNum(8, arg1);
        }
    }

    private void updateGroupView(int arg1) {
        // Only arg1 values 4 and 5 trigger a group refetch; other values are ignored.
        if (arg1 == 4 || arg1 == 5) {
            if (mDialog != null) {
                mDialog.show();
            }
            HttpCommClient.getInstance().getGroups(context, mHandler, GETMYGROUPS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_health:
                // Hospital-certified but not platform-certified users get the qualification dialog
                // instead of the health plan page. The analytics event below is still sent in that
                // case.
                if (UserSp.getInstance(context).getHospitalStatus("0").equals("1") && (!UserSp.getInstance(context).getStatus("0").equals("1"))) {
                    // 资格认证 未认证  提示
                    final OnlyHospitalDialog qualificationDialog = new OnlyHospitalDialog(getActivity());
                    qualificationDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserSp.getInstance().getStatus("0").equals("2") || UserSp.getInstance().getStatus("0").equals("3")) {
                                MyAuthUI.openUI(context, null);
                            } else {
                                Intent intent02 = new Intent(context, RegisterUploadActivity.class);
                                intent02.putExtra("onlyHospital", "onlyHospital");
                                startActivity(intent02);
                            }

                            qualificationDialog.dismiss();

                        }
                    });
                    qualificationDialog.show();
                } else {
                    Intent intent = new Intent(getActivity(), HealthCareMainActivity.class);
                    intent.putExtra("sendFlag", true);
                    intent.putExtra("index", 0);
                    intent.putExtra("from", HomeFragment.class.getSimpleName());
                    startActivity(intent);
                }

                // Analytics events are sent only in the production environment, here and in the
                // other click cases.
                if (AppConfig.isProEnv(context)) {
                    MobclickAgent.onEvent(getActivity(), "ys_sy_jkgh_click");
                }
                break;
            case R.id.img_scan:
                Intent intent_scan = new Intent(context, QRCodeScannerUI.class);
                intent_scan.putExtra("userTpye", 3);
                startActivity(intent_scan);
                if (AppConfig.isProEnv(context)) {
                    MobclickAgent.onEvent(getActivity(), "ys_sy_sys_click");
                }
                break;
            case R.id.img_qr:
                Intent intent1 = new Intent(context, MyQRActivity.class);
                Bundle bundle = new Bundle();
                User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
                if (user != null) {
                    bundle.putSerializable("user", user);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
                if (AppConfig.isProEnv(context)) {
                    MobclickAgent.onEvent(getActivity(), "ys_sy_ewm_click");
                }
                break;
            case R.id.network_error_layout:
                setNewWork();
                break;

            // When do-not-disturb is on ("2"), it is turned off at once with isOpen 1. Turning it
            // on asks for confirmation first and sends isOpen 2. In both cases isOpen is the new
            // troubleFree value.
            case R.id.tv_disturb:// 点击 居家拒收电话 TroubleFree
                if ("2".equals(troubleFree)) {
                    int isOpen = 1;
                    mDialog.show();
                    HttpCommClient.getInstance().setMsgDisturb(getActivity(), mHandler, SET_MSG_DISTURB, UserSp.getInstance(context).getUserId(""), UserSp.getInstance(context).getAccessToken(""), isOpen);
                } else {
                    int isOpen = 2;
                    showAbandonDialog(isOpen);
                    if (AppConfig.isProEnv(context)) {
                        MobclickAgent.onEvent(getActivity(), "ys_sy_mdr_click");
                    }
                }
                break;
            case R.id.auth_layout:
                if (UserSp.getInstance().getStatus("0").equals("2") || UserSp.getInstance().getStatus("0").equals("3")) {
                    MyAuthUI.openUI(context, null);
                } else {
                    Intent intent_auth = new Intent(context, RegisterUploadActivity.class);
                    intent_auth.putExtra("onlyHospital", "onlyHospital");
                    startActivity(intent_auth);
                }
                break;

            case R.id.img_watch:
            case R.id.duty_layout:
                // 未认证用户不能进入值班页面，点击时给提示
                if (CommonUitls.isNoAuthSuccess(getActivity())) {
                    CommonUitls.showAuthDialog(getActivity());
                    break;
                }

                if (UserSp.getInstance(context).getHospitalStatus("0").equals("1") && (!UserSp.getInstance(context).getStatus("0").equals("1"))) {
                    // 资格认证 未认证  提示
                    final OnlyHospitalDialog qualificationDialog = new OnlyHospitalDialog(getActivity());
                    qualificationDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserSp.getInstance().getStatus("0").equals("2") || UserSp.getInstance().getStatus("0").equals("3")) {
                                MyAuthUI.openUI(context, null);
                            } else {
                                Intent intent02 = new Intent(context, RegisterUploadActivity.class);
                                intent02.putExtra("onlyHospital", "onlyHospital");
                                startActivity(intent02);
                            }

                            qualificationDialog.dismiss();

                        }
                    });
                    qualificationDialog.show();
                } else {
                    // Hands the current duty state to the session screen. dutyDuration may come
                    // from the group info or from the latest Map event.
                    Intent i = new Intent(mActivity, DutyRoomSessionActivity.class);
                    i.putExtra("onLineGroupId", onLineGroupId);
                    i.putExtra("onLineState", onLineState);
                    i.putExtra("dutyDuration", dutyDuration);
                    startActivity(i);

                    if (AppConfig.isProEnv(context)) {
                        MobclickAgent.onEvent(getActivity(), "ys_sy_zb_click");
                    }
                }
                break;
            case R.id.tv_schedule:
                getActivity().startActivity(new Intent(getActivity(), MyScheduleActivity.class));
                break;
            // 护士端点击
            case R.id.tv_schedule_nurse:
                getActivity().startActivity(new Intent(getActivity(), MyScheduleActivity.class));
                break;
            case R.id.tv_education_nurse:
            case R.id.tv_education:
                if (CommonUitls.isNoAuthSuccess(getActivity())) {
                    CommonUitls.showAuthDialog(getActivity());
                    break;
                }
                onDoctorCommunityClick();

                if (AppConfig.isProEnv(context)) {
                    MobclickAgent.onEvent(getActivity(), "ys_sy_ysjyz_click");
                }
                break;
            case R.id.tv_notification_nurse:
                // Clears the notification badge here and in MainActivity as soon as the list
                // opens.
                HomeNotificationActivity.openUI(getActivity(), "GROUP_002");
                updateNotifyCount(0);
                BaseActivity.mObserverUtil.sendObserver(MainActivity.class,
                        observer_msg_what_system_notification, 0, 0, null);
                break;
            case R.id.tv_duty:
                Intent dynamic_intent = new Intent(context, DynamicActivity.class);
                updateNum(6, 0);
                getActivity().startActivity(dynamic_intent);
                if (AppConfig.isProEnv(context)) {
                    MobclickAgent.onEvent(getActivity(), "ys_sy_dj_click");
                }
                break;
            case R.id.tv_community:
                CommunityClick.onClick(getContext(), CommunityClick.pg_jksq);
                startActivity(new Intent(getActivity(), CommunityActivity.class));
                break;
            case R.id.tv_notification:
                HomeNotificationActivity.openUI(getActivity(), "GROUP_002");
                updateNotifyCount(0);
                BaseActivity.mObserverUtil.sendObserver(MainActivity.class,
                        observer_msg_what_system_notification, 0, 0, null);
                break;
            case R.id.img_task:
                showInformationDialog();
                break;
            case R.id.tv_service_package:
                startActivity(new Intent(getActivity(), ServicePackageActivity.class));
                if (AppConfig.isProEnv(context)) {
                    MobclickAgent.onEvent(getActivity(), "ys_sy_fwtc_click");
                }
                break;

            case R.id.tv_consultation:
                if (CommonUitls.isNoAuthSuccess(getActivity())) {
                    CommonUitls.showAuthDialog(getActivity());
                    break;
                }
                Intent intent2 = new Intent(getActivity(), ConsultHallActivity.class);
                startActivity(intent2);
                if (AppConfig.isProEnv(context)) {
                    MobclickAgent.onEvent(getActivity(), "ys_sy_hz_click");
                }
                break;
            case R.id.tv_feeitem:
                Intent intent3 = new Intent(getActivity(), ChooseOperationHospitalActivity.class);
                startActivity(intent3);
                break;

        }
    }

    private void setNewWork() {
        Intent intent;
        // Above API 10 the general settings screen opens; older systems launch the wireless
        // settings component directly.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
        }
        startActivity(intent);
    }


    private void onDoctorCommunityClick() {
        if (mDialog != null) {
            mDialog.show();
        }
        //获取集团列表
        HttpCommClient.getInstance().getGroups(context, mHandler, GET_MY_GROUPS);
    }

    /**
     * The request is sent only from the positive button; dismissing sends nothing.
     */
    public void showAbandonDialog(final int isOpen) {
        CustomDialog customDialog = new CustomDialog.Builder(getActivity(), new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
                mDialog.show();
                HttpCommClient.getInstance().setMsgDisturb(getActivity(), mHandler, SET_MSG_DISTURB, UserSp.getInstance(context).getUserId(""), UserSp.getInstance(context).getAccessToken(""), isOpen);
            }
        }).setMessage("开启免打扰后，平台将不会给您拨打电话。您有可能错过来自患者的电话咨询订单。")
                .setPositive("确定开启").setNegative("取消").create();
        customDialog.show();
    }

    public void showInformationDialog() {
        InformationDialog informationDialog = new InformationDialog.Builder(getActivity(), new InformationDialog.InformationClickEvent() {
            @Override
            public void onDismiss(InformationDialog informationDialog) {
                informationDialog.dismiss();
            }
        }).setTitle("值班说明")
                .setDutyTime(dutyDuration)
                .setIsGroup(isGroup)
                .setGroupDoctors(groupDoctors)
                .setPrice(outpatientPrice).create();
        informationDialog.show();
    }

    public void showCloseDialog() {
        // Dismissing stores today's date and isFirst "2", which keeps onViewCreated from prompting
        // again until the date changes. The positive button sends isOpen 1, and the
        // SET_MSG_DISTURB handler then flips troubleFree from "2" to "1".
        CustomDialog customDialog = new CustomDialog.Builder(getActivity(), new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
                UserSp.getInstance().setTroubleTime(TimeUtils.s_long_2_str(System.currentTimeMillis()));
                UserSp.getInstance().setTroubleIsFirst("2");
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
                mDialog.show();
                int isOpen = 1;
                HttpCommClient.getInstance().setMsgDisturb(getActivity(), mHandler, SET_MSG_DISTURB, UserSp.getInstance(context).getUserId(""), UserSp.getInstance(context).getAccessToken(""), isOpen);
            }
        }).setMessage("是否立即接收患者电话咨询订单？")
                .setPositive("是").setNegative("否").create();
        customDialog.show();
    }

    //设置消息数量
    public void updateNum(int type, int number) {
        // Only types 5 (duty sessions) and 8 (consultation count) change a view.
        switch (type) {
            case 5://duty session

                if (number > 0) {
                    duty_num_tv.setVisibility(View.VISIBLE);
                    duty_num_tv.setText(String.valueOf(number));
                } else {
                    duty_num_tv.setVisibility(View.GONE);
                }
                break;

            //接诊数
            case 8:
                if (number > 0) {
                    tv_consultation_count.setVisibility(View.VISIBLE);
                    tv_consultation_count.setText(String.valueOf(number));
                } else {
                    tv_consultation_count.setVisibility(View.GONE);
                }

                break;
        }
    }

    // 刷新通知和消息的未读条数
    private void updateNotifyCount(int number) {
        if (number > 0) {
            tv_notification_count.setVisibility(View.VISIBLE);
            tv_notification_count.setText(String.valueOf(number));
        } else {
            tv_notification_count.setVisibility(View.GONE);
        }
        // The nurse badge is updated only on the nurse layout; the doctor badge always is.
        if (doctorOrNurse != 1) {
            if (number > 0) {
                tv_notification_count_nurse.setVisibility(View.VISIBLE);
                tv_notification_count_nurse.setText(String.valueOf(number));
            } else {
                tv_notification_count_nurse.setVisibility(View.GONE);
            }
        }
    }

    // update the community notification count
    private void updateCommunityNotifyCount() {
        // The "GROUP_004" session holds community notifications. No session, or zero unread, hides
        // the badge.
        ChatGroupPo po = dao.queryForId("GROUP_004");
        if (po != null && po.unreadCount > 0) {
            tv_community_notification_count.setVisibility(View.VISIBLE);
            tv_community_notification_count.setText(String.valueOf(po.unreadCount));
        } else {
            tv_community_notification_count.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BaseActivity.mObserverUtil.removeObserver(HomeFragment.class, this);
        BaseActivity.mObserverUtil.removeObserver(MeFragment.class, this);
        BaseActivity.mObserverUtil.removeObserver(BasicInfoActivity.class, this);
        BaseActivity.mObserverUtil.removeObserver(MyAuthUI.class, this);
    }

}
