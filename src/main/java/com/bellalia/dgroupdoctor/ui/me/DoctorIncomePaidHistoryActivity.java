/*
 * Lists the doctor's payout records page by page in a pull-to-refresh list and opens the detail
 * screen for a tapped record. onCreate binds the views and the adapter, reads the user id and
 * requests page 0. Pull-down resets pageIndex to 0 and pull-up advances it; both then call
 * getData. Each reply reaches mHandler, which replaces or appends rows, updates paging, rolls
 * pageIndex back on failure and ends the refresh.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.DoctorIncomePaidListAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.IncomePaidListData;
import com.bellalia.dgroupdoctor.http.bean.IncomePaidListDetails;
import com.bellalia.dgroupdoctor.http.bean.IncomePaidListResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 类名 打款记录列表
 */
public class DoctorIncomePaidHistoryActivity extends BaseActivity {

    @Nullable
    @Bind(R.id.title)
    TextView mTitleTv;
    @Nullable
    @Bind(R.id.income_detail_refreshlistview)
    PullToRefreshListView mRefreshListView;

    @Nullable
    @OnClick(R.id.back_btn)
    void OnBackBtnClick(View v) {
        finish();
    }

    /**
     * Rows shown in the list: a page 0 reply replaces its contents, and later pages append to it.
     */
    private DoctorIncomePaidListAdapter mDoctorIncomePaidListAdapter;
    private String mUserId;
    /**
     * Zero-based page to request next, shared between the refresh listeners and the handler.
     */
    private int pageIndex = 0;
    private int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_income_paid_history);
        ButterKnife.bind(this);
        mTitleTv.setText("打款记录");

        mDoctorIncomePaidListAdapter = new DoctorIncomePaidListAdapter(context);
        // Created before initData sends its request, so the handler always finds an adapter.
        mRefreshListView.setAdapter(mDoctorIncomePaidListAdapter);
    }

    private void initData() {
        if (mDialog != null) {
            mDialog.show();
        }

        mUserId = UserSp.getInstance(context).getUserId("");
        // The reply arrives in mHandler. Only the token, the user id and the paging values are
        // sent; no record id is needed.
        HttpCommClient.getInstance().getIncomePaidList(context, mHandler, 0, UserSp.getInstance(context).getAccessToken(""), mUserId, pageSize, pageIndex);
    }

    private void initEvent() {
        //列表的事件
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the list's positions include a header row ahead of the
                // adapter's items. Tapping the first record gives position 1, which maps to
                // adapter item 0.
                IncomePaidListDetails incomePaidListDetails = (IncomePaidListDetails) mDoctorIncomePaidListAdapter.getItem(position - 1);
                if (incomePaidListDetails != null) {
                    //跳转到明细
                    Intent intent = new Intent(DoctorIncomePaidHistoryActivity.this, DoctorIncomePaidDetailActivity.class);
                    // The id is sent as a string extra named "id", which the detail screen reads
                    // back.
                    intent.putExtra("id", "" + incomePaidListDetails.getId());
                    startActivity(intent);
                }
            }
        });

        //列表刷新
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 0 makes the handler clear the adapter before adding the reply.
                pageIndex = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request is sent. A failed reply decrements it, so it goes
                // from 1 to 2 and back to 1.
                pageIndex++;
                getData();
            }
        });

    }

    private void getData() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().getIncomePaidList(context, mHandler, 0, UserSp.getInstance(context).getAccessToken(""), mUserId, pageSize, pageIndex);
    }

    /**
     * Built on the main thread with the activity, so replies run on the UI thread.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof IncomePaidListResponse) {
                            IncomePaidListResponse res = (IncomePaidListResponse) msg.obj;
                            if (res.isSuccess()) {
                                // Only page 0 clears the existing rows, so pages loaded by pull-up
                                // are appended.
                                if (pageIndex == 0) {
                                    mDoctorIncomePaidListAdapter.removeAll();
                                }
                                IncomePaidListData data = res.getData();
                                mDoctorIncomePaidListAdapter.addData(data.getPageData());
                                mDoctorIncomePaidListAdapter.notifyDataSetChanged();

                                // Paging info gets the one-based page, pageIndex plus one, along
                                // with the total and the page size.
                                res.doPageInfo(mRefreshListView, pageIndex + 1, res.getData().getTotal(), pageSize);
                            } else {
                                UIHelper.ToastMessage(DoctorIncomePaidHistoryActivity.this, res.getResultMsg());
                                // Rolls back a pull-up so the same page is retried next time; page
                                // 0 never goes negative.
                                if (pageIndex > 0) {
                                    pageIndex--;
                                }
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(DoctorIncomePaidHistoryActivity.this, String.valueOf(msg.obj));
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                    }
                    // Checked after every reply, so an empty list shows the "no records" view.
                    if (mDoctorIncomePaidListAdapter.getDataSet() == null || mDoctorIncomePaidListAdapter.getDataSet().size() == 0) {
                        mRefreshListView.setEmptyView(CommonUitls.getEmptyView(DoctorIncomePaidHistoryActivity.this,"暂无打款记录"));
                    }
                    // Stops the refresh indicator on every path.
                    mRefreshListView.onRefreshComplete();
                    break;
            }

        }
    };

}
