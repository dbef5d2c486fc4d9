/*
 * Pages through the goods that carry points for one points source, with pull-down to reload and
 * pull-up to fetch the next page. The points source comes from the intent's "type" extra and
 * chooses both the title and the pointsSource request field. pageIndex is the shared paging state.
 * Pull-down resets it to 0, and pull-up increments it before the request is sent. onSuccess clears
 * the adapter for page 0 and appends every non-empty page. When no rows arrive or the request
 * fails, onSuccess and onFailure undo the increment, so the next pull-up asks for the same page
 * again.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.GoodsHasPointsAdapter;
import com.bellalia.mediecinelibraryrealize.entity.GoodsHasPointResult;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the HTTP listener so that getAllPointInfo can pass this activity as the callback for
 * its post.
 */
public class GoodsHasPointsActivity extends BaseActivity implements HttpManager.OnHttpListener<Result> {

    private GoodsHasPointsAdapter mGoodsHasPointsAdapter;

    private PullToRefreshListView mRefreshListView;

    /**
     * A value of 1 picks the store title, and any other value picks the scan title. It defaults to
     * 1 when the extra is missing.
     */
    private int mPointsSource;

   //分页搜索参数
    private int pageIndex = 0;

    /**
     * Each request asks for 20 rows.
     */
    private int pageSize = 20;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
        initData();
    }

    private void initVariable() {
        mPointsSource = getIntent().getIntExtra("type", 1);
    }

    private void initView() {
        setContentView(R.layout.activity_goods_has_points_layout);

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText(getString(mPointsSource == 1 ? R.string.goods_has_points_store : R.string.goods_has_points_scan));

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.goods_list_view);

        // BOTH enables pull-down and pull-up, which feed the two refresh callbacks below.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        mGoodsHasPointsAdapter = new GoodsHasPointsAdapter(this);

        mRefreshListView.setAdapter(mGoodsHasPointsAdapter);

        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after pages 0 to 2 have loaded, pull-down sets the index to 0, and the
                // response clears the adapter before page 0 is added again.
                pageIndex = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index is raised before the request is sent. It is lowered again if no rows
                // come back.
                pageIndex++;
                initData();
            }
        });
    }

    private void initData() {
        showLoadingDialog();
        getAllPointInfo();
    }


    /**
     * 获取所有积分相关
     */

    private void getAllPointInfo() {
        // Every request field is sent as a string, including the numeric page values.
        HashMap<String,String> interfaces=new HashMap<String,String>();
        String access_token = UserInfo.getInstance(this).getSesstion();
        interfaces.put("access_token", access_token);
        interfaces.put("pointsSource",mPointsSource+"");
        interfaces.put("pageIndex",pageIndex+"");
        interfaces.put("pageSize",pageSize+"");
        HttpManager<Result> httpManager =new HttpManager<Result>();
        // The response is parsed as GoodsHasPointResult and delivered to this activity's onSuccess
        // or onFailure.
        httpManager.post(this, Constants.GET_GOODS_HAS_POINTS,
                GoodsHasPointResult.class,interfaces,this,false,1);
    }

    @Override
    public void onSuccess(Result response) {
        closeLoadingDialog();
        // Records whether this response added rows. It decides whether the page increment is
        // undone.
        boolean loaded = false;

        if (response != null && response instanceof GoodsHasPointResult) {
            GoodsHasPointResult result = (GoodsHasPointResult) response;

            // Only result code 1 is read as data. Any other code adds nothing and shows no
            // message.
            if (result.getResultCode() == 1) {
                List<GoodsHasPointResult.DataEntity.PageDataEntity> pageData = result.getData().getPageData();
                if (pageData != null && !pageData.isEmpty()) {
                    // Page 0 replaces the list, and later pages are appended to it.
                    if (pageIndex == 0) {
                        mGoodsHasPointsAdapter.clear();
                    }
                    mGoodsHasPointsAdapter.addData(pageData);
                    loaded = true;
                    mGoodsHasPointsAdapter.notifyDataSetChanged();
                    // Passes the list view, the current page and the server's total to the
                    // result's paging helper.
                    result.doPageInfo(mRefreshListView, pageIndex, result.getData().getTotal());
                }
            }
        }
        // Example: pageIndex is 2, a pull-up makes it 3, and page 3 comes back empty, so it
        // returns to 2. At page 0 nothing is lowered.
        if (!loaded && pageIndex > 0) {
            pageIndex--;
        }
        // Ends the refresh indicator on every path, whether or not rows were loaded.
        mRefreshListView.onRefreshComplete();
    }

    @Override
    public void onSuccess(ArrayList<Result> response) {
    }

    @Override
    public void onFailure(Exception e, String errorMsg,int s) {
        closeLoadingDialog();
        ToastUtil.showToast(this, errorMsg);
        // Same rollback as in onSuccess, so a failed pull-up can be retried on the same page.
        if (pageIndex > 0) {
            pageIndex--;
        }
        mRefreshListView.onRefreshComplete();
    }

}
