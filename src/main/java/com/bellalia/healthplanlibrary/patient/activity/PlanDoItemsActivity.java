/*
 * Shows a patient's pending plan tasks for one order in a pull-to-refresh list and opens the right
 * screen when a task is tapped. onCreate reads the order, group, patient and session ids from the
 * launching intent and calls request(GETPATIENTUNFINISHED). That request code pairs with
 * doInBackground, which fetches the tasks by orderId, and with onSuccess and onFailure, which fill
 * the adapter and close the dialog and refresh spinner. Questionnaire, scale and survey taps hand
 * on every pending task of those kinds as JSON and close this screen. Check-sheet taps either list
 * several sheets or ask the server whether a single sheet is already finished.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.PatientPlanChecksItemObj;
import com.bellalia.healthplanlibrary.patient.Constants;
import com.bellalia.healthplanlibrary.patient.adapter.PlanDoItemsAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedData;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 患者端的待办任务
 */
public class PlanDoItemsActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView mPullToRefreshListView;
    private PlanDoItemsAdapter adapter;
    private TextView tv_title, tv_health_plan;
    /**
     * Request code that ties this screen's one fetch together across request, doInBackground,
     * onSuccess and onFailure; any other code goes to the base class or is ignored.
     */
    private final int GETPATIENTUNFINISHED = 22331;
    private String popUnfinishedData;


    /**
     * These empty defaults are replaced in onCreate, and getStringExtra yields null for any extra
     * the caller did not supply.
     */
    private String orderId = "";
    private String groupId = "";
    private String patientId = "";
    private String sessionStatus = "";
    /**
     * Static, so it can be set without a reference to this instance; onResume reloads once when it
     * is true.
     */
    public static boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_do_items_layout);

        orderId = getIntent().getStringExtra("orderId");
        groupId = getIntent().getStringExtra("groupId");
        patientId = getIntent().getStringExtra("patientId");
        sessionStatus = getIntent().getStringExtra("sessionStatus");


        initView();
        // The dialog opened here is dismissed by onSuccess or onFailure for the same request code.
        mDialog.show();
        request(GETPATIENTUNFINISHED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // Cleared before reloading so that later resumes do not fetch again unless the flag is
            // set anew.
            needRefresh = false;
            mDialog.show();
            request(GETPATIENTUNFINISHED);
        }
    }

    private void initView() {
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_health_plan = (TextView) getViewById(R.id.tv_health_plan);
        tv_health_plan.setOnClickListener(this);
        mPullToRefreshListView = (PullToRefreshListView) getViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setShowIndicator(false);
        // Only pull-down refresh is enabled; its callback re-runs the same fetch without the
        // dialog, and the spinner is stopped in the result callbacks.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new PlanDoItemsAdapter(context);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                request(GETPATIENTUNFINISHED);
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The inner ListView counts the pull-to-refresh header as position 0, so tapped
                // position 1 maps to data index 0.
                PatientUnfinishedData data = adapter.getDataSet().get(position - 1);
                // Type codes 10, 30, 40 and 50 each open a different screen; a tap on any other
                // type does nothing.
                switch (data.getType()) {
                    case 10://调查问卷
                        Intent quesIntent = new Intent(context, PlanExam1Activity.class);
                        // The extra carries all pending types 10, 30 and 40 as JSON, not only the
                        // tapped task; finish() then closes this list.
                        quesIntent.putExtra("popUnfinishedData", getUnfinishedList(adapter.getDataSet()));
                        quesIntent.putExtra("patientId", patientId);
                        quesIntent.putExtra("careItemId", data.getId());
                        quesIntent.putExtra("type", "" + data.getType());
                        startActivity(quesIntent);
                        finish();
                        break;
                    case 30://量表
                        Intent scalIntent = new Intent(context, PlanExam1Activity.class);
                        scalIntent.putExtra("popUnfinishedData", getUnfinishedList(adapter.getDataSet()));
                        scalIntent.putExtra("patientId", patientId);
                        scalIntent.putExtra("careItemId", data.getId());
                        // Assumes every type 30 task carries a life scale item, since its id and
                        // version are read without a null check.
                        scalIntent.putExtra("questionId", data.getLifeScaleItem().getLifeScaleId());
                        scalIntent.putExtra("questionVersion", data.getLifeScaleItem().getVersion());
                        scalIntent.putExtra("type", "" + data.getType());
                        startActivity(scalIntent);
                        finish();
                        break;
                    case 40://调查表
                        Intent i = new Intent(context, PlanExamActivity.class);
                        i.putExtra("popUnfinishedData", getUnfinishedList(adapter.getDataSet()));
                        i.putExtra("careItemId", data.getId());
                        // Likewise assumes every type 40 task carries a survey item for its name,
                        // id and version.
                        i.putExtra("title", data.getSurveyItem().getSurveyName());
                        i.putExtra("questionId", data.getSurveyItem().getSurveyId());
                        i.putExtra("questionVersion", data.getSurveyItem().getVersion());
                        i.putExtra("patientId", patientId);
                        startActivity(i);
                        finish();
                        break;
                    case 50://检查单
                        // A check-sheet task with no check item or an empty check list falls
                        // through and nothing opens.
                        if (data.getCheckItem() != null && data.getCheckItem().getChecks() != null && data.getCheckItem().getChecks().size() > 0) {
                            // Taken from the first check before branching, and final so the
                            // network callback below can capture it; only the single-check branch
                            // uses it.
                            final String checkItemId = data.getCheckItem().getChecks().get(0).getCheckItemId();
                            if (data.getCheckItem().getChecks().size() > 1) {// 多个检查单
                                // Each check becomes a name and id pair stamped with this screen's
                                // order and group ids; unlike the other types, this list screen
                                // stays open.
                                List<PatientPlanChecksItemObj> lpo = new ArrayList<>();
                                for (int checkIndex = 0; checkIndex < data.getCheckItem().getChecks().size(); checkIndex++) {
                                    PatientPlanChecksItemObj obj = new PatientPlanChecksItemObj();
                                    obj.setCheckItemName(data.getCheckItem().getChecks().get(checkIndex).getName());
                                    obj.setCheckItemId(data.getCheckItem().getChecks().get(checkIndex).getCheckItemId());
                                    obj.setOrderId(orderId);
                                    obj.setGroupId(groupId);
                                    lpo.add(obj);
                                }
                                Intent checkItemsIntent = new Intent(context, PatientPlanCheckItemsActivity.class);
                                // The cast picks the Serializable overload of putExtra; ArrayList
                                // is serializable.
                                checkItemsIntent.putExtra("listChecks", (Serializable) lpo);
                                context.startActivity(checkItemsIntent);
                            } else {
                                //用这个请求做判断 true就进入检查项报告详情, false就进入支付
                                HashMap<String, String> params = new HashMap<>();
                                params.put("checkItemId", checkItemId);
                                // The server decides the route: isCheckItemFinish true opens the
                                // report, anything else opens payment.
                                QuiclyHttpUtils.request(Constants.IS_CHECK_BILL_FINISH, params, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                                    @Override
                                    public void call(boolean success, BaseResponse result, String jsonStr) {
                                        if (!success) {
                                            ToastUtil.showToast(context, "网络请求失败，请稍后再试" + jsonStr);
                                            return;
                                        }

                                        // If parsing throws, for example when "data" or its flag
                                        // is missing, hasUpload stays false and the payment screen
                                        // opens.
                                        boolean hasUpload = false;
                                        JSONObject object = null;
                                        try {
                                            object = JSON.parseObject(jsonStr).getJSONObject("data");
                                            hasUpload = object.getBoolean("isCheckItemFinish");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (hasUpload) {
                                            Intent reportIntent = new Intent(context, BloodNormalActivity.class);
                                            reportIntent.putExtra("title", data.getCheckItem().getChecks().get(0).getCheckName());
                                            // object is non-null here, because hasUpload can only
                                            // be true after it was read from object.
                                            reportIntent.putExtra("checkUpId", object.getString("checkUpId"));
                                            reportIntent.putExtra("patientId", object.getString("patientId"));
                                            context.startActivity(reportIntent);
                                        } else  {
                                            Intent orderDetail = new Intent();
                                            // Opens the payment detail screen by action name,
                                            // limited to this app's own package by setPackage.
                                            orderDetail.setAction("ui.pay.PateintDetailActivity");
                                            orderDetail.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getPackageName());
                                            orderDetail.putExtra("gid", groupId);
                                            orderDetail.putExtra("orderId", orderId);
                                            orderDetail.putExtra("checkItemId", checkItemId);
                                            context.startActivity(orderDetail);
                                        }
                                    }
                                });
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Keeps only the task types 10, 30 and 40 and serialises them with JsonMananger, preserving
     * order; for example, types 10, 50, 30 give a list of the 10 and 30 tasks. A null or empty
     * input yields an empty list serialised.
     */
    private String getUnfinishedList(List<PatientUnfinishedData> list) {

        List<PatientUnfinishedData> list1 = new CopyOnWriteArrayList<>();
        if (null != list && list.size() > 0) {
            for (PatientUnfinishedData data : list) {
                if (data.getType() == 30 || data.getType() == 10
                        || data.getType() == 40) {
                    list1.add(data);
                }
            }
        }
        return JsonMananger.beanToJson(list1);
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        Object result = null;
        switch (requsetCode) {
            case GETPATIENTUNFINISHED:
                PatientAction action = new PatientAction(context);
                // Only orderId is sent; the group, patient and session ids are not part of this
                // fetch.
                result = action.getPatientUnfinished(orderId);
                break;
            default:
                // Request codes this screen does not own are passed to the base class.
                result = super.doInBackground(requsetCode);
                break;
        }
        return result;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GETPATIENTUNFINISHED:
                // A null result leaves the list as it was, but the spinner and dialog below are
                // still closed.
                if (null != result) {
                    PatientUnfinishedResponse res = (PatientUnfinishedResponse) result;
                    if (res.isSuccess()) {
                        // Replaces the whole data set, so a refresh shows the server's list as it
                        // is now rather than appending.
                        adapter.setDataSet(res.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        UIHelper.ToastMessage(this, res.getResultMsg());
                    }
                }
                // The fetch can come from either a pull-down or the dialog path, so both the
                // spinner and the dialog are closed when active.
                if (mPullToRefreshListView.isRefreshing()){
                    mPullToRefreshListView.onRefreshComplete();
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The base class handles the failure first; the list keeps its previous data and only the
        // loading indicators are closed here.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GETPATIENTUNFINISHED:
                if (mPullToRefreshListView.isRefreshing()){
                    mPullToRefreshListView.onRefreshComplete();
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes this screen without setting a result.
     */
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.tv_health_plan) {
            // Started with request code 0; the plan screen's reply is handled in onActivityResult.
            Intent tv_intent = new Intent(this, PlanOderActivity.class);
            tv_intent.putExtra("orderid", orderId);
            tv_intent.putExtra("gid", groupId);
            tv_intent.putExtra("sessionStatus", sessionStatus);
            startActivityForResult(tv_intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the plan screen returns OK with a "help" extra, this screen passes a new "help"
        // result up to its own caller and closes.
        if (resultCode == RESULT_OK) {
            if (data.hasExtra("help")) {
                Intent intent = new Intent();
                intent.putExtra("help", "help");
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }
}
