/*
 * Shows a doctor's total income as year groups, each holding month entries, in a pull-to-refresh
 * list whose group header stays pinned. onCreate runs initView, initData and initEvent in that
 * order. initData reads the user id and requests page 0 through HttpCommClient with mHandler as
 * the reply target. Pulling down resets pageIndex to 0 and pulling up advances it, and both then
 * call getData. mHandler clears the adapter for page 0, merges each page into the adapter, expands
 * every group and undoes the page advance on failure. Tapping a month opens
 * DoctorIncomeMonthActivity with that month's total and key.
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
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.DoctorIncomeHistoryListAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.IncomeHistoryListData;
import com.bellalia.dgroupdoctor.http.bean.IncomeHistoryListDetails;
import com.bellalia.dgroupdoctor.http.bean.IncomeHistoryListResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PinnedHeaderExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinHeaderExpandableListView;

import java.util.List;

/**
 * 医生总收入明细
 */
public class DoctorIncomeCheckDetailActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    /**
     * Holds the year groups, each with a list of month entries. The handler fills it, and the
     * pinned header and the child-click callback read from it.
     */
    private DoctorIncomeHistoryListAdapter mDoctorIncomeHistoryListAdapter;
    /**
     * Refers to the same widget that mRefreshListView.getRefreshableView() returns. It is only
     * assigned in initData, after the first request has been sent.
     */
    private ExpandableListView mExpandableListView;
    private String mDoctorId;
    /**
     * Zero-based page to request next. Pull-down sets it to 0, pull-up adds one, and a failed
     * reply subtracts one again without going below 0. A successful reply while it is 0 replaces
     * the list instead of appending to it.
     */
    private int pageIndex = 0;
    /**
     * Not sent with the request; it is only passed to doPageInfo along with the server's total.
     */
    private int pageSize = 15;
    @Bind(R.id.title)
    @Nullable
    TextView mTitleTv;
    @Bind(R.id.income_detail_refreshlistview)
    @Nullable
    PullToRefreshPinHeaderExpandableListView mRefreshListView;


    @OnClick(R.id.back_btn)
    @Nullable
    void OnBackBtnClick(View view) {
        finish();
    }

    /**
     * The order matters because initView sets the content view and binds mRefreshListView, which
     * both initData and initEvent dereference.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    /**
     * Expands every group of the list.
     */
    private void setExpandableListView() {
        for (int i = 0; i < mDoctorIncomeHistoryListAdapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    /**
     * Group clicks, child clicks and pinned-header updates all go to this activity's own callback
     * methods.
     */
    private void initView() {
        setContentView(R.layout.activity_income_detail);
        ButterKnife.bind(this);
        mTitleTv.setText("总收入明细");
        // BOTH enables pull-down and pull-up, which map to the two callbacks registered in
        // initEvent.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setFocusable(false);
        mRefreshListView.getRefreshableView().setOnChildClickListener(this);
        mRefreshListView.getRefreshableView().setOnGroupClickListener(this);
        mRefreshListView.getRefreshableView().setOnHeaderUpdateListener(this);
        mRefreshListView.getRefreshableView().setOnGroupClickListener(this, false);
        mRefreshListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * The user id is cached in mDoctorId so that later getData calls can reuse it.
     */
    private void initData() {
        if (mDialog != null) {
            mDialog.show();
        }
        mDoctorId = UserSp.getInstance(context).getUserId("");
        // Both getIncomeList calls pass 0 here, and mHandler only handles messages whose what is
        // 0.
        HttpCommClient.getInstance().getIncomeList(context, mHandler, 0, UserSp.getInstance(context).getAccessToken(""), mDoctorId, pageIndex);
        mDoctorIncomeHistoryListAdapter = new DoctorIncomeHistoryListAdapter(context);
        mExpandableListView = mRefreshListView.getRefreshableView();
        mExpandableListView.setAdapter(mDoctorIncomeHistoryListAdapter);
    }

    private void initEvent() {
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedHeaderExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
                pageIndex = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
                // pageIndex is advanced before the request. If the reply is a failure, the handler
                // steps it back so that the next pull-up asks for the same page again.
                pageIndex++;
                getData();
            }
        });
    }

    /**
     * Sends the same request as initData but for the current pageIndex, using the mDoctorId stored
     * there.
     */
    private void getData() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().getIncomeList(context, mHandler, 0, UserSp.getInstance(context).getAccessToken(""), mDoctorId, pageIndex);

    }

    /**
     * Handles the income-list reply. A reply with arg1 equal to 1 and a successful
     * IncomeHistoryListResponse updates the list. Any other arg1 shows msg.obj as text in a toast.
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
                        if (msg.obj != null && msg.obj instanceof IncomeHistoryListResponse) {
                            IncomeHistoryListResponse res = (IncomeHistoryListResponse) msg.obj;
                            if (res.isSuccess()) {
                                // A reply for page 0 empties the adapter, so a pull-down refresh
                                // replaces the list instead of appending duplicates.
                                if (pageIndex == 0) {
                                    mDoctorIncomeHistoryListAdapter.clear();
                                }
                                IncomeHistoryListData data = res.getData();
                                List<IncomeHistoryListDetails> pageData = data.getPageData();
                                if (pageData != null && pageData.size() > 0) {
                                    // When the list is empty, the page's groups are added as they
                                    // are. Otherwise a page that continues the last year is
                                    // merged. Example: loaded groups [A, B] and a new page [B2,
                                    // C], where B2 has B's year, add B2's months through
                                    // addChildData, drop B2 from the page, and end as [B plus B2's
                                    // months, C].
                                    if (mDoctorIncomeHistoryListAdapter.getData().size() == 0) {
                                        mDoctorIncomeHistoryListAdapter.addData(pageData);
                                    } else {
                                        // merge the first group of the new page into the last loaded group of the same year
                                        if (mDoctorIncomeHistoryListAdapter.getData().get(mDoctorIncomeHistoryListAdapter.getGroupCount() - 1).getYear().equals(pageData.get(0).getYear())) {
                                            mDoctorIncomeHistoryListAdapter.addChildData(pageData.get(0).list);
                                            pageData.remove(0);
                                        }
                                        mDoctorIncomeHistoryListAdapter.addData(pageData);
                                    }
                                }
                                mDoctorIncomeHistoryListAdapter.notifyDataSetChanged();
                                Logger.i("", "---" + mDoctorIncomeHistoryListAdapter.getData().size());
                                // Re-expands all groups after every update so that groups added by
                                // this page show their months as well.
                                setExpandableListView();

                                // Passes the one-based page number, so pageIndex 2 is sent as 3,
                                // together with the server's total and pageSize.
                                res.doPageInfo(mRefreshListView, pageIndex + 1, res.getData().getTotal(), pageSize);
                            } else {
                                // This undoes the increment from onPullUpToRefresh. The guard
                                // keeps a failed first page at 0.
                                if (pageIndex > 0) {
                                    pageIndex--;
                                }
                                UIHelper.ToastMessage(DoctorIncomeCheckDetailActivity.this, res.getResultMsg());
                            }
                        }
                    } else {
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        UIHelper.ToastMessage(DoctorIncomeCheckDetailActivity.this, String.valueOf(msg.obj));
                    }
                    // Runs after every reply, successful or not, so the placeholder text appears
                    // whenever the adapter ends up with no groups.
                    if (mDoctorIncomeHistoryListAdapter.getData() == null || mDoctorIncomeHistoryListAdapter.getData().size() == 0) {
                        mRefreshListView.setEmptyView(CommonUitls.getEmptyView(DoctorIncomeCheckDetailActivity.this, "暂无总收入明细"));
                    }
                    // Called on every path through case 0, so the pull indicator stops even when
                    // the request fails.
                    mRefreshListView.onRefreshComplete();
                    break;

            }
        }

        ;
    };

    /**
     * Inflates the layout used for the pinned header. updatePinnedHeader fills its time_tv each
     * time the first visible group changes.
     */
    @Override
    public View getPinnedHeader() {
        View headerView = (View) getLayoutInflater().inflate(R.layout.item_income_group_time, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    /**
     * Shows the first visible group's year followed by 年. A negative position leaves the previous
     * text unchanged.
     */
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        TextView textView = (TextView) headerView.findViewById(R.id.time_tv);
        if (firstVisibleGroupPos >= 0) {
            IncomeHistoryListDetails incomeHistoryListDetails = (IncomeHistoryListDetails) mDoctorIncomeHistoryListAdapter.getGroup(firstVisibleGroupPos);
            textView.setText(incomeHistoryListDetails.getYear() + "年");
        }
    }

    /**
     * Reads the tapped month straight from the adapter's data at [groupPosition][childPosition].
     * The money is sent as a long and the month key as a String. The target screen reads money
     * with getLongExtra and shows it with two decimal places.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        List<IncomeHistoryListDetails> data = mDoctorIncomeHistoryListAdapter.getData();
        long money = data.get(groupPosition).list.get(childPosition).getTotalMoney();
        String keyM = data.get(groupPosition).list.get(childPosition).getMonth();
        Intent intent = new Intent(context, DoctorIncomeMonthActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("keyM", keyM);
        startActivity(intent);
        return true;
    }

    /**
     * Returning true consumes the tap, so ExpandableListView never collapses a group. The groups
     * stay open as setExpandableListView left them.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }


}
