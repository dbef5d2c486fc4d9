/*
 * Shows a pull-to-refresh list of friends, either followed users or fans, and opens
 * PersonalHomepageActivity with the user's id when a row is tapped. The presenter is built first
 * and receives the launch intent through initData, before initView builds the list, the adapter
 * and the empty view. The empty view's text is set by presenter.showNoData. Pages are requested
 * with loadListData and arrive in onFansAndAttentionList, which replaces the rows on page zero and
 * appends otherwise. The single FansAdapter created in initView is kept for the activity's whole
 * life.
 */
package com.bellalia.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.community.R;
import com.bellalia.community.adapter.FansAdapter;
import com.bellalia.community.contract.FansContract;
import com.bellalia.community.data.impl.remote.FansRemoteImpl;
import com.bellalia.community.model.results.FansResult;
import com.bellalia.community.presenters.FansPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 好友列表(包括我的关注、我的粉丝)
 */
public class MyFansAndAttenionActivity extends BaseActivity implements FansContract.View, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView;
    private FansAdapter adapter;
    /**
     * Counts non-empty pages loaded since the last reset; zero makes the next result replace the
     * rows rather than append.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    private FansContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field is assigned only in setPresenter, so this constructor must have
        // called it before the presenter.initData line below runs.
        new FansPresenter(new FansRemoteImpl(), this, this);
        presenter.initData(getIntent());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page zero each time the screen returns to the foreground, including right
        // after onCreate.
        pageIndex = 0;
        loadList();
    }

    private void initView() {
        setContentView(R.layout.my_fans_list);

        listView = (PullToRefreshListView) getViewById(R.id.listview);
        adapter = new FansAdapter(this);
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listView.setOnItemClickListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);

        View view = LayoutInflater.from(this).inflate(R.layout.listview_empty, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_empty.setTextColor(getResources().getColor(R.color.gray_999999));
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.no_attention), null, null);
        tv_empty.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(view);
        // 设置空视图
        listView.setEmptyView(view);
        presenter.showNoData(tv_empty);
    }

    @Override
    public void setPresenter(FansContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoadingDialog() {
        mDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the parent's adapter at the clicked position. A null item is
        // ignored; otherwise the user's id is sent under "friendId".
        FansResult.DataBean.PageDataBean bean = (FansResult.DataBean.PageDataBean) parent.getAdapter().getItem(position);
        if (bean != null) {
            Intent intent = new Intent(this, PersonalHomepageActivity.class);
            intent.putExtra("friendId", bean.getUserDetail().getId());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 0;
        loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadList();
    }

    private void loadList() {
        presenter.loadListData(pageIndex, pageSize);
    }

    @Override
    public void onFansAndAttentionList(boolean isSuccess, FansResult.DataBean dataBean) {
        // Stops the pull indicator before handling success or failure. A failure leaves pageIndex
        // unchanged so the same page can be retried.
        listView.onRefreshComplete();
        if (!isSuccess) {
            ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
        } else if (dataBean.getPageData().isEmpty()) {
            if (pageIndex != 0) {
                ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
            }
            // An empty first page clears the rows and notifies the list, so the empty view appears
            // while the adapter itself is kept.
            if (pageIndex == 0 && adapter != null) {
                adapter.removeAll();
                adapter.notifyDataSetChanged();
            }
        } else {
            // Example: a refresh with 20 rows shown and 10 returned leaves 10 rows and pageIndex
            // 1. A pull-up that returns 10 more then gives 20 rows and pageIndex 2.
            if (pageIndex == 0 && adapter != null) {
                adapter.removeAll();
            }
            adapter.addData(dataBean.getPageData());
            adapter.notifyDataSetChanged();
            pageIndex++;
        }
    }

    @Override
    public void setTopTitle(int type) {
        // Type 1 selects the my_attention title and type 2 the my_fans title; any other value
        // leaves the title unchanged.
        if (type == 1) {
            setTitle(getResources().getString(R.string.my_attention));
        } else if (type == 2) {
            setTitle(getResources().getString(R.string.my_fans));
        }
    }
}
