/*
 * Shows the doctor's groups and their life-scale questionnaires in an expandable list, loaded by
 * one request for the current user's id. onCreate builds the views and adapter, then sends the
 * request. The reply comes back on mHandler under REQUEST_CODE, where the adapter's data is
 * replaced and the remembered group is reopened. Only one group stays open at a time, and its
 * index in position decides which group the next load expands. Tapping a child starts
 * InterrogationPlanItemListActivity for a result, and a RESULT_OK reply under ADDITEM closes this
 * screen too.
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

import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.AddInterrogationExpandAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindGroupLifeScaleListByDoctorItemData;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindGroupLifeScaleListByDoctorResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GroupLifeScaleList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加问诊列表
 *
 */
public class AddInterrogationListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Tags the list request so handleMessage can match its reply through msg.what.
     */
    public static final int REQUEST_CODE = 0x17;
    /**
     * Request code for the plan item screen; onActivityResult closes this screen when that screen
     * returns RESULT_OK.
     */
    public static final int ADDITEM = 0x18;
    public static final int PACKCAREADD =26;

    private TextView tv_title;
    private TextView right_menu;
    private ExpandableListView refreshlistview;
    private AddInterrogationExpandAdapter adapter;

    private List<FindGroupLifeScaleListByDoctorItemData> data = new ArrayList<>();
    /**
     * Index of the last expanded group. It starts at 0, so the first load opens the first group.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_add_interrogation_layout);
        initView();
        initData();
    }

    private void initData() {
        sendRequest();
    }

    private void initView(){
        tv_title = (TextView) getViewById(R.id.tv_title);
        right_menu = (TextView) getViewById(R.id.right_menu);
        right_menu.setOnClickListener(onClickListener);
        // The adapter starts over the empty data list; the real rows arrive later through setData
        // in the handler.
        adapter = new AddInterrogationExpandAdapter(this,data);
        refreshlistview = (ExpandableListView) getViewById(R.id.refreshlistview);
        // Passing null removes the default expand indicator.
        refreshlistview.setGroupIndicator(null);
        refreshlistview.setAdapter(adapter);
        refreshlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                position = groupPosition;
                // Collapses every other group so that at most one stays open.
                for (int i=0; i<adapter.getGroupCount();i++){
                    if (groupPosition != i){
                        refreshlistview.collapseGroup(i);
                    }
                }

            }
        });
        refreshlistview.setOnChildClickListener(onChildClickListener);
    }

    private TextView.OnClickListener onClickListener = new TextView.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.right_menu){
                Intent intent = new Intent();
                intent.setAction("com.bellalia.ui.WebActivity");
                // setPackage limits resolution of this implicit intent to activities in this app's
                // own package.
                intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
                intent.putExtra("url", Constants.API_BASE_URL + "web/attachments/beginner_guide/newCheckTable.html");
                intent.putExtra("noCache", true);
                startActivity(intent);
            }
        }
    };

    public void onLeftClick(View v) {
        finish();
    }
    private void sendRequest() {

        // mDialog is not set in this class, hence the null check before showing it.
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().findGroupLifeScaleListByDoctor(context, mHandler, REQUEST_CODE, DoctorHelper.method.getUserId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Closing after a successful add also takes the user past this list, back to the screen
        // that opened it.
        if (requestCode == ADDITEM && resultCode == RESULT_OK){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        sendRequest();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {


        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_CODE:
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    // arg1 of 1 marks a delivered response; any other value is ignored here
                    // without a message.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            FindGroupLifeScaleListByDoctorResponse res = (FindGroupLifeScaleListByDoctorResponse)msg.obj;
                            if (res.isSuccess()){
                                // A missing or empty list leaves the rows already shown in place.
                                if (res.getData() != null && res.getData().size() > 0){
                                    refreshlistview.setAdapter(adapter);

                                    adapter.setData(res.getData());
                                    // The line after this expands the group at position, which
                                    // runs the expand listener again and collapses the others.
                                    adapter.notifyDataSetChanged();
                                    //默认展开
                                    refreshlistview.expandGroup(position);
                                }

                            }else
                                UIHelper.ToastMessage(AddInterrogationListActivity.this ,String.valueOf(msg.obj));
                        }
                    }
                    break;
            }
        }
    };

    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Intent intent = new Intent(AddInterrogationListActivity.this,InterrogationPlanItemListActivity.class);
            // Each extra reads the child from the adapter again. The child must be a
            // GroupLifeScaleList and its group a FindGroupLifeScaleListByDoctorItemData, or the
            // casts fail.
            intent.putExtra("lifeScaleId",((GroupLifeScaleList) adapter.getChild(groupPosition,childPosition)).getLifeScaleId());
            intent.putExtra("version",((GroupLifeScaleList) adapter.getChild(groupPosition,childPosition)).getVersion());
            intent.putExtra("noCache", true);
            // from carries this class's full name, so the next screen can tell where it was opened
            // from.
            intent.putExtra("from",AddInterrogationListActivity.this.getClass().getName());
            intent.putExtra("groupId",((FindGroupLifeScaleListByDoctorItemData) adapter.getGroup(groupPosition)).getGroupId());
            intent.putExtra("title",((GroupLifeScaleList) adapter.getChild(groupPosition,childPosition)).getTitle());
            startActivityForResult(intent,ADDITEM);

            // Returning false reports the click as not consumed.
            return false;
        }
    };
}
