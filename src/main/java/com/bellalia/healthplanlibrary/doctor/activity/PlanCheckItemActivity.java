/*
 * Shows one check item of a follow-up plan. When the intent carries a non-empty careItemId, it
 * requests the item's detail. The handler fills the time, reminders and title from the reply,
 * keeps the concerned item ids of the first check, and asks CheckProjectHelper for that check's
 * targets. loadCheckTarget then keeps only the targets whose ids are among those concerned ids,
 * and shows or hides the attention section to match. Without a careItemId no request is made, and
 * only the title extra and a fixed first-day label appear.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthPlanCheckSuggestItemAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CheckSuggestItemResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetCheckItemDetailResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CheckProjectListener;
import com.bellalia.healthplanlibrary.doctor.utils.helper.CheckProjectHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访计划-检查项目
 * */
public class PlanCheckItemActivity extends BaseActivity implements View.OnClickListener,
        CheckProjectListener.SetCheckProject {

    private TextView tv_time;
    private LinearLayout attention_patient_lay;
    private NoScrollerListView listview;
    private CheckProjectHelper helper;
    private HealthPlanCheckSuggestItemAdapter adapter;
    private TextView tv_desc;

    /**
     * Holds only the filtered targets. It is replaced by a new list on each loadCheckTarget call.
     */
    private List<CheckSuggestItemResponse.DataBean> list;
    private TextView tv_title;
    private String careItemId;
    private String type;
    private String title;
    /**
     * Null until the detail reply arrives with at least one check. While it is null or empty,
     * loadCheckTarget shows no targets at all.
     */
    private List<String> listConcernedItemIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_check_item);
        careItemId = getIntent().getStringExtra("careItemId");
        title = getIntent().getStringExtra("title");
        tv_time = getViewById(R.id.tv_time);
        tv_time.setFocusable(true);
        tv_desc = getViewById(R.id.tv_desc);

        tv_title = getViewById(R.id.tv_title);
        attention_patient_lay = getViewById(R.id.attention_patient_lay);
        listview = getViewById(R.id.listview);

        // The activity is also passed in as the listener; it implements the SetCheckProject
        // callbacks, including loadCheckTarget.
        helper = CheckProjectHelper.getHelper(this, this);
        adapter = new HealthPlanCheckSuggestItemAdapter(this);
        listview.setAdapter(adapter);

        // A null or empty careItemId skips the network call entirely, so the dialog is never shown
        // on that path.
        if (careItemId != null && !careItemId.equals("")) {
            if (mDialog != null) {
                mDialog.show();
            }
            // The reply arrives in mHandler as GETCHECKITEMDETAIL.
            HttpCommClient.getInstance().getCheckItemDetail(context, mHandler, GETCHECKITEMDETAIL, careItemId, "1");
        } else {
            if (title != null) {
                tv_title.setText(title);
            }
            tv_time.setText("第一天");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETCHECKITEMDETAIL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 == 1 marks a successful reply. Otherwise obj is turned into toast text.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetCheckItemDetailResponse res = (GetCheckItemDetailResponse) msg.obj;
                            if (res.getData() != null) {
                                tv_time.setText(res.getData().getCheckTimeStr());
                                tv_desc.setText(res.getData().getReminders());
                                // Only the first check is used. A null or empty checks list leaves
                                // the title and listConcernedItemIds untouched and sends no target
                                // request.
                                if (res.getData() != null && res.getData().getChecks() != null && res.getData().getChecks().size() > 0) {
                                    tv_title.setText(res.getData().getChecks().get(0).getName());
                                    listConcernedItemIds = res.getData().getChecks().get(0).getConcernedItemIds();
                                }
                                if (res.getData() != null && res.getData().getChecks() != null && res.getData().getChecks().size() > 0) {
                                    // Asks for the first check's targets, which are handled in
                                    // loadCheckTarget.
                                    helper.getCheckTarget(res.getData().getChecks().get(0).getId());
                                }
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };
    /**
     * A final int with a literal initializer is a compile-time constant, so it is valid as a case
     * label even though it is declared after the handler.
     */
    private final int GETCHECKITEMDETAIL = 234;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper != null)
            helper.onDestory();
    }

    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void commitCheckProject(boolean isSuccess) {

    }

    @Override
    public void loadCheckTarget(List<CheckSuggestItemResponse.DataBean> list) {
        mDialog.dismiss();
        List<CheckSuggestItemResponse.DataBean> ls = new ArrayList<CheckSuggestItemResponse.DataBean>();
        // The filter keeps the helper's order. For example, concerned ids [a, c] and targets [a,
        // b, c] show a then c. Null or empty concerned ids leave ls empty and hide the section.
        if (listConcernedItemIds != null && listConcernedItemIds.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (listConcernedItemIds.contains(list.get(i).getId())) {
                    ls.add(list.get(i));
                }
            }
        }
        this.list = ls;
        // ls is never null, so emptiness alone picks the branch.
        if (this.list != null && !this.list.isEmpty()) {
            attention_patient_lay.setVisibility(View.VISIBLE);
            adapter.setDataSet(ls);
            adapter.notifyDataSetChanged();
        } else {
            attention_patient_lay.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.removeAll();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailed(String message) {

    }
}
