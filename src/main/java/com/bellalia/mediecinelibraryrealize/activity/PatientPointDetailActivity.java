/*
 * Shows a paged list of point records for one points entry, chosen by the "id" extra. Pulling down
 * resets to page 0 and pulling up moves to the next page; both post a request with the page index
 * and size. Page 0 replaces the adapter rows and later pages append to them. mPageIndex is shared
 * between the refresh callbacks and the response handlers, and a failure steps it back so the next
 * pull-up asks for the same page again.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.PatientPointDetailAdapter;
import com.bellalia.mediecinelibraryrealize.entity.PatientPointsDetail;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分详情
 *
 */

public class PatientPointDetailActivity extends BaseActivity implements View.OnClickListener,
        HttpManager.OnHttpListener<Result> {
    private TextView mTitleTv;
    private TextView mSaveTv;
    private RelativeLayout mPlusLayout;
    private PullToRefreshListView mRefreshListView;
    private PatientPointDetailAdapter mPointDetailAdapter;
    /**
     * Zero-based page to request next; 0 also means the adapter is cleared before the new rows are
     * added.
     */
    private int mPageIndex = 0;
    /**
     * Rows per request, sent to the server and used again for paging after each response.
     */
    private int mPageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_patient_point_detail_layout);
        // title
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText("积分明细");
        String title = getIntent().getStringExtra("title");
        // A non-empty "title" extra is appended after a dash to the base title.
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText("积分明细-" + title);
        }
        RelativeLayout ll_sub = (RelativeLayout) findViewById(R.id.ll_sub);
        ViewStub stub = (ViewStub) findViewById(R.id.vstub_title);
        // The title-bar action layout is inflated directly into ll_sub.
        View view = ViewStub.inflate(this, R.layout.layout_modi_time, ll_sub);
        mSaveTv = (TextView) view.findViewById(R.id.tv_save);
        mSaveTv.setText("积分说明");
        mPlusLayout = (RelativeLayout) view.findViewById(R.id.rl_plus);
        mPlusLayout.setOnClickListener(this);
        // Hidden here, though its click handler still opens the points-explanation page if it is
        // made visible.
        mPlusLayout.setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.list_view);
        // BOTH turns on pull-down refresh and pull-up loading.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPointDetailAdapter = new PatientPointDetailAdapter(this);
        mRefreshListView.setAdapter(mPointDetailAdapter);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageIndex = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The page advances before the request, and onFailure moves it back if the
                    // request fails.
                    mPageIndex ++;
                    initData();

            }
        });

    }

    private void initData() {
        showLoadingDialog();
        getPointDetail();
    }

    private void getPointDetail() {
        HashMap<String, String> interfaces = new HashMap<String, String>();
        String access_token = UserInfo.getInstance(this).getSesstion();
        interfaces.put("access_token", access_token);
        // The record id is read from the launching intent on every request.
        interfaces.put("userPointsId", getIntent().getStringExtra("id"));
        interfaces.put("pageIndex", mPageIndex + "");
        interfaces.put("pageSize", mPageSize + "");
        new HttpManager().post(this, Constants.GET_POINTS_DETAIL, PatientPointsDetail.class, interfaces, this, false, 1);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.rl_plus == viewId) {
            Intent intent = new Intent(PatientPointDetailActivity.this, WebActivity.class);
            intent.putExtra("title", "积分说明");
            intent.putExtra("url", Constants.WEB_URL_POINTS_INFO);
            startActivity(intent);

        } else if (R.id.rl_back == viewId) {
            finish();
        }
    }

    @Override
    public void onSuccess(Result response) {
        if (response != null && response instanceof PatientPointsDetail) {
            closeLoadingDialog();
            PatientPointsDetail listData = (PatientPointsDetail) response;

            List<PatientPointsDetail.DataEntity.PageDataEntity> list = listData.getData().getPageData();
            if (mPageIndex == 0) {
                // On page 0 old rows are dropped, so a pull-down replaces the list instead of
                // duplicating it.
                mPointDetailAdapter.removeAllData();
            }
            mPointDetailAdapter.addData(list);
            mPointDetailAdapter.notifyDataSetChanged();
            // doPageInfo receives a one-based page number, so mPageIndex 2 is passed as 3,
            // together with the total and the page size.
            listData.doPageInfo(mRefreshListView, mPageIndex + 1, listData.getData().getTotal(), mPageSize);
        }
        // Runs for any response, so the pull indicator always stops, but the loading dialog closes
        // only for a PatientPointsDetail.
        mRefreshListView.onRefreshComplete();
    }

    @Override
    public void onSuccess(ArrayList<Result> response) {

    }

    @Override
    public void onFailure(Exception e, String errorMsg, int s) {
        closeLoadingDialog();
        // Undoes the pull-up increment so the failed page is requested again; page 0 stays at 0.
        if (mPageIndex > 0) {
            mPageIndex--;
        }
        mRefreshListView.onRefreshComplete();

    }
}
