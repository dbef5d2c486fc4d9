package com.bellalia.dgroupdoctor.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.Observer;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.UnreadEvent;
import com.bellalia.dgroupdoctor.fragments.DoctorFragment;
import com.bellalia.dgroupdoctor.fragments.HomeFragment;
import com.bellalia.dgroupdoctor.fragments.MeFragment;
import com.bellalia.dgroupdoctor.fragments.PatientFragment;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetDoctorApplyNumResponse;
import com.bellalia.dgroupdoctor.http.bean.Group;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.im.utils.AppImUtils;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Main screen: the home, patient, doctor and me tabs under a bottom tab bar, with the unread
 * badges of the tabs. Extras: GID/TYPE open a message, rtype and patientFlag pick a tab,
 * showHospitalManage lets the home tab offer hospital management.
 */
public class MainActivity extends BaseActivity implements Observer, ObserverManager.LatestChatMsgObserver {

    private static final String TAG = MainActivity.class.getSimpleName();

    public static final String GID = "gid";
    public static final String TYPE = "type";

    public static final int TAB_HOME = 0;
    public static final int TAB_PATIENT = 1;
    public static final int TAB_DOCTOR = 2;
    public static final int TAB_ME = 3;

    private static final String[] TAGS = {"home", "patient", "doctor", "me"};
    private static final int GET_DOCTOR_APPLY_NUM = 1;

    private static MainActivity instance;

    public boolean showHospitalManage = false;
    /** Feedback group of the me tab, cached by MeFragment after its first request. */
    public Group mGroupInfo;

    private boolean myCardState = false;
    private int notifyUnread = 0;
    private int dutyUnread = 0;
    private int currentTab = -1;

    private View homeBanner;
    private TextView[] tabViews = new TextView[4];
    private TextView homeUnreadTv;
    private TextView doctorUnreadTv;
    private View meDot;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GET_DOCTOR_APPLY_NUM && msg.arg1 == 1 && msg.obj != null) {
                int num = ((GetDoctorApplyNumResponse) msg.obj).getData();
                UserSp.getInstance(context).setUnreadConsultationCount(String.valueOf(num));
                mObserverUtil.sendObserver(HomeFragment.class, HomeFragment.observer_msg_what_doc_apply_num, num, 0, null);
            }
        }
    };

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);

        homeBanner = findViewById(R.id.home_banner_layout);
        tabViews[TAB_HOME] = (TextView) findViewById(R.id.tab_home);
        tabViews[TAB_PATIENT] = (TextView) findViewById(R.id.tab_patient);
        tabViews[TAB_DOCTOR] = (TextView) findViewById(R.id.tab_doctor);
        tabViews[TAB_ME] = (TextView) findViewById(R.id.tab_me);
        homeUnreadTv = (TextView) findViewById(R.id.tab_home_unread);
        doctorUnreadTv = (TextView) findViewById(R.id.tab_doctor_unread);
        meDot = findViewById(R.id.tab_me_dot);
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }

        mObserverUtil.addObserver(MainActivity.class, this);
        ObserverManager.getInstance().addLatestChatMsgListener(this);
        EventBus.getDefault().register(this);

        selectTab(TAB_HOME);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnread();
    }

    @Override
    protected void onDestroy() {
        mObserverUtil.removeObserver(MainActivity.class, this);
        ObserverManager.getInstance().removeLatestChatMsgListener(this);
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra("showHospitalManage", false)) {
            showHospitalManage = true;
        }
        String rtype = intent.getStringExtra("rtype");
        if ("1_3".equals(rtype) || intent.getBooleanExtra("patientFlag", false)) {
            selectTab(TAB_PATIENT);
        } else if ("3_3".equals(rtype) || "3_10".equals(rtype)) {
            selectTab(TAB_DOCTOR);
        } else if ("ChooseChargeItemActivity".equals(intent.getStringExtra("from"))) {
            selectTab(TAB_HOME);
        }
        // A message link forwarded by the splash screen opens its conversation.
        String gid = intent.getStringExtra(GID);
        if (!TextUtils.isEmpty(gid)) {
            intent.removeExtra(GID);
            ChatActivityUtilsV2.openUI(this, gid, intent.getStringExtra(TYPE));
        }
    }

    public void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment f = fm.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (f == null) {
                    ft.add(R.id.main_content, newTab(i), TAGS[i]);
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
            tabViews[i].setSelected(i == index);
        }
        ft.commitAllowingStateLoss();
        currentTab = index;
        // The certification banner belongs to the home tab.
        homeBanner.setVisibility(index == TAB_HOME ? View.VISIBLE : View.GONE);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case TAB_PATIENT:
                return new PatientFragment();
            case TAB_DOCTOR:
                return new DoctorFragment();
            case TAB_ME:
                return new MeFragment();
            default:
                return new HomeFragment();
        }
    }

    /**
     * Unread messages of the me tab: the feedback conversation (or, for a customer, the customer
     * service conversations). Reads the database, so it is called off the main thread.
     */
    public int getMeUnreadCount() {
        ChatGroupDao dao = new ChatGroupDao();
        String bizType = (mGroupInfo != null && mGroupInfo.isCustomer == 1) ? "pub_001_admin" : "pub_001";
        return sumUnread(dao.queryInBizType(new String[]{bizType}));
    }

    private int getDoctorUnreadCount() {
        ChatGroupDao dao = new ChatGroupDao();
        return sumUnread(dao.listExceptOr(AppImUtils.getBizTypeListDoc(), null, new String[]{"GROUP_0001"}));
    }

    private static int sumUnread(List<ChatGroupPo> list) {
        int count = 0;
        if (list != null) {
            for (ChatGroupPo po : list) {
                count += po.unreadCount;
            }
        }
        return count;
    }

    public void setMyCardState(boolean state) {
        myCardState = state;
        refreshUnread();
    }

    private void refreshUnread() {
        new UnreadTask().execute();
    }

    private void showHomeUnread() {
        showCount(homeUnreadTv, notifyUnread + dutyUnread);
    }

    private static void showCount(TextView tv, int count) {
        if (count > 0) {
            tv.setText(count > 99 ? "99+" : String.valueOf(count));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(Object observer, int what, int arg1, int arg2, Object dataObject) {
        Logger.d(TAG, "onEvent what=" + what + ",arg1=" + arg1);
        switch (what) {
            case HomeFragment.observer_msg_what_system_notification:
                notifyUnread = arg1;
                showHomeUnread();
                break;
            case HomeFragment.observer_what_duty_session:
                dutyUnread = arg1;
                showHomeUnread();
                break;
            case HomeFragment.observer_what_pub_news_count:
            case 4444:
                refreshUnread();
                break;
            case HomeFragment.observer_msg_what_doc_apply_num:
                HttpCommClient.getInstance().getDoctorApplyNum(this, handler, GET_DOCTOR_APPLY_NUM, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewMsgReceived(Object sender, boolean isUpdate) {
        refreshUnread();
    }

    public void onEventMainThread(UnreadEvent event) {
        refreshUnread();
    }

    private class UnreadTask extends AsyncTask<Void, Void, int[]> {
        @Override
        protected int[] doInBackground(Void... params) {
            return new int[]{getDoctorUnreadCount(), getMeUnreadCount()};
        }

        @Override
        protected void onPostExecute(int[] counts) {
            showCount(doctorUnreadTv, counts[0]);
            meDot.setVisibility(counts[1] > 0 || myCardState ? View.VISIBLE : View.GONE);
        }
    }
}
