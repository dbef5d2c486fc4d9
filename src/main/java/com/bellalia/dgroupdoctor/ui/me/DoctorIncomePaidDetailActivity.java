/*
 * Shows one payout record's income entries, grouped by year-month, in an expandable list that
 * loads page by page. onCreate binds the views, creates the adapter, reads the user id and the
 * record "id" extra, and requests page 0. Pull-down resets pageIndex to 0 and pull-up advances it;
 * both then call getData. Every reply reaches mHandler, which clears or extends the adapter,
 * merges a month split across pages, expands all groups and ends the refresh. pageIndex is shared
 * between the refresh listeners and the handler, which rolls it back after a failed page.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CompleteIncomeAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.IncomeDetailModel;
import com.bellalia.dgroupdoctor.entity.IncomeDetails;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.IncomeDetailsResponse;
import com.bellalia.dgroupdoctor.ui.order.OrderInfoDetailActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.List;

/**
 *
 * 类名 打款记录明细列表
 */
public class DoctorIncomePaidDetailActivity extends BaseActivity {

    /**
     * Both bound fields are nullable because the binder looks them up as optional views. The code
     * below dereferences them without checks, so the layout has to contain them.
     */
    @Nullable
    @Bind(R.id.title)
    TextView mTitleTv;
    @Nullable
    @Bind(R.id.income_detail_refreshlistview)
    PullToRefreshExpandableListView mExpandableListView;

    /**
     * The binder attaches this to the back button's debounced listener; it closes the screen.
     */
    @Nullable
    @OnClick(R.id.back_btn)
    void OnBackBtnClick(View v) {
        finish();
    }

