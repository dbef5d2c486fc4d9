/*
 * Shows one month of a doctor's income as groups by business name, each group holding individual
 * income entries, in a pull-to-refresh list with a pinned header. initData reads the "money" and
 * "keyM" extras, shows the month total, and requests page 0 of that month's details through
 * HttpCommClient. initEvent registers the list callbacks and the pull handlers, which reset or
 * advance pageIndex and call getData. mHandler merges each reply page into the adapter the same
 * way the yearly screen does. Tapping an entry opens an order or payment detail screen depending
 * on the entry's log type.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.DoctorIncomeMonthListAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.IncomeMonthListData;
import com.bellalia.dgroupdoctor.http.bean.IncomeMonthListResponse;
import com.bellalia.dgroupdoctor.ui.order.OrderInfoDetailActivity;
import com.handmark.pulltorefresh.library.PinnedHeaderExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinHeaderExpandableListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 医生收入明细
 */


public class DoctorIncomeMonthActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    /**
     * Groups are OrderIncomeDetail items keyed by business name, and children are MIncomeList
     * entries. The handler fills this adapter, and the header and click callbacks read it.
     */
    private DoctorIncomeMonthListAdapter mDoctorIncomeMonthListAdapter;
    private String mDoctorId;
    /**
     * The month key received as "keyM". It appears in both titles and is sent with every detail
     * request.
     */
    private String mTime;
    /**
     * Zero-based page to request next. Pull-down resets it to 0, pull-up adds one, and a failed
     * reply steps it back down but not below 0.
     */
    private int pageIndex = 0;
    /**
     * Used only by doPageInfo to work out paging from the server's total; it is not sent with the
     * request.
     */
    private int pageSize = 5;
    @Bind(R.id.income_detail_month_title)
    @Nullable
    TextView mMonthIncomeTitleTv;
    @Bind(R.id.title)
    @Nullable
    TextView mTitleTv;

    @Bind(R.id.income_detail_refreshlistview)
    @Nullable
    PullToRefreshPinHeaderExpandableListView mPinnedHeaderListView;

    @OnClick(R.id.back_btn)
    @Nullable
    void OnBackBtnClick(View view) {
        finish();
    }

    @Bind(R.id.income_detail_month_number)
    @Nullable
    TextView mMonthIncomeNumberTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    /**
     * Only sets the layout and binds the fields. initData and initEvent both depend on the bound
     * views being present.
     */
    private void initView() {
        setContentView(R.layout.activity_income_month_detail);
        ButterKnife.bind(this);
    }

    /**
     * The money extra is treated as an amount with two implied decimal places. Example: 12345
     * becomes BigDecimal 123.45 and is shown as "123.45", 5 is shown as "0.05", and a missing
     * extra defaults to 0 and is shown as "0.00".
     */
    private void initData() {
        //初始化获取上个页面的值
        Intent intent = getIntent();
        long money = intent.getLongExtra("money", 0L);
        mTime = intent.getStringExtra("keyM");

        mTitleTv.setText(mTime + "收入");
        mMonthIncomeTitleTv.setText(mTime + "共计收入 (元)");
        BigDecimal v = BigDecimal.valueOf(money, 2);
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        String totalMoney = "" + df.format(v);
        mMonthIncomeNumberTv.setText("" + totalMoney);
        mDoctorId = UserSp.getInstance(context).getUserId("");

        if (mDialog != null) {
            mDialog.show();
        }
        // The 0 passed here matches the only msg.what value the handler processes. getData repeats
        // this call with the current pageIndex.
        HttpCommClient.getInstance().getIncomeDetail(context, mHandler, 0, UserSp.getInstance(context).getAccessToken(""), mDoctorId, mTime, pageIndex);
        mDoctorIncomeMonthListAdapter = new DoctorIncomeMonthListAdapter(context);
        // BOTH enables pull-down refresh and pull-up paging, which are handled in initEvent.
        mPinnedHeaderListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPinnedHeaderListView.getRefreshableView().setAdapter(mDoctorIncomeMonthListAdapter);
    }

    /**
     * Reuses mDoctorId and mTime stored by initData. Only pageIndex changes between calls.
     */
    private void getData() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().getIncomeDetail(context, mHandler, 0, UserSp.getInstance(context).getAccessToken(""), mDoctorId, mTime, pageIndex);
    }

    private void initEvent() {
        mPinnedHeaderListView.getRefreshableView().setOnChildClickListener(this);
        mPinnedHeaderListView.getRefreshableView().setOnGroupClickListener(this);
        mPinnedHeaderListView.getRefreshableView().setOnHeaderUpdateListener(this);
        mPinnedHeaderListView.getRefreshableView().setOnGroupClickListener(this, false);
        mPinnedHeaderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedHeaderExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
                pageIndex = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
                // pageIndex is advanced before the request. The handler undoes this if the reply
                // fails.
                pageIndex++;
                getData();
            }
        });

    }

    /**
     * Called after each update so that groups added by the latest page are shown expanded.
     */
    private void setExpandableListView() {
        for (int i = 0; i < mDoctorIncomeMonthListAdapter.getGroupCount(); i++) {
            mPinnedHeaderListView.getRefreshableView().expandGroup(i);
        }
    }

    /**
     * Same reply flow as the yearly screen. arg1 equal to 1 with a successful
     * IncomeMonthListResponse updates the list, and anything else shows a toast. No empty-list
     * placeholder is set here.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof IncomeMonthListResponse) {
                            IncomeMonthListResponse res = (IncomeMonthListResponse) msg.obj;
                            if (res.isSuccess()) {
                                IncomeMonthListData data = res.getData();
                                // A reply for page 0 empties the adapter, so a pull-down refresh
                                // replaces the entries instead of duplicating them.
                                if (pageIndex == 0) {
                                    mDoctorIncomeMonthListAdapter.removeAll();
                                }
                                List<IncomeMonthListData.OrderIncomeDetail> pageData = data.getPageData();
                                if (pageData != null && pageData.size() > 0) {
                                    // When the adapter is empty, the page is added as it is.
                                    // Otherwise, if the page's first group has the same business
                                    // name as the last loaded group, that group's entries are
                                    // appended through addChildData and the group is removed from
                                    // the page. Example: loaded [X, Y] plus page [Y2, Z], where Y2
                                    // has Y's name, ends as [Y with Y2's entries, Z].
                                    if (mDoctorIncomeMonthListAdapter.getData().size() == 0) {
                                        mDoctorIncomeMonthListAdapter.addDataAll(pageData);
                                    } else {
                                        // merge the first group of the new page into the last loaded group of the same business
                                        if (mDoctorIncomeMonthListAdapter.getData().get(mDoctorIncomeMonthListAdapter.getGroupCount() - 1).getBussnessName().equals(pageData.get(0).getBussnessName())) {
                                            mDoctorIncomeMonthListAdapter.addChildData(pageData.get(0).list);
                                            pageData.remove(0);
                                        }
                                        mDoctorIncomeMonthListAdapter.addDataAll(pageData);
                                    }
                                }
                                mDoctorIncomeMonthListAdapter.notifyDataSetChanged();
                                setExpandableListView();
                                // Sends the one-based page number, so pageIndex 0 is passed as 1,
                                // together with the total and pageSize 5.
                                res.doPageInfo(mPinnedHeaderListView, pageIndex + 1, res.getData().getTotal(), pageSize);

                            } else {
                                // On a failed reply the advance made by onPullUpToRefresh is
                                // undone, so the next pull-up retries the same page.
                                UIHelper.ToastMessage(DoctorIncomeMonthActivity.this, res.getResultMsg());
                                if (pageIndex > 0) {
                                    pageIndex--;
                                }
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(DoctorIncomeMonthActivity.this, String.valueOf(msg.obj));
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                    }
                    // Runs on every path through case 0, so the refresh indicator stops after both
                    // success and failure.
                    mPinnedHeaderListView.onRefreshComplete();
                    break;

            }
        }

        ;
    };


    /**
     * Inflates the header layout that stays pinned at the top. updatePinnedHeader sets its time_tv
     * text.
     */
    @Override
    public View getPinnedHeader() {
        View headerView = (View) getLayoutInflater().inflate(R.layout.item_income_group_time, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    /**
     * Shows the business name of the first visible group. A negative position leaves the header
     * text unchanged.
     */
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        TextView textView = (TextView) headerView.findViewById(R.id.time_tv);
        if (firstVisibleGroupPos >= 0) {
            IncomeMonthListData.OrderIncomeDetail orderIncomeDetail = (IncomeMonthListData.OrderIncomeDetail) mDoctorIncomeMonthListAdapter.getGroup(firstVisibleGroupPos);
            textView.setText(orderIncomeDetail.getBussnessName());
        }
    }

    /**
     * Routes by log type. 1 or 11 opens OrderInfoDetailActivity with the order id, 14 opens
     * PayDetailsActivity with the cash id, and 2, 12, any other value or a null entry opens
     * nothing. The method returns true in every case, so the tap is always consumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        IncomeMonthListData.OrderIncomeDetail.MIncomeList item = (IncomeMonthListData.OrderIncomeDetail.MIncomeList) mDoctorIncomeMonthListAdapter.getChild(groupPosition, childPosition);
        if (item != null) {
            if (item.getLogType() == 1 || item.getLogType() == 11) {
                //订单收入
                Intent intent = new Intent(this, OrderInfoDetailActivity.class);
                // String concatenation sends the id as a String extra, whatever type getOrderId
                // returns.
                intent.putExtra("orderId", "" + item.getOrderId());
                startActivity(intent);
            } else if (item.getLogType() == 2 || item.getLogType() == 12) {
                // no detail page for these types
            } else if (item.getLogType() == 14) {
                //收款记录
                Intent intent = new Intent(this, PayDetailsActivity.class);
                // The cash id is likewise sent as a String extra.
                intent.putExtra("cashId", "" + item.getCashId());
                startActivity(intent);
            }
        }
        return true;
    }

    /**
     * Returning true consumes group taps, so groups are never collapsed by the user and stay
     * expanded as setExpandableListView left them.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }


}
