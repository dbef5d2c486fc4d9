/*
 * Shows one care-plan order: a header with the plan's name, price, diseases, medication-care
 * entry, doctor group and remaining help count, and below it a paged list of care items. onCreate
 * and onResume (when needRefresh is set) start GROUPINFO and GETREMAINTIME. Either outcome of
 * GROUPINFO leads to QUERYCARETEMPLATEDETAIL, which fills the header and first page, then requests
 * doctor avatars and scrolls to the item dated nearest today. Pulling up loads more pages with
 * FINDCAREPLANPAGE. The end-plan button asks for confirmation before FINISHSERVICEBYPATIENT.
 * docIds and useridList gather doctor ids across these responses.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.PlanOrderAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.CareTemplateDetailDataNew;
import com.bellalia.healthplanlibrary.patient.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.patient.http.bean.CommonResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.DoctoreRatios;
import com.bellalia.healthplanlibrary.patient.http.bean.FindCarePlanPageResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindDoctorInfoGroupResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetRemainTimeResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GroupInfoRespose;
import com.bellalia.healthplanlibrary.patient.http.bean.GroupUser;
import com.bellalia.healthplanlibrary.patient.http.bean.QueryCarePlanByOrderNewResponse;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.mediecinelibraryrealize.activity.AdviceCareActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlanOderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private String gid;
    private String from;
    private String userid;
    private String orderid;
    /**
     * Comma-separated doctor ids, each followed by a comma, so two doctors give "a,b,". It is sent
     * to findDoctorInfoGroup and passed to HealthDoctorActivity. It is never cleared, so on reload
     * useridList is what keeps ids from being added twice.
     */
    private StringBuilder docIds;
    private TextView tv_title, tv_disease, tv_name, tv_price, tv_desc, tv_remain_chance;
    private ImageView img_head1, img_head2, img_head3;
    private TextView tv_doctornum, tv_countcare, tv_countcarenot;
    private LinearLayout layout_doctor;
    private View layout_header;
    private TextView tv_submit;
    /**
     * Ids already appended to docIds, used to skip duplicates. Its size is the doctor count shown
     * in tv_doctornum.
     */
    private List<String> useridList;

    /**
     * When set true, the next onResume clears it and reloads the group info and remaining count.
     */
    public static boolean needRefresh = false;

    /**
     * Each code passed to request selects the call made in doInBackground and the branch taken in
     * onSuccess and onFailure.
     */
    private final int GROUPINFO = 232;
    private final int QUERYCARETEMPLATEDETAIL = 2342;
    private final int GETREMAINTIME = 2343;
    private final int FINDCAREPLANPAGE = 2344;
    private final int FINISHSERVICEBYPATIENT = 324;
    private final int GET_HEALTHCARE_CODE = 5001;

    private PlanOrderAdapter adapter;
    private PullToRefreshListView refreshlistview;

    /**
     * Taken from the plan's template id and sent with curPage to fetch further pages of care
     * items.
     */
    private String carePlanId;
    /**
     * Sent to AdviceCareActivity as its carePlanId extra. It stays empty until the plan detail has
     * loaded.
     */
    private String templateId = "";
    private List<DoctoreRatios> doctoreRatios;
    /**
     * Page to ask for on the next pull-up. The plan detail response supplies page 1 and sets this
     * to 2. Each successful extra page adds one.
     */
    private int curPage = 1;
    private String sessionStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_health_plan_order_layout);
        orderid = getIntent().getStringExtra("orderid");
        gid = getIntent().getStringExtra("gid");
        sessionStatus = getIntent().getStringExtra("sessionStatus");
        from = getIntent().getStringExtra("from");
        userid = JumpHelper.method.getUserId();
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        tv_title.setText("关怀历程");
        layout_header = LayoutInflater.from(this).inflate(R.layout.patient_health_plan_order_head_layout, null);
        tv_disease = (TextView) getViewById(layout_header, R.id.tv_disease);
        tv_name = (TextView) getViewById(layout_header, R.id.tv_name);
        tv_price = (TextView) getViewById(layout_header, R.id.tv_price);
        tv_desc = (TextView) getViewById(layout_header, R.id.tv_desc);
        tv_remain_chance = (TextView) getViewById(layout_header, R.id.tv_remain_chance);
        layout_doctor = (LinearLayout) getViewById(layout_header, R.id.layout_doctor);
        layout_doctor.setOnClickListener(this);
        img_head1 = (ImageView) getViewById(layout_header, R.id.img_head1);
        img_head2 = (ImageView) getViewById(layout_header, R.id.img_head2);
        img_head3 = (ImageView) getViewById(layout_header, R.id.img_head3);
        tv_doctornum = (TextView) getViewById(layout_header, R.id.tv_doctornum);
        tv_countcarenot = (TextView) getViewById(layout_header, R.id.tv_countcarenot);
        tv_countcare = (TextView) getViewById(layout_header, R.id.tv_countcare);
        getViewById(layout_header, R.id.layout_doctorcare).setOnClickListener(this);
        tv_submit = (TextView) getViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_submit.setText("结束计划");
        tv_submit.setVisibility(View.GONE);
        docIds = new StringBuilder();
        useridList = new CopyOnWriteArrayList<>();
        adapter = new PlanOrderAdapter(context, this);
        adapter.setSessionStatus(sessionStatus);
        adapter.setGid(gid);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        // The header is the list's first row, so item index i sits at list position i + 1.
        // doDaySub relies on this offset when it scrolls.
        refreshlistview.getRefreshableView().addHeaderView(layout_header);
        refreshlistview.setOnItemClickListener(this);
        refreshlistview.setAdapter(adapter);
        refreshlistview.setFocusable(false);
        // Only pull-from-end is enabled, so onPullDownToRefresh is never used. FINDCAREPLANPAGE
        // switches this to DISABLED on the last page.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshlistview.setOnRefreshListener(onRefreshListener2);
        // The end-plan button appears only for session status "15" or "16". Otherwise it stays
        // hidden as set above.
        if ("15".equals(sessionStatus) || "16".equals(sessionStatus)) {
            tv_submit.setVisibility(View.VISIBLE);
        }
        // The shared progress dialog stays up until a response handler dismisses it. GROUPINFO
        // success leaves it showing for the plan query that follows.
        if (null != mDialog) {
            mDialog.show();
        }
        request(GROUPINFO);
        request(GETREMAINTIME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            if (null != mDialog) {
                mDialog.show();
            }
            request(GROUPINFO);
            request(GETREMAINTIME);
        }
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction action = new PatientAction(context);
        switch (requsetCode) {
            case GROUPINFO:
                return action.groupInfo(gid, userid);
            case QUERYCARETEMPLATEDETAIL:
                return action.findCarePlanByOrder(orderid);
            case GETREMAINTIME:
                return action.getRemainTime(orderid);
            case FINDCAREPLANPAGE:
                return action.findCarePlanPage(carePlanId, curPage);
            case FINISHSERVICEBYPATIENT:
                return action.finishServiceByPatient(orderid, userid);
            case GET_HEALTHCARE_CODE:
                // String.valueOf turns the builder's current contents, trailing comma included,
                // into the id list.
                return action.findDoctorInfoGroup(orderid, String.valueOf(docIds));
            default:
                return super.doInBackground(requsetCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        switch (requestCode) {
            case GET_HEALTHCARE_CODE:
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (null != obj) {
                    FindDoctorInfoGroupResponse res = (FindDoctorInfoGroupResponse) obj;
                    if (res.isSuccess()) {
                        // Fills the three avatar slots by how many doctors came back. One doctor
                        // goes to img_head3. Two go to img_head1 and img_head2. Three fill
                        // img_head1 to img_head3 in order. More than three, or none, leaves every
                        // slot unchanged.
                        if (res.getData().size() > 0) {
                            if (res.getData().size() == 1) {
                                for (int i = 0; i < res.getData().size(); i++) {
                                    if (0 == i) {
                                        ImageLoader.getInstance().displayImage(res.getData().get(i).getHeadPicFileName(), img_head3, CommonUitls.getPlanOptions());
                                    }
                                    if (1 == i) {
                                        ImageLoader.getInstance().displayImage(res.getData().get(i).getHeadPicFileName(), img_head2, CommonUitls.getPlanOptions());
                                    }
                                    if (2 == i) {
                                        ImageLoader.getInstance().displayImage(res.getData().get(i).getHeadPicFileName(), img_head1, CommonUitls.getPlanOptions());
                                    }
                                }
                            } else if (res.getData().size() == 2) {
                                for (int i = 0; i < res.getData().size(); i++) {
                                    if (0 == i) {
                                        ImageLoader.getInstance().displayImage(res.getData().get(i).getHeadPicFileName(), img_head1, CommonUitls.getPlanOptions());
                                    }
                                    if (1 == i) {
                                        ImageLoader.getInstance().displayImage(res.getData().get(i).getHeadPicFileName(), img_head2, CommonUitls.getPlanOptions());
                                    }
                                    if (2 == i) {
                                        ImageLoader.getInstance().displayImage(res.getData().get(i).getHeadPicFileName(), img_head3, CommonUitls.getPlanOptions());
                                    }
                                }
                            } else if (res.getData().size() == 3) {
                                for (int i = 0; i < res.getData().size(); i++) {
                                    if (0 == i) {
                                        ImageLoader.getInstance().displayImage(res.getData().get(i).getHeadPicFileName(), img_head1, CommonUitls.getPlanOptions());
                                    }
                                    if (1 == i) {
                                        ImageLoader.getInstance().displayImage(res.getData().get(i).getHeadPicFileName(), img_head2, CommonUitls.getPlanOptions());
                                    }
                                    if (2 == i) {
                                        ImageLoader.getInstance().displayImage(res.getData().get(i).getHeadPicFileName(), img_head3, CommonUitls.getPlanOptions());
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, res.getResultMsg());
                    }
                }
                break;
            case GROUPINFO:
                if (null != obj) {
                    GroupInfoRespose res = (GroupInfoRespose) obj;
                    if (res.isSuccess()) {
                        if (res.getData() != null) {
                            if (res.getData().getUserList() != null) {
                                for (GroupUser bean : res.getData().getUserList()) {
                                    // The current user and non-doctor members are skipped. Each
                                    // remaining doctor id is added once to both docIds and
                                    // useridList.
                                    if (!bean.getId().equals(userid)) {
                                        if (bean.getUserType() == 3) {//医生
                                            if (!useridList.contains(bean.getId())) {
                                                docIds.append(bean.getId()).append(",");
                                                useridList.add(bean.getId());
                                            }
                                        }
                                    }
                                }


                            }
                        }
                    }
                }
                //获取方案
                request(QUERYCARETEMPLATEDETAIL);
                break;
            case FINISHSERVICEBYPATIENT:
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (null != obj) {
                    CommonResponse res = (CommonResponse) obj;
                    if (res.isSuccess()) {
                        Intent intent = new Intent();
                        intent.setAction("action.receive.overplan.success");
                        sendBroadcast(intent);  // 通知计划已结束
                        finish();
                    } else {
                        UIHelper.ToastMessage(context, res.getResultMsg());
                    }
                }
                break;
            // Builds the whole header and the first page. It also resets paging to page 2 with
            // pull-up enabled again, so a reload after needRefresh starts paging over.
            case QUERYCARETEMPLATEDETAIL:
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (null != obj) {
                    QueryCarePlanByOrderNewResponse res = (QueryCarePlanByOrderNewResponse) obj;
                    if (res.isSuccess()) {
                        if (res.getData() != null) {
                            curPage = 2;
                            refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            CareTemplateDetailDataNew data = res.getData();
                            carePlanId = data.getTemplateId();
                            adapter.setPatientId(data.getPatientId());
                            adapter.setGid(gid);
                            adapter.setOrderId(orderid);
                            tv_name.setText(data.getCareName());
                            // The price comes in cents and is shown in yuan, so "12345" shows
                            // ￥123.45. A null or empty price shows ￥0.
                            long price = Long.valueOf((data.getPrice() != null && !data.getPrice().equals("")) ? data.getPrice() : "0");
                            // A whole-yuan price drops the decimals, so "500" shows ￥5. Otherwise
                            // two decimals are kept, so "1205" shows ￥12.05.
                            tv_price.setText("￥" + (price % 100 == 0 ? String.valueOf(price / 100) : BigDecimal.valueOf(price, 2).toPlainString()));
                            tv_desc.setText(data.getCareDesc());
                            if (data.getDiseaseTypes() != null && data.getDiseaseTypes().size() > 0) {
                                String disease = "所属病种：";
                                for (int i = 0; i < data.getDiseaseTypes().size(); i++) {
                                    // Each name is followed by a comma. The substring below cuts
                                    // at the last comma, so names A and B show as the label
                                    // followed by "A,B".
                                    disease += data.getDiseaseTypes().get(i).getName() + ",";
                                }
                                tv_disease.setText(disease.substring(0, disease.lastIndexOf(",")));
                                tv_disease.setVisibility(View.VISIBLE);
                            } else {
                                tv_disease.setVisibility(View.GONE);
                            }

                            // The medication-care row is enabled and shows the medicine name only
                            // when the count is non-empty, not "0" once trimmed, and a recipe id
                            // exists. Otherwise the row is disabled and shows a fixed
                            // not-generated label, while the count text is still shown.
                            if (!TextUtils.isEmpty(data.getCount()) && !data.getCount().trim().equals("0") && !TextUtils.isEmpty(data.getRecipeId())) {//有医嘱
                                tv_countcare.setText("用药关怀 (" + data.getCount() + ")");
                                getViewById(R.id.layout_doctorcare).setEnabled(true);
                                getViewById(R.id.ivnot).setVisibility(View.VISIBLE);
                                tv_countcare.setTextColor(getResources().getColor(R.color.gray_aaaaaa));
                                tv_countcarenot.setText(data.getMedicalName());
                                tv_countcarenot.setVisibility(View.VISIBLE);
                            } else {
                                getViewById(R.id.ivnot).setVisibility(View.GONE);
                                getViewById(R.id.layout_doctorcare).setEnabled(false);
                                tv_countcare.setText("用药关怀 (" + data.getCount() + ")");
                                tv_countcarenot.setVisibility(View.VISIBLE);
                                tv_countcarenot.setText("未生成");
                                tv_countcare.setTextColor(getResources().getColor(R.color.gray_aaaaaa));
                            }
                            templateId = data.getTemplateId();
                            // The list is replaced rather than appended, so a reload does not
                            // duplicate items.
                            adapter.removeAll();
                            adapter.addData(data.getCareItemList());
                            adapter.notifyDataSetChanged();

                            doctoreRatios = data.getDoctoreRatios();
                            // Doctors from the plan's ratios join those found in the group info,
                            // again without duplicates. The avatar request is made only when at
                            // least one ratio exists, so it sees ids from both sources.
                            if (doctoreRatios != null && doctoreRatios.size() > 0) {
                                for (DoctoreRatios b : doctoreRatios) {
                                    if (!useridList.contains(b.getUserId())) {
                                        docIds.append(b.getUserId()).append(",");
                                        useridList.add(b.getUserId());
                                    }
                                }
                                request(GET_HEALTHCARE_CODE);
                                for (DoctoreRatios b : doctoreRatios) {
                                    // The label uses the first ratio with group type 1 for the
                                    // group name. The number is the count of distinct doctor ids
                                    // collected so far.
                                    if (b.getGroupType() == 1) {
                                        tv_doctornum.setText(b.getDoctoreName() + "专家组 (" + useridList.size() + ")");
                                        break;
                                    }
                                }
                            }
                            doDaySub();
                        }
                    } else {
                        UIHelper.ToastMessage(context, res.getResultMsg());
                    }
                }
                break;
            // Appends one further page of items. A null page, or one with fewer than 50 items, is
            // treated as the last, and pull-up is disabled. curPage still advances.
            case FINDCAREPLANPAGE:
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                refreshlistview.onRefreshComplete();
                if (null != obj) {
                    FindCarePlanPageResponse res = (FindCarePlanPageResponse) obj;
                    if (res.isSuccess()) {
                        // When getData is null this returns before reaching adapter.addData.
                        if (res.getData() == null || res.getData().size() < 50) {
                            refreshlistview.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        curPage++;
                        adapter.addData(res.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        UIHelper.ToastMessage(context, res.getResultMsg());
                    }
                }
                break;
            case GETREMAINTIME:
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (null != obj) {
                    GetRemainTimeResponse res = (GetRemainTimeResponse) obj;
                    if (res.isSuccess()) {
                        // The remaining count is inserted into the plan_help_format string
                        // resource and rendered as HTML.
                        tv_remain_chance.setText(Html.fromHtml(getString(R.string.plan_help_format, (res.getData() + ""))));
                    } else {
                        UIHelper.ToastMessage(context, res.getResultMsg());
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GET_HEALTHCARE_CODE:
                break;
            case GROUPINFO:
                //获取方案
                request(QUERYCARETEMPLATEDETAIL);
                break;
            case QUERYCARETEMPLATEDETAIL:
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case FINDCAREPLANPAGE:
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                refreshlistview.onRefreshComplete();
                break;
            case FINISHSERVICEBYPATIENT:
            case GETREMAINTIME:
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
        }
    }

    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_doctor:
                // docIds is assigned in onCreate, so after creation this check passes and the
                // doctor list always opens.
                if (docIds != null) {
                    Intent intent = new Intent(this, HealthDoctorActivity.class);
                    intent.putExtra("gid", gid);
                    intent.putExtra("orderId", orderid);
                    intent.putExtra("docIds", String.valueOf(docIds));
                    startActivity(intent);
                }
                break;
            case R.id.layout_doctorcare:
                Intent intentCareInfo = new Intent(this, AdviceCareActivity.class);
                // The template id is sent under the carePlanId key.
                intentCareInfo.putExtra("carePlanId", templateId);
                startActivity(intentCareInfo);
                break;
            case R.id.tv_submit:
                // Confirmation dialog for ending the plan. Cancelling only closes it. Confirming
                // closes it, shows progress and sends the finish request. On success a broadcast
                // is sent and this screen closes.
                CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {

                    @Override
                    public void onDismiss(CustomDialog customDialog) {
                        customDialog.dismiss();
                    }

                    @Override
                    public void onClick(CustomDialog customDialog) {
                        customDialog.dismiss();
                        if (null != mDialog) {
                            mDialog.show();
                        }
                        request(FINISHSERVICEBYPATIENT);
                    }
                }).setMessage("计划正在执行中，您确定结束计划？结束后您不会再收到计划相关提醒。")
                        .setPositive("确定").setNegative("取消")
                        .create();
                customDialog.show();

                break;

        }
    }

    /**
     * Item taps on the list do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (null != mDialog) {
                mDialog.show();
            }
            request(FINDCAREPLANPAGE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that returns RESULT_OK with a "help" extra makes this screen return the
        // same result with its own "help" extra, then close.
        if (resultCode == RESULT_OK && data.hasExtra("help")) {
            Intent intentResult = new Intent();
            intentResult.putExtra("help", "help");
            setResult(RESULT_OK, intentResult);
            finish();
        }
    }

    /**
     * Index in the adapter of the care item dated nearest today, or -1 before doDaySub finds one.
     * It is read by the delayed scroll.
     */
    int position = -1;

    /**
     * Marks each care item with its distance in days from today. It then finds the item with the
     * smallest distance and scrolls the list to it one second later. For distances 5, 2 and 9 the
     * min is index 1, and the scroll targets list position 2 past the header.
     */
    private void doDaySub() {
        if (adapter.getDataSet() == null || adapter.getDataSet().size() <= 0) {
            return;
        }
        for (CareTemplateDetailDataNewCareItems bean : adapter.getDataSet()) {
            // The text date is preferred when present, otherwise the plain date sequence is used.
            // Both must parse as yyyy-MM-dd, or getDaySub gives 0 and that item counts as today.
            bean.setRecentDay(getDaySub(TimeUtils.getCurrentTimeSimple(), bean.getDateSeqStr() == null ? bean.getDateSeq() : bean.getDateSeqStr()));
        }
        CareTemplateDetailDataNewCareItems minGhnr = Collections.min(adapter.getDataSet(), new Comparator<CareTemplateDetailDataNewCareItems>() {
            @Override
            public int compare(CareTemplateDetailDataNewCareItems lhs, CareTemplateDetailDataNewCareItems rhs) {
                return lhs.getRecentDay() < rhs.getRecentDay() ? -1 : lhs.getRecentDay() == rhs.getRecentDay() ? 0 : 1;
            }
        });
        for (int i = 0; i < adapter.getDataSet().size(); i++) {
            // Finds the first item that matches the minimum's distance and id. Collections.min
            // returns the first smallest element, so this normally lands on that same item.
            if (adapter.getItem(i).getRecentDay() == minGhnr.getRecentDay() && adapter.getItem(i).getId() == minGhnr.getId()) {
                position = i;
                break;
            }
        }
        if (position > -1 && position < adapter.getDataSet().size()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ListView) refreshlistview.getRefreshableView()).smoothScrollToPosition(position + 1);
                }
            }, 1000);
        }
    }

    /**
     * Parses both strings as yyyy-MM-dd and returns the whole days between them, ignoring order:
     * dates three days apart give 259200000 ms / 86400000 = 3. If either string fails to parse,
     * the error is printed and 0 is returned.
     */
    public static long getDaySub(String beginDateStr, String endDateStr) {
        long day = 0L;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date beginDate;
        Date endDate;
        try {
            beginDate = format.parse(beginDateStr);
            endDate = format.parse(endDateStr);
            // Integer division drops any part day left after the subtraction.
            day = (endDate.getTime() - beginDate.getTime()) / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Math.abs(day);
    }

}
