/*
 * Shows the patient tab: a session list whose header holds the patient total, a check-in badge and
 * entry rows, plus a title-bar button that opens a scan/find popup. The check-in badge is updated
 * two ways: by the HTTP count requested in onResume and delivered to mHandler, and by observer
 * messages delivered to onEvent. Either way the number shows only when it is above zero. Two
 * broadcast receivers are registered when the layout resource is requested and unregistered in
 * onDestroy. The login role decides whether the add controls are visible.
 */
package com.bellalia.dgroupdoctor.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.AppConfig;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.Observer;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.event.PatientNumber;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.NewCheckIn;
import com.bellalia.dgroupdoctor.ui.home.PatientReportActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientContactsActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientInvitationActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.im.views.ImOrderListView;
import com.bellalia.projectshare.ui.FindUserUI;
import com.bellalia.projectshare.ui.QRCodeScannerUI;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 患者
 */
public class PatientFragment extends BaseFragment implements Observer, View.OnClickListener{

    /**
     * Message code that onEvent matches for observer updates of the check-in badge.
     */
    public static final int observer_msg_what_patient_check_in =222;

    private static final String TAG = PatientFragment.class.getSimpleName();

    /**
     * Passed to the HTTP client as the reply's message code and matched again in mHandler.
     */
    private static final int GET_NEW_CHECKIN_COUNT = 1;

    /**
     * It may be null if the layout lacks the button, yet the popup uses it as its anchor.
     */
    @Nullable
    @Bind(R.id.SessionMessage_add)
    ImageButton SessionMessage_add;

