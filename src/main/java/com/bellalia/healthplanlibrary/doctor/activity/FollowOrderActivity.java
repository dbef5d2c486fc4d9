/*
 * Shows the follow-up plan attached to one order and lets the doctor set its start date, move
 * scheduled dates, and begin or end the plan. onCreate reads the order id, group id and session
 * status from the intent, sets the submit button from that status and loads the plan. Each server
 * call reports back through mHandler by msg.what. Date changes reload the plan on success,
 * beginning returns RESULT_OK and closes, and ending closes after a confirmation dialog. startTime
 * and the tv_time tag together decide whether a picked start date is saved at once or held until
 * the plan begins.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.FollowOrderAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailData;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCarePlanByOrderResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.TimeDialog;
import com.bellalia.medicine.common.utils.TimeUtils;

/**
 * 项目名称：开始随访计划页
 */
public class FollowOrderActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollerListView refreshlistview;
    private TextView tv_name, tv_desc, tv_time, tv_title;
    private Button btn_submit;
    private LinearLayout layout_time;
    private FollowOrderAdapter adapter;
    /**
     * carePlanId stays null until the plan loads, and updateStartTime does nothing before then.
     */
    private String orderid, groupId, carePlanId;
    private int sessionStatus;
    /**
     * Start date sent with beginService4Plan; it begins as TimeUtils.getTimeDay() and is replaced
     * by the plan's own start date, or by a date picked while the plan has none.
     */
    private String startTime;
    private CareTemplateDetailData data;
    /**
     * Reply codes for mHandler; they only need to differ from each other, and the two date updates
     * share one handler case.
     */
    private final int OVERSERVER = 3453;//结束服务
    private final int BEGINSERVER = 65;//开始服务
    private final int UPDATESTARTTIME = 12334;
    private final int UPDATESCHEDULEDATE = 1234;
    private final int QUERYCARETEMPLATEDETAIL = 2342;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_follow_order_layout);
        orderid = getIntent().getStringExtra("orderid");
        groupId = getIntent().getStringExtra("groupId");
        sessionStatus = getIntent().getIntExtra("sessionStatus", -1);
        startTime = TimeUtils.getTimeDay();
        layout_time = (LinearLayout) getViewById(R.id.layout_time);
        layout_time.setOnClickListener(this);
        tv_time = (TextView) getViewById(R.id.tv_time);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_name = (TextView) getViewById(R.id.tv_name);
        tv_desc = (TextView) getViewById(R.id.tv_desc);
        btn_submit = (Button) getViewById(R.id.btn_submit);
        btn_submit.setText("开始计划");
        btn_submit.setOnClickListener(this);
        adapter = new FollowOrderAdapter(mThis, this);
        adapter.setOrderid(orderid);
        adapter.setGroupId(groupId);
        adapter.setSessionStatus(sessionStatus);
        refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
        refreshlistview.setAdapter(adapter);
        // Button text follows the status: 3 shows start plan, 15 shows end plan, and 4 shows plan
        // ended and is disabled. Any other value, including the -1 default, keeps the start-plan
        // text, and onClick does nothing for it.
        if (sessionStatus == 3) {
            btn_submit.setVisibility(View.VISIBLE);
            btn_submit.setText("开始计划");
            btn_submit.setEnabled(true);
        } else if (sessionStatus == 15) {
            btn_submit.setVisibility(View.VISIBLE);
            btn_submit.setText("结束计划");
            btn_submit.setEnabled(true);
        } else if (sessionStatus == 4) {
            btn_submit.setVisibility(View.VISIBLE);
            btn_submit.setText("计划已结束");
            btn_submit.setEnabled(false);
        }
        queryCarePlanByOrder();
    }

    /**
     * Called at start and after every successful date change, so the list matches the server.
     */
    private void queryCarePlanByOrder() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().queryCarePlanByOrder(context, mHandler, QUERYCARETEMPLATEDETAIL, orderid);
    }

    /**
     * Created on the main thread, so cases update views directly; each case dismisses the progress
     * dialog before reading the reply.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OVERSERVER:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (null != msg.obj) {
                            // Begin, end and date replies arrive as raw JSON text and are parsed
                            // here. The plan load carries a typed response object.
                            BaseResponse res = JsonMananger.jsonToBean(String.valueOf(msg.obj), BaseResponse.class);
                            if (res.isSuccess()) {
                                // Ending closes the screen without setting a result, unlike the
                                // begin case below.
                                FollowOrderActivity.this.finish();
                            }
                        } else {
                            UIHelper.ToastMessage(FollowOrderActivity.this, String.valueOf(msg.obj));
                        }
                    }
                    break;
                case BEGINSERVER:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (null != msg.obj) {
                            BaseResponse res = JsonMananger.jsonToBean(String.valueOf(msg.obj), BaseResponse.class);
                            if (res.isSuccess()) {
                                // RESULT_OK tells the opener that the plan has started.
                                setResult(RESULT_OK);
                                FollowOrderActivity.this.finish();
                            }
                        } else {
                            UIHelper.ToastMessage(FollowOrderActivity.this, String.valueOf(msg.obj));
                        }
                    }
                    break;
                case QUERYCARETEMPLATEDETAIL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (null != msg.obj) {
                            QueryCarePlanByOrderResponse res = (QueryCarePlanByOrderResponse) msg.obj;
                            if (res.isSuccess()) {
                                data = res.getData();
                                carePlanId = data.getTemplateId();
                                tv_title.setText(data.getCareName());
                                tv_name.setText(data.getCareName());
                                tv_desc.setText(data.getCareDesc());
                                // A plan with no start date shows the local default and tags
                                // tv_time with "true". With that tag, updateStartTime keeps later
                                // picks locally for beginService4Plan instead of calling the
                                // server.
                                if (TextUtils.isEmpty(data.getStartTime())) {
                                    tv_time.setText(startTime);
                                    tv_time.setTag("true");
                                } else {
                                    tv_time.setText(data.getStartTime());
                                    startTime = data.getStartTime();
                                }
                                // The adapter's rows come from CommonUitls.getGhnrList applied to
                                // the whole plan data.
                                adapter.setDataSet(CommonUitls.getGhnrList(data));
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            UIHelper.ToastMessage(FollowOrderActivity.this, String.valueOf(msg.obj));
                        }
                    }
                    break;
                // Both date updates end the same way: a success toast, then a full reload of the
                // plan.
                case UPDATESTARTTIME:
                case UPDATESCHEDULEDATE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (null != msg.obj) {
                            BaseResponse res = JsonMananger.jsonToBean(String.valueOf(msg.obj), BaseResponse.class);
                            if (res.isSuccess()) {
                                UIHelper.ToastMessage(FollowOrderActivity.this, "修改成功！");
                                queryCarePlanByOrder();
                            }
                        } else {
                            UIHelper.ToastMessage(FollowOrderActivity.this, String.valueOf(msg.obj));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 修改计划开始日期
     */
    public void updateStartTime(String showTime) {
        // With the tag set to "true", picking a date only updates tv_time and startTime. Without
        // it, the date goes to the server as the plan's start and the reply is handled under
        // UPDATESTARTTIME.
        if (!TextUtils.isEmpty(carePlanId)) {
            TimeDialog timeDialog = new TimeDialog(this, showTime);
            timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
                @Override
                public void onTimeResult(String startDate) {
                    if ("true".equals(String.valueOf(tv_time.getTag()))) {
                        tv_time.setText(startDate);
                        startTime = startDate;
                        return;
                    }
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    HttpCommClient.getInstance().updateStartTime(context, mHandler, UPDATESTARTTIME, carePlanId, startDate);
                }
            });
            timeDialog.show();
        }
    }

    /**
     * 修改随访计划日期
     * schedulePlanId	计划日程ID
     * oldDate	原日期
     * newDate	新日期
     */
    public void updateScheduleDate(final String schedulePlanId, final String oldDate) {
        // Opens the picker at oldDate and sends the schedule id with both the old and new dates;
        // unlike updateStartTime, it neither waits for the plan to load nor checks the tv_time
        // tag.
        TimeDialog timeDialog = new TimeDialog(this, oldDate);
        timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(String newDate) {
                if (mDialog != null) {
                    mDialog.show();
                }
                HttpCommClient.getInstance().updateScheduleDate(context, mHandler, UPDATESCHEDULEDATE, schedulePlanId, oldDate, newDate);
            }
        });
        timeDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {//开始或结束计划
            // Status 3 begins the plan with startTime at once, while status 15 first asks for
            // confirmation in a CustomDialog.
            if (sessionStatus == 3) {
                if (mDialog != null) {
                    mDialog.show();
                }
                HttpCommClient.getInstance().beginService4Plan(context, mHandler, BEGINSERVER, orderid, startTime);
            } else if (sessionStatus == 15) {
                CustomDialog customDialog = new CustomDialog.Builder(this,
                        new CustomDialog.CustomClickEvent() {
                            @Override
                            public void onDismiss(CustomDialog mCustomDialog) {
                                mCustomDialog.dismiss();
                            }

                            @Override
                            public void onClick(CustomDialog mCustomDialog) {
                                mCustomDialog.dismiss();
                                if (mDialog != null) {
                                    mDialog.show();
                                }
                                // orderid must parse as an int here; Integer.parseInt throws
                                // NumberFormatException otherwise, including when it is null.
                                HttpCommClient.getInstance().overServer(context, mHandler, OVERSERVER, Integer.parseInt(orderid));

                            }
                        }).setMessage("当前计划正在进行中，确认结束计划？")
                        .setPositive("确定").setNegative("取消").create();
                customDialog.show();
            }
        } else if (id == R.id.layout_time) {//选择计划开始日期
            // Opens the start-date picker at the date currently shown.
            updateStartTime(tv_time.getText().toString());
        }
    }

    public void onLeftClick(View view) {
        finish();
    }
}
