/*
 * Lists the hospitals for the signed-in user's company and opens the charge-item screen for the
 * one tapped. onCreate inflates and binds the views, then shows the loading dialog and sends one
 * request through the HTTP client. The result comes back to mHandler with what set to
 * CHOOSE_OPERATION_HOSPITAL: an arg1 of 1 carries an OperationHospitalResponse, and any other
 * value carries an error text. On success the adapter's data is replaced. A tap passes the chosen
 * entry to ChooseChargeItemActivity as the "hospital" extra.
 */
package com.bellalia.dgroupdoctor.ui.home.charges;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ChooseHospitalAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.OperationHospitalData;
import com.bellalia.dgroupdoctor.http.bean.OperationHospitalResponse;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.List;

public class ChooseOperationHospitalActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code given to the HTTP client and matched in mHandler, so the two must stay equal.
     */
    private static final int CHOOSE_OPERATION_HOSPITAL = 1001;
    private ChooseHospitalAdapter mChooseHospitalAdapter;

    @Nullable
    @Bind(R.id.title)
    TextView mTitleTv;
    @Nullable
    @Bind(R.id.hospital_refresh_listview)
    PullToRefreshListView mRefreshListView;

    @Nullable
    @OnClick(R.id.back_btn)
    void onBackBtnClicked() {
        finish();
    }

    /**
     * The loading dialog is dismissed first, whatever the outcome, so neither success nor failure
     * leaves it showing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHOOSE_OPERATION_HOSPITAL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // On success, a response with null data leaves the list as it was. Any other
                    // arg1 treats obj as the message to toast.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof OperationHospitalResponse) {
                            OperationHospitalResponse res = (OperationHospitalResponse) msg.obj;
                            List<OperationHospitalData> data = res.getData();
                            if (data != null) {
                                mChooseHospitalAdapter.setDataSet(data);
                                mChooseHospitalAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(context, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * setContentView must come before ButterKnife.bind, because bind looks the views up in the
     * inflated layout. Otherwise the fields used below are still null.
     */
    private void initView() {
        setContentView(R.layout.activity_charges_choose_hospital);
        ButterKnife.bind(this);
        mTitleTv.setText("选择线下执业医院");
        mChooseHospitalAdapter = new ChooseHospitalAdapter(this);
        mRefreshListView.setAdapter(mChooseHospitalAdapter);
        mRefreshListView.setOnItemClickListener(this);
    }

    /**
     * The dialog shown here is dismissed in mHandler. The company id comes from the stored user
     * record for the user id kept in UserSp.
     */
    private void initData() {
        mDialog.show();
        String companyId = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId("")).getCompanyId();
        HttpCommClient.getInstance().chooseOperationHospital(context, mHandler, CHOOSE_OPERATION_HOSPITAL, companyId);
    }

    /**
     * PullToRefreshListView puts its refresh header at position 0, so list positions run one ahead
     * of adapter indices. For example, tapping the first hospital gives position 1, which is read
     * as index 0. The entry must be Serializable for the cast to succeed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ChooseChargeItemActivity.class);
        intent.putExtra("hospital", (Serializable) mChooseHospitalAdapter.getDataSet().get(position - 1));
        startActivity(intent);
    }
}
