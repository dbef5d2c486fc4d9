/*
 * Shows the doctor's balance, pending income and total income, and links to the detail,
 * settlement, rule and payout history screens. onCreate sets the layout and binds the views, then
 * initData reads the doctor id and requests the income info, and initEvent lets a pull-down repeat
 * the same request. Both requests use message code 0, so mHandler treats the first load and a
 * refresh alike. It turns the amounts, which are counted in hundredths (分), into two-decimal text
 * and ends the refresh indicator.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.IncomeInfoResponse;
import com.bellalia.dgroupdoctor.ui.home.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 医生收入主界面
 */
public class DoctorIncomeActivity extends BaseActivity {

    @Nullable
    @Bind(R.id.income_balance_number)
    TextView mIncomeBalanceNumberTv;

    @Nullable
    @Bind(R.id.income_total_number)
    TextView mIncomeTotalNumberTv;

    @Nullable
    @Bind(R.id.unfinished_order_income_number)
    TextView mUnFinishedOrderIncomeNumberTv;

    @Nullable
    @Bind(R.id.refreshScrollView)
    PullToRefreshScrollView mPullToRefreshScrollView;


    /**
     * Runs on the main thread that created it, so it can update views; each request in this class
     * posts its result here with what 0.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // Dismisses only a dialog that exists and is showing, so a response never acts
                    // on an absent or closed dialog.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // An arg1 of 1 carries the parsed response, and a server-side failure inside
                    // it is shown through getResultMsg; any other arg1 shows obj as text, which
                    // String.valueOf turns into "null" when obj is null.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && (msg.obj instanceof IncomeInfoResponse)) {
                            IncomeInfoResponse res = (IncomeInfoResponse) msg.obj;
                            if (res.isSuccess()) {
                                /**
                                 * 余额
                                 */
                                long balance = res.getData().getBalance();
                                /***
                                 * 未完成订单 (待结算，统一单位为：分)
                                 */
                                long unbalance = res.getData().getUnbalance();
                                /**
                                 * 累计收入
                                 */
                                long totalIncome = res.getData().getTotalIncome();

                                // valueOf with scale 2 reads the long as hundredths without
                                // rounding: a balance of 12345 gives 123.45, 5 gives 0.05 and -150
                                // gives -1.50.
                                BigDecimal balanceIncome = BigDecimal.valueOf(balance, 2);
                                BigDecimal unbalanceIncome = BigDecimal.valueOf(unbalance, 2);
                                BigDecimal totalIncomeData = BigDecimal.valueOf(totalIncome, 2);


                                // The 0.00 pattern forces two decimals and a leading zero, so 0
                                // shows as 0.00 and 0.05 stays 0.05; the scale is already 2, so
                                // nothing is rounded.
                                DecimalFormat df = new DecimalFormat("0.00");
                                mIncomeBalanceNumberTv.setText(df.format(balanceIncome) + "");
                                mUnFinishedOrderIncomeNumberTv.setText(df.format(unbalanceIncome) + "");
                                mIncomeTotalNumberTv.setText(df.format(totalIncomeData) + "");
                            } else {
                                UIHelper.ToastMessage(DoctorIncomeActivity.this, res.getResultMsg());
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(DoctorIncomeActivity.this, String.valueOf(msg.obj));
                    }
                    // Reached on every outcome of code 0, so the pull-down indicator stops even on
                    // failure or an unexpected obj.
                    mPullToRefreshScrollView.onRefreshComplete();
                    break;
            }
        }

        ;
    };

    /**
     * Read once in initData and reused by each pull-down refresh.
     */
    private String mDoctorId;


    @Nullable
    @OnClick(R.id.back_btn)
    void OnBackBtnClick(View view) {
        finish();
    }

    @Nullable
    @OnClick(R.id.tv_right)
    void OnRightTvClick(View view) {
        Intent intent = new Intent(this, SettlementActivity.class);
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.income_rule_layout)
    void onIncomeRuleTvClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        // Passes the source code 6 and the rule page address as extras for WebActivity.
        intent.putExtra("WebActivityFrom", 6);
        intent.putExtra("WebActivity", Constants.INCOME_RULE);
        startActivity(intent);
    }

    //收入 balance
    @Nullable
    @OnClick(R.id.income_balance_layout)
    void onIncomeNumberLayoutClick(View view) {
        Intent intent = new Intent(this, BalanceDetailsActivity.class);
        startActivity(intent);
    }

    //未完成 unbalance
    @Nullable
    @OnClick(R.id.unfinished_order_income_layout)
    void onUnfinishedOrderIncomeLayoutClick(View view) {
        Intent intent = new Intent(this, CompleteIncomeDetailsActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    //累计收入 totalIncome
    @Nullable
    @OnClick(R.id.income_total_layout)
    void onCheckDetailLayoutClick(View view) {
        Intent intent = new Intent(this, DoctorIncomeCheckDetailActivity.class);
        startActivity(intent);
    }

    //打款记录
    @Nullable
    @OnClick(R.id.check_record_layout)
    void onCheckRecord(View view){
        startActivity(new Intent(this, DoctorIncomePaidHistoryActivity.class));
    }
    /**
     * Both callbacks only dismiss, so either button closes the dialog with no other effect.
     */
    private void showVerifyHintDialog() {
        CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog hintDialog) {
                hintDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog hintDialog) {
                hintDialog.dismiss();
            }
        }).setMessage("是否让导医把语音转换为文字？")
                .setPositive("去确认").setNegative("暂不处理").create();
        customDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initEvent uses the bound scroll view and the handler
        // writes into the bound TextViews.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_income_form);
        ButterKnife.bind(this);
    }

    private void initData() {
        // The dialog may be null; when it exists it stays up until mHandler handles the response.
        if (mDialog != null) {
            mDialog.show();
        }
        // Empty defaults are passed for a missing user id and token, and the request is sent with
        // whatever is stored.
        mDoctorId = UserSp.getInstance(context).getUserId("");
        HttpCommClient.getInstance().getIncomeInfo(context, mHandler, 0, UserSp.getInstance(context).getAccessToken(""), mDoctorId);
    }

    private void initEvent() {
        // OnRefreshListener2 gives pull-down and pull-up separate callbacks, and only pull-down
        // reloads.
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (mDialog != null) {
                    mDialog.show();
                }
                // The token is read again on each pull rather than cached, while the doctor id is
                // the one stored by initData.
                HttpCommClient.getInstance().getIncomeInfo(context, mHandler, 0, UserSp.getInstance(context).getAccessToken(""), mDoctorId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }
}
