/*
 * Shows the check items for one checkup and patient, both read from Intent extras, in a
 * non-scrolling list. onCreate binds the views, attaches a BloodNormalAdapter and sends one
 * request. mHandler receives the reply under GET_CHECK_ITEM and dismisses the dialog; on result
 * code 1 it swaps the adapter's rows for the returned list. The title takes the item name of the
 * first returned entry when that name isn't empty.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.BloodNormalAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.BloodNormalModel;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

public class BloodNormalActivity extends BaseActivity {

    /**
     * Tags the request so the handler can match its reply through msg.what.
     */
    private static final int GET_CHECK_ITEM = 100;

    private Button btn_back;
    private TextView tv_title;

    private PullToRefreshScrollView refreshScrollView;
    private NoScrollerListView listview;
    private RelativeLayout group_personal_data_top;
    private BloodNormalAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_normal);
        bindViews();

        // The adapter is attached before the request is sent, so the reply has a list to fill.
        mAdapter = new BloodNormalAdapter(this);
        listview.setAdapter(mAdapter);

        initData();
    }

    private void bindViews() {
        group_personal_data_top = (RelativeLayout) findViewById(R.id.group_personal_data_top);

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BloodNormalActivity.this.finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);

        listview = (NoScrollerListView) findViewById(R.id.listview);

    }

    private void initData() {
        String checkUpId = getIntent().getStringExtra("checkUpId");
        String patientId = getIntent().getStringExtra("patientId");
        // Unlike in the handler, mDialog is not null-checked here, so it must already exist when
        // onCreate reaches this point.
        mDialog.show();
        HttpCommClient.getInstance().getCheckItemByClassify(context, mHandler, GET_CHECK_ITEM, checkUpId, patientId);
    }

    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_CHECK_ITEM:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 of 1 means a response object arrived. Any other value shows msg.obj as
                    // a toast, and String.valueOf turns a null obj into the text null.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BloodNormalModel res = (BloodNormalModel) msg.obj;
                            // A result code other than 1 leaves the old rows and title unchanged
                            // and shows no message.
                            if (res.getResultCode() == 1){
                                List<BloodNormalModel.DataBean> list = res.getData();
                                if (list!=null&&list.size()>0){
                                  BloodNormalModel.DataBean info = list.get(0);
                                    if (!TextUtils.isEmpty(info.getItemName())){
                                        tv_title.setText(info.getItemName());
                                    }
                                }
                                // Rows are cleared and refilled even when the list is empty, so an
                                // empty reply empties the screen. A null list is passed to addData
                                // as it is.
                                mAdapter.removeAll();
                                mAdapter.addData(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(BloodNormalActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };
}
