/*
 * Shows one order's care plan: a list header with the plan name, price, description, start date
 * and medication count, and below it the plan's care items, with more items loaded page by page
 * when the user pulls up. onCreate reads the intent extras, sets up the submit button from
 * sessionStatus and runs the first query. Every HTTP reply, including start, end and date changes,
 * comes back to mHandler and is sorted by its request code. Successful date edits run the query
 * again, and a successful start or end closes the screen with RESULT_OK. carePlanId comes only
 * from the first query's reply, and paging, date edits and the medication screen all use it.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanOrderAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNew;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindCarePlanPageResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCarePlanByOrderNewResponse;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.TimeDialog;
import com.bellalia.medicine.common.utils.TimeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 计划订单
 */
public class PlanOrderActivity extends BaseActivity implements View.OnClickListener {
    // 查询订单/订单计划                      ###########################
    private final int QUERYCARETEMPLATEDETAIL = 2342;
    /**
     * Request codes handed to HttpCommClient come back as msg.what, so mHandler can tell which
     * call replied. The codes must stay distinct from one another, or the switch would not
     * compile.
     */
    private final int FINDCAREPLANPAGE = 2343;
    private final int QUERYCAREPLANBYONE = 232;
    //开始计划,结束计划                       ##########################
    private final int BEGINSERVER = 65;
    /**
     * Request code for ending the plan, sent by the confirm dialog in onClick.
     */
    private final int OVERSERVER = 3453;
    //修改计划开始日期
    private final int UPDATESTARTTIME = 12334;
    //修改某日计划时间                           #############################
    private final int UPDATESCHEDULEDATE = 1234;
    private String orderid;
    private String groupId;
    /**
     * Stays null until the first query succeeds. updateStartTime returns early while it is empty,
     * and the pull-up page request sends it as the plan id.
     */
    private String carePlanId;
    private LinearLayout layout_doctor, layout_line;
    private LinearLayout layout_starttime;
    private TextView tv_submit;
    private TextView tv_help;
    private TextView tv_time;
    private TextView tv_price;
    private TextView tv_name;
    private TextView tv_desc;
    private LinearLayout layout_drug, layout_line_drug;
    private TextView tv_drugtxt, tv_drugnum;
    private TextView tv_title;
    private TextView tv_plan_title;
    private View layout_header;
    private PullToRefreshListView refreshlistview;
    private PlanOrderAdapter adapter;
    /**
     * When this is 1, confirming the end of the plan opens the treatment record screen instead of
     * calling overServer directly.
     */
    private int recordStatus;
    /**
     * Defaults to -1 when the extra is missing. That value hides the submit button.
     */
    private int sessionStatus;
    /**
     * Set to false only for finished plans (4 or 17). It is passed on to the medication screen.
     */
    private boolean editFlag = true;
    /**
     * Starts as today's date from TimeUtils.getTimeDay(). It is replaced by the server's start
     * date when one exists, or by a date the user picks, and it is sent with the begin-plan
     * request.
     */
    private String startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_order_layout);
        orderid = getIntent().getStringExtra("orderid");
        groupId = getIntent().getStringExtra("groupId");
        recordStatus = getIntent().getIntExtra("recordStatus", 0);
        sessionStatus = getIntent().getIntExtra("sessionStatus", -1);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();
        tv_title.setText("关怀历程");
        // The header is inflated without a parent and later added to the list as a header view.
        // Its children must therefore be looked up inside layout_header, not in the activity's
        // content view.
        layout_header = LayoutInflater.from(this).inflate(R.layout.health_plan_order_head_layout, null);
        layout_doctor = (LinearLayout) getViewById(layout_header, R.id.layout_doctor);
        layout_doctor.setOnClickListener(this);
        layout_doctor.setVisibility(View.GONE);
        layout_line = (LinearLayout) getViewById(layout_header, R.id.layout_line);
        layout_line.setVisibility(View.GONE);
        tv_name = (TextView) getViewById(layout_header, R.id.tv_name);
        tv_help = (TextView) getViewById(layout_header, R.id.tv_help);
        tv_price = (TextView) getViewById(layout_header, R.id.tv_price);
        tv_desc = (TextView) getViewById(layout_header, R.id.tv_desc);

        tv_time = (TextView) getViewById(layout_header, R.id.tv_time);
        layout_starttime = (LinearLayout) getViewById(layout_header, R.id.layout_starttime);
        layout_starttime.setOnClickListener(this);
        tv_submit = (TextView) getViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // Any status other than -1 leaves the button visible. A status outside the branches below
        // keeps the "开始计划" text, and tapping it shows the not-paid toast from onClick.
        if (sessionStatus == -1) {
            tv_submit.setVisibility(View.GONE);
        }
        tv_submit.setText("开始计划");
        layout_drug = (LinearLayout) getViewById(layout_header, R.id.layout_drug);
        layout_drug.setOnClickListener(this);
        tv_drugnum = (TextView) getViewById(layout_header, R.id.tv_drugnum);
        tv_drugtxt = (TextView) getViewById(layout_header, R.id.tv_drugtxt);
        layout_line_drug = (LinearLayout) getViewById(layout_header, R.id.layout_line_drug);

        tv_plan_title = (TextView) getViewById(layout_header, R.id.tv_plan_title);
        tv_plan_title.setText("开始时间");
        startTime = TimeUtils.getTimeDay();
        adapter = new PlanOrderAdapter(context);
        adapter.setOrderid(orderid);
        adapter.setGroupId(groupId);
        adapter.setSessionStatus(sessionStatus);
        adapter.setPlanOrderActivity(PlanOrderActivity.this);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        // The header is added before setAdapter, because older Android versions reject header
        // views added after the adapter is set.
        refreshlistview.getRefreshableView().addHeaderView(layout_header);
        refreshlistview.setAdapter(adapter);
        // Only pull-up is enabled, so onPullDownToRefresh is never needed. The mode may later be
        // switched to DISABLED when a short page arrives.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshlistview.setOnRefreshListener(onRefreshListener2);

        if (sessionStatus == 3) { // 未开始
            tv_submit.setVisibility(View.VISIBLE);
            tv_submit.setText("开始计划");
            tv_submit.setEnabled(true);
        } else if (sessionStatus == 15 || sessionStatus == 16) { // 已开始
            tv_submit.setVisibility(View.VISIBLE);
            tv_submit.setText("结束计划");
            tv_submit.setEnabled(true);
        } else if (sessionStatus == 4 || sessionStatus == 17) { // 已完成
            tv_submit.setVisibility(View.VISIBLE);
            editFlag = false;
            tv_submit.setText("计划已结束");
            tv_submit.setEnabled(false);
            layout_starttime.setEnabled(false);
        }

        queryCarePlanByOrder();
    }

    /**
     * Shows the progress dialog and asks for the whole plan of the order. The same method runs
     * again after every successful date edit and after a child screen returns a success result.
     */
    private void queryCarePlanByOrder() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().findCarePlanByOrder(context, mHandler, QUERYCARETEMPLATEDETAIL, orderid);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERYCARETEMPLATEDETAIL:
                case QUERYCAREPLANBYONE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            QueryCarePlanByOrderNewResponse cpOrderResponse = (QueryCarePlanByOrderNewResponse) msg.obj;
                            if (cpOrderResponse.isSuccess()) {
                                CareTemplateDetailDataNew data = cpOrderResponse.getData();
                                // The adapter needs the patient id from this reply, so it stays
                                // unset until the first query succeeds.
                                adapter.setPatientId(data.getPatientId());
                                tv_drugnum.setText("用药关怀（" + data.getCount() + "）");
                                tv_drugtxt.setText(data.getMedicalName());
                                carePlanId = data.getTemplateId();

                                tv_name.setText(data.getCareName());
                                // The price string is in hundredths and shown with two decimal
                                // places: "1999" shows as ￥19.99, a null or empty price as ￥0.00.
                                tv_price.setText("￥"
                                        + BigDecimal.valueOf(Integer.valueOf((data.getPrice() == null || data.getPrice().equals("")) ? "0"
                                        : data.getPrice()), 2).toPlainString());
                                tv_desc.setText("    " + data.getCareDesc());
                                tv_help.setText(Html.fromHtml(getString(R.string.plan_help_format, data.getHelpTimes())));
                                // An empty start date from the server means no date has been set
                                // yet. The local default is shown and the view is tagged "true",
                                // so a date picked later only changes the local value instead of
                                // calling the server (see updateStartTime).
                                if (TextUtils.isEmpty(data.getStartTime())) {
                                    tv_time.setText(startTime);
                                    tv_time.setTag("true");
                                } else {
                                    tv_time.setText(data.getStartTime());
                                    startTime = data.getStartTime();
                                }

                                // The list is replaced with the first batch from this reply.
                                // curPage goes back to 1 and pull-up is re-enabled, because an
                                // earlier short page may have set the mode to DISABLED.
                                adapter.removeAll();
                                curPage = 1;
                                refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                adapter.addData(data.getCareItemList());
                                adapter.notifyDataSetChanged();
                                // Only the exact string "0" counts as free here. A null or empty
                                // price shows as zero but leaves the button as it was.
                                if ("0".equals(data.getPrice())) {    //  免费计划的话接着医生是无法做开始和结束计划的
                                    if (sessionStatus == 3) {
                                        tv_submit.setVisibility(View.GONE);
                                    }
                                }
                                // This runs after the list holds fresh data, because doDaySub
                                // reads the adapter's data set.
                                doDaySub();
                            }
                        } else {
                            UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case BEGINSERVER:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            // The raw JSON is parsed into BaseResponse. On success the screen
                            // closes with RESULT_OK. If the body reports failure, the screen stays
                            // open and no message is shown.
                            BaseResponse baseResponse = JsonMananger.jsonToBean(String.valueOf(msg.obj), BaseResponse.class);
                            if (baseResponse.isSuccess()) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        } else {
                            UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case OVERSERVER:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse baseResponse = JsonMananger.jsonToBean(String.valueOf(msg.obj), BaseResponse.class);
                            if (baseResponse.isSuccess()) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        } else {
                            UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case FINDCAREPLANPAGE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // The pull indicator is stopped before the result is checked, so it also stops
                    // on a failed request.
                    refreshlistview.onRefreshComplete();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            FindCarePlanPageResponse findCarePlanPageResponse = (FindCarePlanPageResponse) msg.obj;
                            if (findCarePlanPageResponse.isSuccess()) {
                                // A page of fewer than 50 items, or none, is taken as the last
                                // one, and further pulls are turned off. For example, a reply with
                                // 50 items leaves pull-up on and raises curPage from 1 to 2, while
                                // a reply with 30 items adds them and then disables pull-up.
                                if (findCarePlanPageResponse.getData() == null
                                        || findCarePlanPageResponse.getData().size() < 50) {
                                    refreshlistview.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                                curPage = curPage + 1;
                                adapter.addData(findCarePlanPageResponse.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case UPDATESTARTTIME:
                case UPDATESCHEDULEDATE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            // Both date edits report success the same way and then reload the
                            // whole plan. The reload also resets the list and paging state.
                            UIHelper.ToastMessage(PlanOrderActivity.this, "修改成功！");
                            queryCarePlanByOrder();
                        }
                    } else {
                        UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }

    };
    /**
     * This is sent as the page number on each pull-up and goes up by one only after a successful
     * page reply.
     */
    private int curPage = 1;
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (mDialog != null) {
                mDialog.show();
            }
            // The page number is sent as a string. This request relies on carePlanId having been
            // set by the first query.
            HttpCommClient.getInstance().findCarePlanPage(context, mHandler, FINDCAREPLANPAGE, carePlanId,
                    curPage + "");
        }
    };

    public void onLeftClick(View view) {
        finish();
    }

    /**
     * Sent as packType when the treatment record screen is opened.
     */
    public final static int CAREPLANCODE = 33;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            if (sessionStatus == 3) {      //开始计划
                if (mDialog != null) {
                    mDialog.show();
                }
                // The plan starts with whatever startTime holds now: the server's date, a date the
                // user picked, or today's default.
                HttpCommClient.getInstance().beginService4Plan(context, mHandler, BEGINSERVER, orderid, startTime);
            } else if (sessionStatus == 15 || sessionStatus == 16) {
                // Ending a running plan asks for confirmation first. On confirm, either the
                // treatment record screen opens (recordStatus 1) or overServer is called.
                CustomDialog dialog = new CustomDialog.Builder(PlanOrderActivity.this,
                        new CustomDialog.CustomClickEvent() {

                            @Override
                            public void onDismiss(CustomDialog customDialog) {
                                customDialog.dismiss();
                            }

                            @Override
                            public void onClick(CustomDialog customDialog) {
                                customDialog.dismiss();
                                if (recordStatus == 1) {
                                    createTreatementRecord();
                                } else {
                                    if (mDialog != null) {
                                        mDialog.show();
                                    }
                                    // orderid is parsed as an int here, so it must be a decimal
                                    // integer string.
                                    HttpCommClient.getInstance().overServer(context, mHandler, OVERSERVER,
                                            Integer.parseInt(orderid));
                                }
                            }
                        }).setMessage("当前计划正在进行中，确认结束计划？").setPositive("确定").setNegative("取消").create();
                dialog.show();
            } else {
                // Reached for any status that is not 3, 15 or 16 while the button is enabled.
                UIHelper.ToastMessage(PlanOrderActivity.this, "当前患者尚未付款");
            }
        } else if (id == R.id.layout_starttime) {
            // The date currently shown is handed to the picker as its starting value.
            updateStartTime(tv_time.getText().toString());
        } else if (id == R.id.layout_drug) {
            Intent intent = new Intent(this, PlanMedicineManagerActivity.class);
            // carePlanId is sent under both keys. The result comes back to onActivityResult under
            // request code 126.
            intent.putExtra("careItemId", carePlanId);
            intent.putExtra("CarePlanId", carePlanId);
            intent.putExtra("orderId", orderid);
            intent.putExtra("editFlag", editFlag);
            intent.putExtra("from", PlanOrderActivity.class.getSimpleName());
            startActivityForResult(intent, 126);
        }
    }

    /**
     * Opens the treatment record screen by its action name. setPackage limits matching to this
     * app's own package, and request code 1 lets onActivityResult close this screen when that
     * screen returns 1.
     */
    private void createTreatementRecord() {
        Intent intent = new Intent();
        intent.setAction("com.bellalia.ui.treatment.CreateTreatementRecordActivity");
        intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
        intent.putExtra("orderId", orderid);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", "");
        intent.putExtra("packType", CAREPLANCODE);
        intent.putExtra("recordStatus", recordStatus);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        if (arg1 == RESULT_OK || arg1 == PlanMedicineOrderActivity.UDPATE_SUC_CODE) {
            queryCarePlanByOrder();
        }
        if (arg1 == 126) {
            queryCarePlanByOrder();
        }
        if (arg0 == 1 && arg1 == 1) {
            finish();
        }
    }

    /**
     * Does nothing until carePlanId is known. After that it opens a date picker that starts at
     * showTime.
     */
    public void updateStartTime(String showTime) {
        if (TextUtils.isEmpty(carePlanId)) {
            return;
        }
        TimeDialog timeDialog = new TimeDialog(this, showTime);
        timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(String time) {
                // With the "true" tag (no start date on the server yet), the chosen date is only
                // kept locally for the begin request. Otherwise the server is updated and mHandler
                // reloads the plan on success.
                if ("true".equals(String.valueOf(tv_time.getTag()))) {
                    tv_time.setText(time);
                    startTime = time;
                } else {
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    HttpCommClient.getInstance().updateStartTime(context, mHandler, UPDATESTARTTIME, carePlanId, time);
                }
            }
        });
        timeDialog.show();
    }

    /**
     * Public so that the adapter, which gets a reference to this activity in onCreate, can use it.
     * Both the old date and the newly picked date are sent, and a success reloads the plan.
     */
    public void updateScheduleDate(String schedulePlanId, String showTime) {
        TimeDialog timeDialog = new TimeDialog(this, showTime);
        final String oldTime = showTime;
        timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(String time) {
                if (mDialog != null) {
                    mDialog.show();
                }
                HttpCommClient.getInstance().updateScheduleDate(context, mHandler, UPDATESCHEDULEDATE,
                        schedulePlanId, oldTime, time);
            }
        });
        timeDialog.show();
    }

    /**
     * For each item, stores the absolute number of days between today and the item's date, using
     * dateSeqStr and falling back to dateSeq. It then scrolls to the closest item. For example, an
     * item 3 days in the past and one 5 days ahead get 3 and 5, so the first one is chosen.
     */
    private void doDaySub() {

        if (adapter.getDataSet() != null && adapter.getDataSet().size() > 0) {
            for (CareTemplateDetailDataNewCareItems bean : adapter.getDataSet()) {
                bean.setRecentDay(getDaySub(com.bellalia.common.utils.TimeUtils.getCurrentTimeSimple(),
                        bean.getDateSeqStr() == null ? bean.getDateSeq() : bean.getDateSeqStr()));
            }


            // Collections.min returns the first item with the smallest day count, and the loop
            // below finds its index by day count and id.
            CareTemplateDetailDataNewCareItems minGhnr = Collections.min(adapter.getDataSet(), new Comparator<CareTemplateDetailDataNewCareItems>() {
                @Override
                public int compare(CareTemplateDetailDataNewCareItems lhs, CareTemplateDetailDataNewCareItems rhs) {
                    return lhs.getRecentDay() < rhs.getRecentDay() ? -1 : (lhs.getRecentDay() == rhs.getRecentDay() ? 0 : 1);
                }

            });

            for (int i = 0; i < adapter.getDataSet().size(); i++) {
                if (adapter.getItem(i).getRecentDay() == minGhnr.getRecentDay() && adapter.getItem(i).getId() == minGhnr.getId()) {
                    position = i;
                    break;
                }
            }

            // The list position is index + 1 because the header view sits at position 0. The
            // scroll runs 1000 ms later on a Handler for the main thread.
            if (position > -1 && position < adapter.getDataSet().size()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ((ListView) refreshlistview.getRefreshableView()).smoothScrollToPosition(position + 1);
                    }
                }, 1000);
            }

        }
    }

    /**
     * Starts at -1 and holds the index found by doDaySub. It is a field so the delayed Runnable
     * can read it.
     */
    int position = -1;

    /**
     * @param date1 需要比较的时间 不能为空(null),需要正确的日期格式
     * @param date2 被比较的时间
     */
    public static long getDaySub(String date1, String date2) {
        long day = 0;
        // A new formatter is made on each call. Trailing text after the date part is ignored by
        // parse, so a date followed by a time still compares by day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = format.parse(date1);
            Date mydate = format.parse(date2);
            day = (mydate.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Math.abs(day);
    }

}
