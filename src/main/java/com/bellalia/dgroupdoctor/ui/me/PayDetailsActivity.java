/*
 * Shows the details of one payout: amount, time, bank name, account holder and card number.
 * onCreate reads the payout id from the "cashId" extra, then initView finds the views, sets the
 * title and back button, shows the progress dialog and requests the detail. The reply comes back
 * to mHandler under getCashDetail, which dismisses the dialog and fills the text views only when
 * arg1 is 1, obj is a GetCashResponse, isSuccess holds and getData is non-null.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetCashResponse;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 打款详情
 */

public class PayDetailsActivity extends BaseActivity implements View.OnClickListener{
    private TextView title;
    private Button back_btn;
    private TextView money,time,bank,account,bank_num;
    public static PayDetailsActivity instance = null;
    private String id;
    /**
     * What code that ties the getCashDetail request to its case in mHandler.
     */
    private final int getCashDetail = 111;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details);
        // Null if the extra is absent; passed unchanged to getCashDetail.
        id = getIntent().getStringExtra("cashId");
        initView();
    }
    private void initView() {
        title = (TextView) getViewById(R.id.title);
        back_btn = (Button) getViewById(R.id.back_btn);
        money = (TextView) getViewById(R.id.money); //打款金额
        time = (TextView) getViewById(R.id.time); //打款时间
        bank = (TextView) getViewById(R.id.bank); //银行名称
        account = (TextView) getViewById(R.id.account); //姓名
        bank_num = (TextView) getViewById(R.id.bank_num); //银行卡号

        title.setText("打款详情");
        back_btn.setOnClickListener(this);

        // Shown before the request is sent; the handler dismisses it when the reply arrives.
        if (mDialog != null) mDialog.show();
        HttpCommClient.getInstance().getCashDetail(context, mHandler, getCashDetail, id);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so it is the one id handled.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case getCashDetail:
                    // Dismissed before the outcome is checked, so any reply with this what code
                    // closes the dialog.
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetCashResponse res = (GetCashResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    // Money is in hundredths of a yuan, so 12345 becomes 123.45
                                    // and shows as "123.45元".
                                    BigDecimal yuan = BigDecimal.valueOf(res.getData().getMoney(), 2);
                                    // The "0.00" pattern keeps two decimals and a leading zero, so
                                    // a value of 5 shows as "0.05元" and 100 as "1.00元".
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    String totalMoney = "" + df.format(yuan);
                                    money.setText(totalMoney + "元");
                                    // createDate is turned into display text by
                                    // TimeUtils.s_long_2_str.
                                    time.setText(TimeUtils.s_long_2_str(res.getData().getCreateDate()));
                                    bank.setText(res.getData().getBankName());
                                    account.setText(res.getData().getUserRealName());
                                    String bankId = res.getData().getBankID();
                                    // A null or empty card number leaves bank_num with whatever
                                    // text the layout gave it.
                                    if (bankId!=null && !bankId.isEmpty()) {
                                        bank_num.setText(bankId);
                                    }

                                }
                            }
                        } else {
                            UIHelper.ToastMessage(PayDetailsActivity.this, msg.obj + "");
                        }

                    }
                    break;
            }
        }
    };
}
