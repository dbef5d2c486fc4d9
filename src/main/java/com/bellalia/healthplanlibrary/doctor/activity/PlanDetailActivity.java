/*
 * Shows a care plan template: a header with name, price, description, help count and medication
 * count, above a pull-to-refresh list of care items. onCreate requests the template detail, and
 * its reply fills the header and the list and stores the plan id used for paging. Pulling up loads
 * further pages of 50 items, keyed by that plan id and curPage. The submit button adds the
 * template to the user's plans, then finishes with result code PACKCAREADD. All three network
 * replies arrive in one handler, keyed by their request codes.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanEditAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNew;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindCarePlanPageResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCarePlanByOrderNewResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;

public class PlanDetailActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView refreshlistview;

    private View layout_header;

    private TextView tv_submit;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_desc;
    private TextView tv_help;

    private LinearLayout layout_doctor;
    private TextView tv_time;
    private LinearLayout layout_line;
    private LinearLayout layout_drug;
    private TextView tv_drugnum;
    private TextView tv_drugtxt;
    private LinearLayout layout_line_drug;

    private PlanEditAdapter adapter;
    private String templateId;
    private String from;
    private String carePlanId;
    /**
     * Request codes that route replies inside mHandler. PACKCAREADD is public because it is also
     * the result code returned to the caller after a successful add.
     */
    private final int QUERYCARETEMPLATEDETAIL = 2342;
    private final int FINDCAREPLANPAGE = 2343;
    public static final int PACKCAREADD = 26;

    private CareTemplateDetailDataNew data;
    /**
     * Starts at 1 and advances only after a successful page reply. It is sent as a string.
     */
    private int curPage = 1;
    private TextView tv_title;

    /**
     * Only "0" keeps the submit button visible at start. The ifAdded value in the detail reply
     * later decides it again.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_detail_layout);
        templateId = getIntent().getStringExtra("templateId");
        status = getIntent().getStringExtra("status");
        from = getIntent().getStringExtra("from");
        initView();
        initData();
    }

    private void initData() {

        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();
        tv_submit.setOnClickListener(this);
        // Overridden just below by the status check.
        tv_submit.setVisibility(View.VISIBLE);

        layout_doctor.setVisibility(View.GONE);
        layout_line.setVisibility(View.GONE);
        tv_time.setVisibility(View.GONE);
        layout_drug.setOnClickListener(this);

        adapter = new PlanEditAdapter(context, this);
        refreshlistview.setAdapter(adapter);

        if("0".equals(status)){
            tv_submit.setVisibility(View.VISIBLE);
        }else{
            tv_submit.setVisibility(View.GONE);
        }
        queryCareTemplateDetail();
    }

    private void initView() {
        tv_title = getViewById(R.id.tv_title);
        tv_submit = getViewById(R.id.tv_submit);

        refreshlistview = (PullToRefreshListView) findViewById(R.id.refreshlistview);
        // Only pull-up loads more, and onPullDownToRefresh does nothing.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshlistview.setOnRefreshListener(onRefreshListener2);
        layout_header = LayoutInflater.from(this).inflate(R.layout.health_plan_detail_head_layout, null);
        tv_name = getViewById(layout_header, R.id.tv_name);
        tv_price = getViewById(layout_header, R.id.tv_price);
        tv_desc = getViewById(layout_header, R.id.tv_desc);
        tv_help = getViewById(layout_header, R.id.tv_help);

        layout_doctor = getViewById(layout_header, R.id.layout_doctor);
        tv_time = getViewById(layout_header, R.id.tv_time);
        layout_line = getViewById(layout_header, R.id.layout_line);

        layout_drug = getViewById(layout_header, R.id.layout_drug);
        tv_drugnum = getViewById(layout_header, R.id.tv_drugnum);
        tv_drugtxt = getViewById(layout_header, R.id.tv_drugtxt);
        layout_line_drug = getViewById(layout_header, R.id.layout_line_drug);

        // initView runs before initData sets the adapter. This keeps addHeaderView ahead of
        // setAdapter, which older Android ListView versions require.
        refreshlistview.getRefreshableView().addHeaderView(layout_header);
    }

    private void queryCareTemplateDetail() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().queryCareTemplate(context, mHandler, QUERYCARETEMPLATEDETAIL, templateId,
                JumpHelper.method.getUserId());
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERYCARETEMPLATEDETAIL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            QueryCarePlanByOrderNewResponse res = (QueryCarePlanByOrderNewResponse) msg.obj;
                            if (res.isSuccess()) {
                                data = res.getData();
                                // carePlanId is taken from the reply. A pull-up before this reply
                                // arrives would send a null id.
                                carePlanId = data.getTemplateId();
                                // Only an ifAdded of "0" shows submit. Null or any other value
                                // hides it.
                                if (data.getIfAdded() != null && data.getIfAdded().equals("0")) {
                                    tv_submit.setVisibility(View.VISIBLE);
                                } else {
                                    tv_submit.setVisibility(View.GONE);
                                }
                                tv_title.setText(data.getCareName());
                                tv_name.setText(data.getCareName());
                                // Price arrives as an integer count of hundredths and is shown
                                // with two decimal places. For example, "1999" shows ￥19.99; a
                                // null or empty price shows ￥0.00.
                                tv_price.setText("￥" + BigDecimal.valueOf(Integer.valueOf(data.getPrice() != null && !data.getPrice().equals("") ? data.getPrice() : "0"), 2).toPlainString());
                                tv_desc.setText(data.getCareDesc());
                                // The medication count is shown inside the label text.
                                tv_drugnum.setText("用药关怀（" + data.getCount() + "）");
                                tv_help.setText(Html.fromHtml(getString(R.string.plan_help_format, data.getHelpTimes())));
                                tv_drugtxt.setText(data.getMedicalName());
                                tv_help.setText(Html.fromHtml(getString(R.string.plan_help_format, data.getHelpTimes())));
                                // The detail reply replaces the whole list, while page replies go
                                // through addData.
                                adapter.setDataSet(data.getCareItemList());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            UIHelper.ToastMessage(PlanDetailActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(PlanDetailActivity.this, String.valueOf(msg.obj));
                    }
                    break;

                case PACKCAREADD:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                // The caller receives PACKCAREADD as the result code and can tell
                                // that a plan was added.
                                setResult(PACKCAREADD);
                                finish();
                            }
                        } else {
                            UIHelper.ToastMessage(PlanDetailActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(PlanDetailActivity.this, String.valueOf(msg.obj));
                    }
                    break;

                case FINDCAREPLANPAGE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Called on every page reply, success or not, so the pull indicator always
                    // resets.
                    refreshlistview.onRefreshComplete();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            FindCarePlanPageResponse res = (FindCarePlanPageResponse) msg.obj;
                            if (res.isSuccess()) {
                                // Pages hold up to 50 items. A full page of 50 keeps pull-up
                                // enabled and moves curPage on, for example from 1 to 2. A page of
                                // 12, or null data, disables pull-up for good.
                                if (res.getData() == null || (res.getData().size() < 50)) {
                                    refreshlistview.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                                curPage++;
                                adapter.addData(res.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            UIHelper.ToastMessage(PlanDetailActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(PlanDetailActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (mDialog != null) {
                mDialog.show();
            }
            // The first pull-up sends page "1". Each later pull sends the value advanced by the
            // previous successful reply.
            HttpCommClient.getInstance().findCarePlanPage(context, mHandler, FINDCAREPLANPAGE, carePlanId,
                    curPage + "");
        }
    };

    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {// 添加计划到我的计划单
            if (mDialog != null) {
                mDialog.show();
            }
            // The template id and the company id go with the add request, and the reply is handled
            // under PACKCAREADD.
            HttpCommClient.getInstance().packCareAdd(context, mHandler, PACKCAREADD, templateId, "3",
                    DoctorHelper.method.getCompanyId());
        } else if (id == R.id.layout_drug && data != null) {
            Intent intent = new Intent(this, PlanMedicineManagerActivity.class);
            // The careItemId extra carries the template id from the intent. CarePlanId carries the
            // template id returned in the reply.
            intent.putExtra("careItemId", templateId);
            intent.putExtra("CarePlanId", data.getTemplateId());
            startActivity(intent);
        }
    }

}
