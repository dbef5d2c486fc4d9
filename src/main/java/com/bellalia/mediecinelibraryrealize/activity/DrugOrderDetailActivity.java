/*
 * Shows the drug lines of one sales order in a list and opens a detail dialog for a tapped row.
 * The order id comes from the launching intent, and initData shows a loading dialog and issues
 * request code GET_SALES_LOG_LIST_BY_ORDER_ID. doInBackground and onSuccess both switch on that
 * code: the first fetches the sales log for mSalesOrderId and the second loads the returned
 * DrugBean list into mAdapter. onCreate has to run initVariable and initView before initData,
 * because the request reads the order id and its result is written into the adapter.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.DrugOrderDetailAdapter;
import com.bellalia.mediecinelibraryrealize.entity.DrugBean;
import com.bellalia.mediecinelibraryrealize.model.results.GetSalesLogBySalesIdResponse;
import com.bellalia.mediecinelibraryrealize.view.GetDrugDetailDialog;

import java.util.List;

public class DrugOrderDetailActivity extends BaseActivity {

    /**
     * Request code shared by initData, doInBackground and onSuccess to pair this fetch with its
     * result.
     */
    private static final int GET_SALES_LOG_LIST_BY_ORDER_ID = 1001;


    private DrugOrderDetailAdapter mAdapter;

    private String mSalesOrderId;

    private ListView mDrugDetailListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
        initData();
    }

    private void initVariable() {
        // Is null when the caller sets no "salesOrderId" extra, and is passed on unchanged to the
        // fetch.
        mSalesOrderId = getIntent().getStringExtra("salesOrderId");
    }

    private void initView() {
        setContentView(R.layout.activity_order_detail_layout);
        ((TextView) findViewById(R.id.tv_title)).setText("订单详情");
        mDrugDetailListView = (ListView) findViewById(R.id.detail_list_view);

        mAdapter = new DrugOrderDetailAdapter(this);

        mDrugDetailListView .setAdapter(mAdapter);
        mDrugDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes every adapter item is a DrugBean, as set from the response data
                // in onSuccess.
                DrugBean bean = (DrugBean) mAdapter.getItem(position);
                GetDrugDetailDialog dialog = new GetDrugDetailDialog(DrugOrderDetailActivity.this, bean);
                dialog.show();
            }
        });


        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        showLoadingDialog();
        request(GET_SALES_LOG_LIST_BY_ORDER_ID);
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        switch (requsetCode) {
            case GET_SALES_LOG_LIST_BY_ORDER_ID:
                return mAction.getSalesLogListBySalesOrderId(mSalesOrderId);
        }
        // Any other code is left to the base class.
        return super.doInBackground(requsetCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GET_SALES_LOG_LIST_BY_ORDER_ID:

                // The loading dialog is closed before the result is checked. A null result or one
                // of another type then leaves the list unchanged and shows no message.
                closeLoadingDialog();

                if (result != null && result instanceof GetSalesLogBySalesIdResponse) {

                    GetSalesLogBySalesIdResponse response = (GetSalesLogBySalesIdResponse) result;

                    if (response.isSuccess()) {

                        List<DrugBean> data = response.getData();
                        mAdapter.setData(data);
                        // Redraws the list with the newly set rows.
                        mAdapter.notifyDataSetChanged();

                    }else {
                        // An unsuccessful response shows the server's own message, and the list
                        // keeps its old contents.
                        ToastUtil.showToast(this,response.getResultMsg());
                    }

                }
                break;
        }
    }
}
