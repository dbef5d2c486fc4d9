/*
 * Shows the fee items of one order and their total price. initView reads the orderId extra and
 * binds the list to FeeItemDetailAdapter. onCreate then queries the order's fee bill through
 * HttpCommClient, with mHandler and QUERYFEE. mHandler sums price times count over the returned
 * service items into totalPrice, shows that total, and gives the same items to the adapter.
 */
package com.bellalia.dgroupdoctor.ui.feeitem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.FeeItemDetailAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.QueryFeeBillByOrderData;
import com.bellalia.dgroupdoctor.http.bean.QueryFeeBillByOrderResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FeeItemDetailsActivity extends BaseActivity {
    private TextView mTitle, total;
    private NoScrollerListView fee_list;
    private String orderId;
    /**
     * Running sum in cents; only handleMessage changes it.
     */
    private int  totalPrice;
    private FeeItemDetailAdapter mAdapter;
    /**
     * Tag that handleMessage matches to pick out the fee bill reply.
     */
    private final int QUERYFEE=12211;
    private List<String> strings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_item_details);
        initView();
        // Runs after initView, which fills orderId from the Intent; in the other order the query
        // would get a null id.
        HttpCommClient.getInstance().queryFeeBillByOrder(context,mHandler,QUERYFEE,orderId);
    }


    private void initView() {
        orderId=getIntent().getStringExtra("orderId");
        mTitle = (TextView) getViewById(R.id.title);
        fee_list =getViewById(R.id.fee_list);
        total = (TextView) getViewById(R.id.total);
        getViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter=new FeeItemDetailAdapter(this);

        fee_list.setAdapter(mAdapter);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERYFEE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // When arg1 is not 1, or the response holds no data or no items, nothing is
                    // shown: there is no toast, and the total and list keep their initial state.
                    if (msg.arg1 == 1) {
                     if (msg.obj!=null){
                         QueryFeeBillByOrderResponse res = (QueryFeeBillByOrderResponse)msg.obj;
                         if (res.getData()!=null&&res.getData().getServiceItem()!=null){
                             for (QueryFeeBillByOrderData.ServiceItem serviceItem : res.getData().getServiceItem()) {
                                 // Price in cents is multiplied by count and summed in cents,
                                 // e.g. price 1550, count 2 gives 3100. totalPrice
                                 // starts at 0 and is never reset, so it holds one bill only while
                                 // onCreate makes the single query.
                                 totalPrice += serviceItem.getPrice()*serviceItem.getCount();

                             }
                             // Shows the sum in yuan with a yuan sign, e.g. "¥31.00".
                             total.setText("¥"+BigDecimal.valueOf(totalPrice, 2).toPlainString());
                             // The adapter gets the items just summed, so the list rows and the
                             // total come from the same data.
                             mAdapter.setDataSet(res.getData().getServiceItem());
                             mAdapter.notifyDataSetChanged();
                         }
                     }

                    }

                    break;
            }
        }
    };
}
