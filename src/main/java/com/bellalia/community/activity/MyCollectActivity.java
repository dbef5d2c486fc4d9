/*
 * Lists the user's collected topics page by page in a pull-to-refresh list; the presenter fetches
 * each page and the result arrives in getMyListData. The presenter field is assigned only in
 * setPresenter, so the MyCollectPresenter built at the end of initView must have set it before
 * onCreate calls presenter.initData. onResume, pull-down and a successful action-1 collect change
 * all restart from page zero, while pull-up asks for the next page. The adapter is created on the
 * first non-empty page and dropped when a refresh returns nothing. Tapping a topic first goes
 * through presenter.delete, and isDelete then chooses between a toast and the detail screen.
 */
package com.bellalia.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.community.R;
import com.bellalia.community.adapter.ProgramAdapter;
import com.bellalia.community.contract.MyCollectContract;
import com.bellalia.community.data.impl.remote.MyCollectRemoteImpl;
import com.bellalia.community.model.results.IsDeleteResult;
import com.bellalia.community.model.results.TopicResult;
import com.bellalia.community.presenters.MyCollectPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity implements MyCollectContract.View, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView listView;
    private ProgramAdapter adapter;
    /**
     * Counts non-empty pages loaded since the last reset; zero means the next result replaces the
     * rows. A failed or empty response leaves it unchanged, so the next pull-up requests the same
     * page again.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    private MyCollectContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        presenter.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageIndex = 0;
        loadList();
    }

    private void initView() {
        setContentView(R.layout.my_fans_list);
        setTitle(R.string.my_collect);

        listView = (PullToRefreshListView) getViewById(R.id.listview);
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);

        View view = LayoutInflater.from(this).inflate(R.layout.listview_empty, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_empty.setTextColor(getResources().getColor(R.color.gray_999999));
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.no_collect), null, null);
        tv_empty.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(view);
        // 设置空视图
        listView.setEmptyView(view);
        tv_empty.setText(R.string.no_collect);

        new MyCollectPresenter(new MyCollectRemoteImpl(), this);
    }

    @Override
    public void getMyListData(boolean isSuccess, TopicResult.DataBean dataBean) {
        // Stops the pull indicator first, whatever the outcome, so it never stays spinning after a
        // failure.
        listView.onRefreshComplete();
        if (!isSuccess) {
            ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
        } else if (dataBean.getPageData() == null || dataBean.getPageData().isEmpty()) {
            // Only a later page reports that there is no more data; an empty first page falls
            // through to the empty view instead.
            if (pageIndex != 0) {
                ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
            }
            if (pageIndex == 0 && adapter != null && adapter.getData() != null && !adapter.getData().isEmpty()) {
                listView.setAdapter(null);
                // 下次有数据时重新创建并绑定适配器
                adapter = null;
            }
        } else {
            if (adapter == null) {
                adapter = new ProgramAdapter(this) {
                    @Override
                    public void onCollectChange(String topicId, int action, boolean isSuccess) {
                        super.onCollectChange(topicId, action, isSuccess);
                        // A successful change with action 1 restarts from page zero so the whole
                        // list is fetched again.
                        if (action == 1 && isSuccess) {
                            pageIndex = 0;
                            loadList();
                        }
                    }

                    @Override
                    public void jumpToTopicDetail(String topicId) {
                        //判断帖子是否被删除了
                        presenter.delete(topicId);
                    }

                    @Override
                    public void onDelete(boolean isSuccess, String topicId) {
                        ToastUtil.showToast(MyCollectActivity.this, isSuccess ? getResources().getString(R.string.delete_succ)
                                : getResources().getString(R.string.data_failed));
                    }
                };
                listView.setAdapter(adapter);
            }
            // On a refresh the old rows are cleared, so the check below sees an empty list and
            // passes the page to setData instead of appending. Example: a refresh with 10 rows
            // shown and 3 returned leaves 3 rows and pageIndex 1; a pull-up that returns 10 then
            // gives 13 rows and pageIndex 2.
            if (pageIndex == 0 && adapter != null && adapter.getData() != null && !adapter.getData().isEmpty()) {
                adapter.getData().clear();
            }
            if (adapter.getData() != null && !adapter.getData().isEmpty()) {
                adapter.getData().addAll(dataBean.getPageData());
                adapter.notifyDataSetChanged();
            } else {
                adapter.setData(dataBean.getPageData());
            }
            pageIndex++;
        }
    }

    @Override
    public void isDelete(String topicId, IsDeleteResult result) {
        // A null result counts as failure. A result whose data is 1 shows the invitation_is_delete
        // toast, and any other value opens ArticleDetailActivity with the topic id.
        boolean isSuccess = result != null && result.isSuccess();
        if (isSuccess) {
            if (result.getData() == 1) {
                ToastUtil.showToast(MyCollectActivity.this, getResources().getString(R.string.invitation_is_delete));
            } else {
                Intent intent = new Intent(this, ArticleDetailActivity.class);
                intent.putExtra("topicId", topicId);
                startActivity(intent);
            }
        } else {
            ToastUtil.showToast(MyCollectActivity.this, getResources().getString(R.string.data_failed));
        }
    }

    @Override
    public void setPresenter(MyCollectContract.Presenter presenter) {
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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets to page zero. Pull-up keeps pageIndex, so it fetches the page after the
        // last one loaded.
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
}
