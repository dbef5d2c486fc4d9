/*
 * Lets the user drill down a tree of check items. Each instance lists the children of the parentId
 * it was started with, and tapping a branch opens another instance one level deeper. Every
 * instance registers with ExitSelHospital, and the chain calls exit on it once a leaf is picked.
 * The chosen leaf is stored under the key SelectAttention through CommonUitls, replacing any
 * earlier choice. initData reads that stored set back and hands the selected ids to the adapter
 * for marking.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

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
import com.bellalia.healthplanlibrary.doctor.adapter.CheckItemAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseByDeptResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.utils.ExitSelHospital;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CheckItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Tags the suggestion request so the handler can match its reply through msg.what.
     */
    private final int SEARCH_CHECK_ITEM_RESULT = 1000;
    private Button btn_back;
    private TextView tv_title;
    private ClearEditText search_edit;
    private TextView tv_search_result;
    private NoScrollerListView results_listview;
    private RelativeLayout group_personal_data_top;

    private CheckItemAdapter adapter;
    private String parentId;

    /**
     * Holds at most one item, the leaf picked on this screen. It is created on the first pick and
     * cleared and reused after that.
     */
    List<DiseaseType> expertise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_item);
        bindViews();

        // Registers this screen with the shared ExitSelHospital instance; onItemClick calls exit
        // on that instance after a leaf is chosen.
        ExitSelHospital.getInstance().addActivity(this);

        // A missing extra leaves parentId null, and the request receives that null unchanged.
        parentId = getIntent().getStringExtra("parentId");
        adapter = new CheckItemAdapter(context);
        results_listview.setAdapter(adapter);
        results_listview.setOnItemClickListener(this);

        // requestData fills the rows from the server, while initData marks rows that are already
        // stored as selected. initData needs no reply, so it runs right away.
        requestData();
        initData();

    }

    private void requestData() {
        mDialog.show();
        HttpCommClient.getInstance().getCheckSuggest(context, mHandler, SEARCH_CHECK_ITEM_RESULT, parentId);
    }

    private void bindViews() {
        group_personal_data_top = (RelativeLayout) findViewById(R.id.group_personal_data_top);

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckItemActivity.this.finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);

        search_edit = (ClearEditText) findViewById(R.id.search_edit);
        tv_search_result = (TextView) findViewById(R.id.tv_search_result);
        results_listview = (NoScrollerListView) findViewById(R.id.results_listview);

    }

    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH_CHECK_ITEM_RESULT:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // On failure arg1 is not 1, and msg.obj is shown as text.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            DiseaseByDeptResponse res = (DiseaseByDeptResponse) msg.obj;
                            if (res.isSuccess()) {
                                List<DiseaseType> list = res.getData();
                                // Rows are replaced rather than appended, so a repeated request
                                // does not duplicate them.
                                adapter.removeAll();
                                adapter.addData(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(CheckItemActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the tapped row from the adapter's data set by its list position.
        DiseaseType bean = (DiseaseType) adapter.getDataSet().get(position);
        // A branch opens a new instance keyed by its own id; a leaf ends the chain.
        if (!bean.isLeaf()) {
            Intent intent = new Intent(context, CheckItemActivity.class);
            intent.putExtra("parentId", bean.getId());
            intent.putExtra("deptName", bean.getName());
            startActivity(intent);
        } else {
            // Disabled leaves are neither saved nor close the chain.
            if (!bean.isDisable()){
                // Clearing before adding keeps a single selected item in the stored set.
                CommonUitls.clearSelectAttention("SelectAttention");
                CommonUitls.addSelectAttention(bean, "SelectAttention");
                if (expertise == null) {
                    expertise = new ArrayList<DiseaseType>();
                } else if (!expertise.isEmpty()) {
                    expertise.clear();
                }
                expertise.add(bean);
                // Reloads the stored selection so the adapter marks the new pick before the chain
                // is exited.
                initData();
                ExitSelHospital.getInstance().exit();
            }
        }
    }

    private void initData() {

        // hashSet holds the stored items, while hashset collects only their ids for the adapter.
        HashSet<DiseaseType> hashSet = CommonUitls.getSelectAttention("SelectAttention");
        HashSet<String> hashset = new HashSet<String>();
        List<DiseaseType> data = new ArrayList<>();
        // A null or empty stored set leaves the id set empty, so no rows are marked.
        if (hashSet != null && hashSet.size() > 0) {
            for (DiseaseType type : hashSet) {
                data.add(type);
                hashset.add(type.getId());
            }
        }

        adapter.setHashset(hashset);
        adapter.notifyDataSetChanged();
    }
}
