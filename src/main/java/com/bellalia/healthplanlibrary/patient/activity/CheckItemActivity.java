/*
 * Browses a tree of check suggestions one level at a time. Each instance reads parentId from the
 * intent, asks HttpCommClient.getCheckSuggest for that level's children, and fills a
 * CheckItemAdapter in mHandler. Tapping a non-leaf opens another instance for the child's id.
 * Tapping a leaf stores it as the single selection, hands it to the host through
 * PatientHelper.method, and closes every screen registered with ExitSelHospital. Tapping the
 * search field opens AttentionSearchActivity, which ends the flow the same way.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.PatientHelper;
import com.bellalia.healthplanlibrary.patient.adapter.CheckItemAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.HttpCommClient;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseByDeptResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.utils.ExitSelHospital;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CheckItemActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    private RelativeLayout group_personal_data_top;
    private Button btn_back;
    private NoScrollerListView results_listview;
    private ClearEditText  search_edit;
    private TextView tv_title;
    private TextView tv_search_result;
    private CheckItemAdapter adapter;
    private String parentId;
    private String checkupId;

    /**
     * Sent as the request code and returned as msg.what, so it must match the case label in
     * mHandler.
     */
    private final int SEARCH_CHECK_ITEM_RESULT = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_item);
        bindViews();
        // Every opened level registers itself, so exit() after a leaf choice closes the whole
        // chain of levels.
        ExitSelHospital.getInstance().addActivity(this);
        search_edit.setOnClickListener(this);
        parentId = getIntent().getStringExtra("parentId");
        checkupId = getIntent().getStringExtra("checkupId");

        adapter = new CheckItemAdapter(context);
        results_listview.setAdapter(adapter);
        results_listview.setOnItemClickListener(this);

        // Both calls need the adapter created just above, since the reply handler and setHashset
        // write to it.
        requestData();
        initData();
    }

    private void bindViews() {
        group_personal_data_top = (RelativeLayout) findViewById(R.id.group_personal_data_top);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        search_edit = (ClearEditText) findViewById(R.id.search_edit);
        tv_search_result = (TextView) findViewById(R.id.tv_search_result);
        results_listview = (NoScrollerListView) findViewById(R.id.results_listview);
    }

    private void requestData() {
        mDialog.show();
        // mHandler is declared below, but as a field initializer it is built when the instance is
        // constructed, before onCreate reaches this call.
        HttpCommClient.getInstance().getCheckSuggest(context, mHandler, SEARCH_CHECK_ITEM_RESULT, parentId);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH_CHECK_ITEM_RESULT:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // A successful response replaces the rows. A non-success response, or an arg1
                    // of 1 with a null obj, leaves the list as it was and shows no message.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            DiseaseByDeptResponse res = (DiseaseByDeptResponse) msg.obj;
                            if (res.isSuccess()) {
                                List<DiseaseType> list = res.getData();
                                adapter.removeAll();
                                adapter.addData(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(CheckItemActivity.this, String.valueOf(msg.obj));
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as the index into the data set, with no header offset.
        DiseaseType bean = (DiseaseType) adapter.getDataSet().get(position);
        if(!bean.isLeaf()){
            // Non-leaf items open the next level of check items
            Intent intent = new Intent(context,CheckItemActivity.class);
            intent.putExtra("parentId", bean.getId());
            // Only parentId and deptName are passed on, so the child level loads the children of
            // the tapped item.
            intent.putExtra("deptName", bean.getName());
            startActivity(intent);
        }else {
            // A disabled leaf does nothing on tap.
            if (!bean.isDisable()) {
                //保存选择的关注模块
                CommonUitls.clearSelectAttention("SelectAttention");
                CommonUitls.addSelectAttention(bean, "SelectAttention");

                //跳转修改后清除缓存中旧数据
                if(expertise == null) {
                    expertise = new ArrayList<DiseaseType>();
                } else if(!expertise.isEmpty()) {
                    expertise.clear();
                }
                // expertise starts null on each instance, so here it is either created or emptied,
                // and then holds only the tapped leaf.
                expertise.add(bean);
                // Refreshes the adapter's selected-id set from the store just written, before the
                // screens close.
                initData();
                // The host receives a one-item list. exit() then finishes every registered
                // activity, including the parent levels.
                PatientHelper.method.updateCheckProject(expertise);
                ExitSelHospital.getInstance().exit();
            }
        }
    }

    /**
     * Copies the ids of the stored "SelectAttention" selection into a set for the adapter. A
     * missing or empty store gives an empty set. onCreate calls it right after the request is
     * sent, and a leaf tap calls it again.
     */
    private void initData() {
        HashSet<DiseaseType> set = CommonUitls.getSelectAttention("SelectAttention");
        HashSet<String> hashset = new HashSet<>();
        List<DiseaseType> list = new ArrayList<DiseaseType>();
        if(set != null && set.size() > 0){
            for(DiseaseType bean : set){
                list.add(bean);
                hashset.add(bean.getId());
            }
        }
        adapter.setHashset(hashset);
        adapter.notifyDataSetChanged();
    }

    /**
     * Chosen items for this instance only. It is never read from the cache here, so it stays null
     * until the first leaf tap.
     */
    List<DiseaseType> expertise;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The search field acts as a button: a click opens the free-text search screen instead of
        // editing in place.
        if (i == R.id.search_edit) {
            Intent intent = new Intent(CheckItemActivity.this, AttentionSearchActivity.class);
            startActivity(intent);
        }
    }
}