    /**
     * Holds the grouped rows. The handler reads its last group to decide whether a new page merges
     * into it.
     */
    private CompleteIncomeAdapter mCompleteIncomeAdapter;
    private String mUserId;
    /**
     * Payout record id from the launching intent's "id" extra; it is null if the extra is absent.
     */
    private String mId;
    /**
     * Zero-based page to request next. The refresh listeners change it, and the handler rolls it
     * back on failure.
     */
    private int pageIndex = 0;
    /**
     * Number of items per page, sent with each request and passed on for paging info.
     */
    private int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView binds the views that initData and initEvent then use.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_income_paid_detail);
        ButterKnife.bind(this);
        mTitleTv.setText("打款记录明细");
        // BOTH enables pull-down refresh and pull-up loading of the next page.
        mExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);
        mExpandableListView.setFocusable(false);
        // Blocks focus on the rows' child views so that row clicks reach the list's listeners.
        mExpandableListView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
    }

    private void initData() {
        if (mDialog != null) {
            mDialog.show();
        }

        mCompleteIncomeAdapter = new CompleteIncomeAdapter(this);
        // The adapter is set on the inner ExpandableListView, not on the pull-to-refresh wrapper.
        mExpandableListView.getRefreshableView().setAdapter(mCompleteIncomeAdapter);

        mUserId = UserSp.getInstance(context).getUserId("");
        mId = getIntent().getStringExtra("id");

        // Sends the first request for page 0; the reply is handled asynchronously by mHandler,
        // whose only branch is what 0.
        HttpCommClient.getInstance().getIncomePaidItemList(context, mHandler, 0, UserSp.getInstance(context).getAccessToken(""), mUserId, mId, pageSize, pageIndex);

    }

    private void initEvent() {
        // Returning true consumes group clicks, so groups stay expanded as the handler left them.
        mExpandableListView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        mExpandableListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                IncomeDetailModel item = (IncomeDetailModel) mCompleteIncomeAdapter.getChild(groupPosition, childPosition);
                // Only rows with no doctor name open the order detail screen, which receives the
                // order id as a string.
                if (item != null && item.getDoctorName() == null) {
                    Intent intent = new Intent(DoctorIncomePaidDetailActivity.this, OrderInfoDetailActivity.class);
                    intent.putExtra("orderId", "" + item.getOrderId());
                    startActivity(intent);
                }
                // Returns true for every child click, including rows that open nothing.
                return true;
            }
        });

        mExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Pull-down restarts at page 0, which makes the handler clear the adapter before
                // adding the reply.
                pageIndex = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Advanced before the request is sent. If this page fails, the handler decrements
                // it: 2 becomes 3, then falls back to 2, so the next pull-up asks for page 3
                // again.
                pageIndex++;
                getData();
            }
        });

    }

    /**
     * Sends the same request as initData with the current pageIndex, and shows the inherited
     * dialog when there is one.
     */
    private void getData() {
        if (mDialog != null) {
            mDialog.show();
        }

        HttpCommClient.getInstance().getIncomePaidItemList(context, mHandler, 0, UserSp.getInstance(context).getAccessToken(""), mUserId, mId, pageSize, pageIndex);
    }

    /**
     * Created on the main thread along with the activity, so replies are handled on the UI thread,
     * where views may be touched.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The dialog is dismissed for every reply, whether it succeeded or failed.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // When arg1 is 1, obj is checked as a response. Any other value takes the else
                    // branch, where obj is turned into toast text.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof IncomeDetailsResponse) {
                            IncomeDetailsResponse res = (IncomeDetailsResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    // Page 0 replaces the list, so a pull-down refresh does not
                                    // append duplicate rows.
                                    if (pageIndex == 0) {
                                        mCompleteIncomeAdapter.removeAll();
                                    }
                                    List<IncomeDetails> incomeDatas = res.getData().getPageData();
                                    if (incomeDatas != null && incomeDatas.size() > 0) {
                                        // An empty adapter takes the page as it is. Otherwise the
                                        // page may continue the last group already shown.
                                        if (mCompleteIncomeAdapter.getData().size() == 0) {
                                            mCompleteIncomeAdapter.addDataAll(incomeDatas);
                                        } else {
                                            //是否需要合并，年月相同的数据需要合并到一起
                                            if (((IncomeDetails) mCompleteIncomeAdapter.getData().get(mCompleteIncomeAdapter.getGroupCount() - 1)).getKeyYM().equals(incomeDatas.get(0).getKeyYM())) {
                                                // If the last shown group and the first new group
                                                // share key K, the new group's children join the
                                                // existing group and the new group is dropped. For
                                                // example, groups [A, K] plus a page [K, B] become
                                                // [A, K, B], with K holding rows from both pages.
                                                mCompleteIncomeAdapter.addChildData(incomeDatas.get(0).getList());
                                                incomeDatas.remove(0);
                                            }
                                            //剩余数据
                                            mCompleteIncomeAdapter.addDataAll(incomeDatas);
                                        }
                                        mCompleteIncomeAdapter.notifyDataSetChanged();
                                        // Expands every group, including those from earlier pages,
                                        // because group clicks are consumed and cannot expand
                                        // them.
                                        for (int i = 0; i < mCompleteIncomeAdapter.getGroupCount(); i++) {
                                            mExpandableListView.getRefreshableView().expandGroup(i);
                                        }
                                        // Passes the one-based page number, along with the total
                                        // and the page size. For example, pageIndex 0 is passed as
                                        // page 1.
                                        res.doPageInfo(mExpandableListView, pageIndex + 1, res.getData().getTotal(), pageSize);
                                    }
                                }
                            } else {
                                // Undoes the pull-up increment so the same page is requested next
                                // time; page 0 stays at 0.
                                if (pageIndex > 0) {
                                    pageIndex--;
                                }
                                UIHelper.ToastMessage(DoctorIncomePaidDetailActivity.this, res.getResultMsg());
                            }
                        }
                    } else {
                        // Applies the same rollback when the request itself fails.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        UIHelper.ToastMessage(DoctorIncomePaidDetailActivity.this, String.valueOf(msg.obj));
                    }
                    // Runs after every reply, so an empty adapter shows the "no records" empty
                    // view.
                    if (mCompleteIncomeAdapter.getData() == null || mCompleteIncomeAdapter.getData().size() == 0) {
                        mExpandableListView.setEmptyView(CommonUitls.getEmptyView(DoctorIncomePaidDetailActivity.this,"暂无打款记录明细"));
                    }
                    // Ends the pull-to-refresh animation whatever the outcome.
                    mExpandableListView.onRefreshComplete();
                    break;
            }

        }
    };

}
