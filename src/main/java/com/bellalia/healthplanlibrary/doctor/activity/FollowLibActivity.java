/*
 * Lists the doctor group's follow-up plan templates in an expandable list, opens a template's
 * detail screen, and adds a template to the group through packCareAdd. Server calls go through
 * HttpCommClient and come back on mHandler, keyed by msg.what. A successful add sets isUpdate and
 * reloads the list. isUpdate is the only state passed back to the caller: leaving by back press or
 * the left button returns ADDFOLLOWDOCTOR when it is set, and sets no result otherwise.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.FollowupExpandAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FollowItem;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryFollowTemplateResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Description  : 项目名称：随访计划库
 */

public class FollowLibActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Message codes that tell mHandler which request a reply belongs to; PACKCAREADD is also
     * matched as a result code in onActivityResult.
     */
    public static final int QUERYFOLLOWTEMPLATE = 564;
    public static final int PACKCAREADD = 26;
    /**
     * 添加患者返回
     */
    public static final int ADDFOLLOWDOCTOR = 234;
    public static final int REQUEST_CODE = 23;

    private TextView tv_title;
    private FollowupExpandAdapter adapter;
    private ExpandableListView refreshlistview;
    /**
     * Index of the last expanded group, reopened after each reload; starts at the first group.
     */
    private int position = 0;

    /**
     * 记录是否更新
     */
    private boolean isUpdate = false;
    private String tmplateId;//个案随访模板ID

    /**
     * Created on the main thread, so replies can update views directly; each case dismisses the
     * progress dialog first so it does not stay up after a reply.
     */
    private
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PACKCAREADD:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // A reply with any other arg1 than 1 shows the error text it carries.
                    if (msg.arg1 == 1) {
                        if (null != msg.obj) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                isUpdate = true;
                                sendRequest();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(FollowLibActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case QUERYFOLLOWTEMPLATE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (null != msg.obj) {
                            QueryFollowTemplateResponse res = (QueryFollowTemplateResponse) msg.obj;
                            if (res.isSuccess()) {
                                // Setting the adapter again resets which groups are expanded, so
                                // expandGroup reopens the group stored in position; with group 2
                                // open before an add, group 2 is open again after the reload.
                                refreshlistview.setAdapter(adapter);
                                adapter.setList(res.getData());
                                adapter.notifyDataSetChanged();
                                refreshlistview.expandGroup(position);
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(FollowLibActivity.this, String.valueOf(msg.obj));
                    }
                    // Also runs after a failed reply, so a failed first load with nothing in the
                    // adapter shows the notice asking for plans to be added in the group's admin
                    // backend.
                    if (adapter.getList() == null || adapter.getList().size() == 0) {
                        refreshlistview.setEmptyView(CommonUitls.getEmptyView(FollowLibActivity.this,
                                "医生集团当前没有随访计划，请在医生集团管理后台添加随访计划后使用。"));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_care_lib_layout);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("随访计划库");
        adapter = new FollowupExpandAdapter(this, this);
        refreshlistview = (ExpandableListView) getViewById(R.id.refreshlistview);
        refreshlistview.setGroupIndicator(null);
        refreshlistview.setAdapter(adapter);
        // Keeps at most one group open: expanding group 1 of four records 1 in position and
        // collapses groups 0, 2 and 3.
        refreshlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                position = groupPosition;
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        refreshlistview.collapseGroup(i);
                    }
                }
            }
        });
        sendRequest();
    }

    /**
     * The reply arrives as QUERYFOLLOWTEMPLATE and replaces the adapter's whole list for the
     * current company and user.
     */
    private void sendRequest() {
        if (mDialog != null) {
            mDialog.show();
        }
        //医生集团获取随访计划库
        HttpCommClient.getInstance().queryFollowTemplate(context, mHandler, QUERYFOLLOWTEMPLATE, DoctorHelper.method.getCompanyId(),
                DoctorHelper.method.getUserId());
    }

    @Override
    public void onBackPressed() {
        // The caller gets ADDFOLLOWDOCTOR only when something was added here or reported back from
        // a detail screen.
        if (isUpdate) {
            setResult(ADDFOLLOWDOCTOR);
        }
        finish();
    }

    public void onLeftClick(View view) {
        if (isUpdate) {
            setResult(ADDFOLLOWDOCTOR);
        }
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        sendRequest();
    }

    /**
     * 进入随访详情
     */
    public void itemNameClick(FollowItem data) {
        // The status is passed as text; the detail screen's reply is handled in onActivityResult
        // by result code, not by request code 1000.
        Intent intent = new Intent(FollowLibActivity.this, FollowDetailActivity.class);
        intent.putExtra("tmplateId", data.getTemplateId());
        intent.putExtra("status", String.valueOf(data.getStatus()));
        startActivityForResult(intent, 1000);
    }

    /**
     * 添加患者
     */
    public void addFollowDoctor(String tmplateId, String groupId) {
        // Sends the template id with the literal "4" and the group id; a successful PACKCAREADD
        // reply sets isUpdate and reloads the list.
        this.tmplateId = tmplateId;
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().packCareAdd(context, mHandler, PACKCAREADD, this.tmplateId, "4", groupId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning screen that reports PACKCAREADD marks the list changed and reloads it.
        if (resultCode == PACKCAREADD) {
            isUpdate = true;
            sendRequest();
        }
    }
}