    protected TextView SessionMessage_title;
    protected ImOrderListView patientSessionListView;
    protected PopupMenu popupMenu;
    protected PopupWindow popWindow;
    private View mEmptyView;
    private TextView tv_patientall;
    private TextView tv_patient_tongji;
    private TextView tv_report_count;
    private View showline;
    private LinearLayout layout_report;
    private LinearLayout doctorornurse_layout;
    private LinearLayout layout_all;
    private RelativeLayout rlScan;
    private RelativeLayout rlFind;
    private MyReceiver receiver;
    private PatientNumReceiver patientNumReceiver;
    /**
     * Read once when the fragment is built, with "1" as the default when no role is stored.
     * Integer.valueOf throws NumberFormatException if the stored text is not a number.
     */
    int doctorOrNurse = Integer.valueOf(UserSp.getInstance(context).getLoginRole("1"));//获取的是医生还是护士的角色
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The badge updates only when arg1 is 1 and obj is a NewCheckIn with non-null
                // data. Otherwise the badge keeps its last state. For example, a count of 3 shows
                // "3", and a count of 0 hides the badge.
                case GET_NEW_CHECKIN_COUNT:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            NewCheckIn newCheckIn = (NewCheckIn) msg.obj;
                            if (newCheckIn.getData() != null) {
                                if (newCheckIn.getData().getCheckInCount() > 0) {
                                    tv_report_count.setVisibility(View.VISIBLE);
                                    tv_report_count.setText(""+newCheckIn.getData().getCheckInCount());
                                }else {
                                    tv_report_count.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    break;
            }
        }

    };

    @Override
    protected int getLayoutResource() {
        // Registering receivers here means it happens whenever the layout is asked for, so
        // getActivity must already be non-null at that point.
        initReceiver();
        return R.layout.patient_frgm;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(getActivity());
        // Registering under the PatientFragment.class key is what routes observer messages to
        // onEvent.
        BaseActivity.mObserverUtil.addObserver(PatientFragment.class, this);

        initView(view);
    }

    protected void initView(View view) {
        // The header is inflated separately and added to the list, so its rows scroll with the
        // sessions rather than staying fixed.
        View vHeader = getActivity().getLayoutInflater().inflate(R.layout.patient_frgm_header, null);

        tv_patientall = (TextView) vHeader.findViewById(R.id.tv_patientall);
        tv_report_count = (TextView) vHeader.findViewById(R.id.tv_report_count);
        tv_patient_tongji = (TextView) vHeader.findViewById(R.id.tv_patient_tongji);
        layout_report = (LinearLayout) vHeader.findViewById(R.id.layout_report);
        layout_report.setOnClickListener(this);
        layout_all = (LinearLayout) vHeader.findViewById(R.id.layout_all);
        layout_all.setOnClickListener(this);
        doctorornurse_layout = (LinearLayout) vHeader.findViewById(R.id.doctorornurse_layout);
        mEmptyView = vHeader.findViewById(R.id.patient_frgm_empty);
        showline = vHeader.findViewById(R.id.showline);

        SessionMessage_title = (TextView) view.findViewById(R.id.SessionMessage_title);
        patientSessionListView = (ImOrderListView) view.findViewById(R.id.patientSessionListView);
        patientSessionListView.addHeaderView(vHeader);
        // This check runs only once, when the view is first built. Later changes to the list count
        // do not show or hide the line again.
        if(patientSessionListView.getCount()>0){
            showline.setVisibility(View.GONE);
        }
        SessionMessage_title.setText("患者");

        // The stored total defaults to "0", so the header reads "所有患者（0）" until a count has been
        // saved.
        int patientNum = Integer.valueOf(UserSp.getInstance(context).getPatient_Num("0"));
        tv_patientall.setVisibility(View.VISIBLE);
        tv_patientall.setText("所有患者（"+patientNum+"）");

        /**
         * 只有医生（doctorOrNurse为1）才能添加患者
         */
        if(doctorOrNurse!=1){
            // For any role other than 1, both the add button in the main view and the
            // role-specific header block are hidden.
            view.findViewById(R.id.patient_frgm_btn_add).setVisibility(View.GONE);
            doctorornurse_layout.setVisibility(View.GONE);
        }
    }

    @Nullable
    @OnClick(R.id.SessionMessage_add)
    void onClick_SessionMessage_add(View view) {

        // The popup is built on the first tap and reused after that. Its listeners keep referring
        // to the same popWindow field.
        if (null == popWindow) {
            View contentView = getActivity().getLayoutInflater()
                    .inflate(R.layout.popwindow, null);
            popWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            popWindow.setFocusable(true);
            // On older platforms a PopupWindow needs a background drawable to close when the user
            // touches outside it.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            rlScan = (RelativeLayout) contentView.findViewById(R.id.rl_scan);
            rlFind = (RelativeLayout) contentView.findViewById(R.id.rl_find);
            TextView scan = (TextView) contentView.findViewById(R.id.scan_text);
            TextView search = (TextView) contentView.findViewById(R.id.search_text);
            scan.setText("扫描加患者");
            search.setText("查找患者");
            rlScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, QRCodeScannerUI.class);
                    // The scanner receives 1 under the key "userTpye", and the find screen below
                    // also receives 1. The spelling of the key must match what the scanner reads.
                    intent.putExtra("userTpye", 1);
                    startActivity(intent);
                    if (null != popWindow && popWindow.isShowing()) {
                        popWindow.dismiss();
                    }
                }

            });
            rlFind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindUserUI.openUI(context, "查找患者", 1);
                    if (null != popWindow && popWindow.isShowing()) {
                        popWindow.dismiss();
                    }
                }

            });
        }

        // The popup drops down from the title-bar button, shifted 20 pixels down.
        popWindow.showAsDropDown(SessionMessage_add, 0, 20);
    }

    @Nullable
    @OnClick(R.id.patient_frgm_btn_add)
    void onAddBtnClicked(View view) {

        // When authorization has not succeeded, a dialog is shown and nothing is started or
        // logged.
        if (CommonUitls.isNoAuthSuccess(getActivity())) {
            CommonUitls.showAuthDialog(getActivity());
            return;
        } else {
            // Analytics events are sent only when the app is running in the production
            // environment.
            if (AppConfig.isProEnv(context)) {
                MobclickAgent.onEvent(context, "ys_hz_tjhz_click");
            }
            Intent intent = new Intent(context, PatientInvitationActivity.class);
            // NEW_TASK is added because the activity is started from the stored context rather
            // than from the hosting activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {
        // Both header rows follow the same steps: the authorization check, then production-only
        // analytics, then opening the target screen.
        switch (v.getId()) {
            case R.id.layout_report:
                //患者报到
                if (CommonUitls.isNoAuthSuccess(getActivity())) {
                    CommonUitls.showAuthDialog(getActivity());
                    return;
                }
                if (AppConfig.isProEnv(context)) {
                    MobclickAgent.onEvent(context, "ys_hz_hzbd_click");
                }
                Intent intent = new Intent(context, PatientReportActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case R.id.layout_all:
                //所有患者
                if (CommonUitls.isNoAuthSuccess(getActivity())) {
                    CommonUitls.showAuthDialog(getActivity());
                    return;
                }
                if (AppConfig.isProEnv(context)) {
                    MobclickAgent.onEvent(context, "ys_hz_syhz_click");
                }
                // Unlike the report row, this row starts the activity through the fragment itself,
                // so no NEW_TASK flag is needed.
                startActivity(new Intent(mContext, PatientContactsActivity.class));
                break;
        }
    }

    @Override
    public void onEvent(Object observer, int what, int number, int extra, Object dataObject) {
        switch (what) {
            // The number arrives directly in the observer message and uses the same
            // zero-or-below-hides rule as mHandler.
            case observer_msg_what_patient_check_in:
                //患者报到数字
                if (number > 0) {
                    tv_report_count.setVisibility(View.VISIBLE);
                    tv_report_count.setText(String.valueOf(number));
                } else {
                    tv_report_count.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, it refreshes the session list and requests a fresh
        // check-in count. The reply is handled later in mHandler.
        patientSessionListView.updateView();
        //获取患者报到个数
        HttpCommClient.getInstance().getNewCheckInCount(getActivity(), mHandler, GET_NEW_CHECKIN_COUNT,
                UserSp.getInstance().getUserId(""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered only if it was created, and getActivity must still be
        // non-null here.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        if (patientNumReceiver !=null) {
            getActivity().unregisterReceiver(patientNumReceiver);
        }
    }
    /**
     * Listens for two broadcast actions: "update_patient_size" drives the empty view,
     * and "update_patient_num" drives the patient count.
     */
    private void initReceiver() {
        Logger.d("pfdev","initReceiver()");
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter(
                "update_patient_size");
        getActivity().registerReceiver(receiver, intentFilter);

        patientNumReceiver = new PatientNumReceiver();
        IntentFilter intentFilter2 = new IntentFilter(
                "update_patient_num");
        getActivity().registerReceiver(patientNumReceiver, intentFilter2);
    }
    private class PatientNumReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // The total is read again from stored preferences instead of from the intent, so
            // whoever sends the broadcast must save the new count first.
            int patientNum = Integer.valueOf(UserSp.getInstance(context).getPatient_Num("0"));
            tv_patientall.setVisibility(View.VISIBLE);
            tv_patientall.setText("所有患者（" + patientNum + "）");
            // Other EventBus subscribers learn of the change through this event. The event carries
            // no data of its own.
            EventBus.getDefault().post(new PatientNumber());
        }
    }
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without "patient_size" counts as 0, which shows the empty view.
            int size = intent.getIntExtra("patient_size", 0);
            Logger.d("pfdev","onReceive===size=="+size);
            // Every broadcast also resets the header label, whatever size it carries.
            tv_patient_tongji.setText("消息");
            if (size > 0) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

}
